-- The recruitment portal's own table: the applicants' sign-in (password as its MD5 digest).
create table hrss_rm_register (
  register_id varchar(60) primary key,
  register_date varchar(10),
  register_pswd varchar(32),
  pk_rm_psnbasdoc varchar(20)
);
