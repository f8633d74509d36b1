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
