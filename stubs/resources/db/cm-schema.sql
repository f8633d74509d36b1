-- Stand-in for the ERP host's contract tables: info sets (hr_setdict) and their fields (hr_flddict),
-- the labor contracts (hi_psndoc_ctrt, with two user-defined fields), the dispatch and secrecy
-- contracts (the training contracts' table comes with trm), a user-defined contract set (hi_psndoc_usercont), and contract templates
-- (hrcm_conttext: a Word document is stored gzip-compressed).
create table if not exists hr_setdict (pk_setdict varchar(20) primary key);
alter table hr_setdict add column if not exists setcode varchar(40);
alter table hr_setdict add column if not exists setname varchar(60);
alter table hr_setdict add column if not exists isuserdef char(1);
alter table hr_setdict add column if not exists showorder int;
create table if not exists hr_flddict (pk_flddict varchar(20) primary key);
alter table hr_flddict add column if not exists pk_setdict varchar(20);
alter table hr_flddict add column if not exists fldcode varchar(40);
alter table hr_flddict add column if not exists datatype int;
alter table hr_flddict add column if not exists create_pk_corp varchar(4);
alter table hr_flddict add column if not exists isshare char(1);
alter table hr_flddict add column if not exists isdisplay char(1);
alter table hr_flddict add column if not exists isuserdef char(1);
alter table hr_flddict add column if not exists showorder int;
create table hi_psndoc_ctrt (pk_psndoc_sub varchar(20) primary key, pk_psnbasdoc varchar(20), pk_corp varchar(4),
  pk_majorcorp varchar(4), vcontractnum varchar(40), dsigndate char(10), pk_termtype varchar(20), itermmonth int,
  begindate char(10), enddate char(10), iconttype int, vsignaddr varchar(60), def_overtime char(1), def_remark varchar(400));
create table hrcm_postcont (pk_postcont varchar(20) primary key, pk_psnbasdoc varchar(20), vcontcode varchar(40),
  designdate char(10), itermmonth int, begindate char(10), enddate char(10), iconttype int);
create table hrcm_secrecycont (pk_secrecycont varchar(20) primary key, pk_psnbasdoc varchar(20), vcontcode varchar(40),
  signdate char(10), itermmonth int, begindate char(10), enddate char(10), iconttype int);
create table hi_psndoc_usercont (pk_psndoc_sub varchar(20) primary key, pk_psnbasdoc varchar(20), vcontcode varchar(40),
  designdate char(10), begindate char(10), enddate char(10), iconttype int, vsignaddr varchar(60), judgedate char(10));
create table hrcm_conttext (pk_conttext varchar(20) primary key, vname varchar(60), conttext blob);
