-- Stand-in for the ERP host's tables of personnel information: the person's unit and photo, the
-- parent department, and the department and part-time post history (invisible columns, so that
-- the earlier inserts without a column list still fit).
alter table bd_psnbasdoc add column if not exists pk_corp varchar(4) invisible;
alter table bd_psnbasdoc add column if not exists photo blob invisible;
alter table bd_deptdoc add column if not exists pk_fathedept varchar(20) invisible;
create table hi_psndoc_deptchg (pk_psndoc_sub varchar(20) primary key, pk_psnbasdoc varchar(20),
  pk_psndoc varchar(20), pk_corp varchar(4), pk_deptdoc varchar(20), begindate char(10), enddate char(10),
  bendflag char(1), jobtype int, pk_psncl varchar(20), pk_om_duty varchar(20), pk_dutyrank varchar(20),
  pk_detytype varchar(20), pk_postdoc varchar(20), pk_jobrank varchar(20), pk_jobserial varchar(20),
  recordnum int, lastflag char(1));
-- The info sets: the dictionary, two free sets of a person (education, work experience; a new
-- record gets its key from a sequence), the person's education as the main table keeps it, the
-- users' persons, corp parameters and notice templates with their outbox.
create table if not exists hr_setdict (pk_setdict varchar(20) primary key);
alter table hr_setdict add column if not exists setcode varchar(40);
alter table hr_setdict add column if not exists setname varchar(60);
create sequence if not exists hi_psndoc_sub_seq;
create table if not exists hi_psndoc_edu (pk_psndoc_sub varchar(20)
  default ('HISUB' || lpad(cast(next value for hi_psndoc_sub_seq as varchar), 15, '0')) primary key,
  pk_psnbasdoc varchar(20), pk_psndoc varchar(20), begindate char(10), enddate char(10), school varchar(60),
  education varchar(20), recordnum int default 0, lastflag char(1));
create table if not exists hi_psndoc_work (pk_psndoc_sub varchar(20)
  default ('HISUB' || lpad(cast(next value for hi_psndoc_sub_seq as varchar), 15, '0')) primary key,
  pk_psnbasdoc varchar(20), pk_psndoc varchar(20), begindate char(10), enddate char(10), workcorp varchar(60),
  workpost varchar(60), recordnum int default 0, lastflag char(1));
alter table bd_psnbasdoc add column if not exists education varchar(20) invisible;
create table if not exists sm_userandclerk (userid varchar(20), pk_psndoc varchar(20));
create table if not exists pub_sysinit (pk_corp varchar(4), initcode varchar(30), value varchar(60));
create table if not exists hr_noticeclass (pk_noticeclass varchar(20), pk_corp varchar(4), vvarcontent varchar(2000));
create table if not exists hr_notice_outbox (pk_noticeclass varchar(20), pk_corp varchar(4), sender varchar(20),
  receiver varchar(20), email varchar(60), content varchar(4000));
