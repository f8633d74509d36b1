-- The project's own tables (hrss_*).
create table hrss_security (
  pk_psnbasdoc varchar(20) primary key,
  psnname varchar(60),
  login_times int,
  last_login_ts char(19)
);
create table hrss_sets (
  pk_hrss_sets varchar(20) primary key,
  pk_corp varchar(4),
  disp_name varchar(60),
  disp_seq int
);
