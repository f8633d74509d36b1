-- The pending changes of info sets that need approval: the change (data_status 0 saved,
-- 1 submitted) and its lines.
create table hrss_setalter (pk_setalter varchar(20) primary key, pk_psnbasdoc varchar(20), pk_psndoc varchar(20),
  pk_setdict varchar(20), setcode varchar(40), set_pkfield varchar(40), pk_corp varchar(4), pk_deptdoc varchar(20),
  pk_operator varchar(20), set_ts char(19), data_status int);
create table hrss_setlog (pk_setlog varchar(20) primary key, pk_setalter varchar(20), pk_business varchar(20),
  alter_mode int, recordnum int, recordorder int, modified_fields varchar(1000), business_vo varchar(4000));
