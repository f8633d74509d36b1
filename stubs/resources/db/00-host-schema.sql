-- Stand-in for the ERP host's tables: only the tables and columns that some SQL or view of the
-- project uses.
create table bd_corp (pk_corp varchar(4) primary key, unitcode varchar(20), unitname varchar(60));
create table bd_deptdoc (pk_deptdoc varchar(20) primary key, deptcode varchar(20), deptname varchar(60),
  pk_corp varchar(4), innercode varchar(60), pk_psndoc varchar(20));
create table bd_psnbasdoc (pk_psnbasdoc varchar(20) primary key, psnname varchar(60), email varchar(60));
create table bd_psndoc (pk_psndoc varchar(20) primary key, pk_psnbasdoc varchar(20), pk_corp varchar(4),
  pk_deptdoc varchar(20), psncode varchar(20), psnname varchar(60));
create table sm_pwdlevel (pk_pwdlevel varchar(20) primary key, minlength int, mixed char(1), historycount int);
create table sm_user (cuserid varchar(20) primary key, user_code varchar(20), user_name varchar(60),
  user_password varchar(64), pk_corp varchar(4), pk_psndoc varchar(20), pk_pwdlevel varchar(20));
create table sm_userpassword (cuserid varchar(20), user_password varchar(64), ts timestamp);
create table sm_role (pk_role varchar(30) primary key, role_code varchar(20), role_name varchar(60));
create table sm_user_role (cuserid varchar(20), pk_role varchar(30), pk_corp varchar(4));
create table sm_funcregister (cfunid varchar(20) primary key, fun_code varchar(20), fun_name varchar(60),
  class_name varchar(200), fun_level int, parent_id varchar(20), disp_code varchar(20), resid varchar(30));
create table sm_power_func (pk_role varchar(30), resource_data_id varchar(20), pk_corp varchar(4),
  iscommon_power char(1));
create table sm_createcorp (pk_corp varchar(4), funccode varchar(20));
create table sm_accountinfo (accountcode varchar(20), dsname varchar(30));
create table hr_error (err_code varchar(20) primary key, err_level varchar(2), err_class char(1),
  fun_id varchar(20), err_desc varchar(200), err_detail varchar(400), err_cause varchar(400),
  err_handle varchar(400));
