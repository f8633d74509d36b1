-- Stand-in for the ERP host's jobs (om_job): code, corp, department, the job above and whether it
-- is cancelled.
create table if not exists om_job (pk_om_job varchar(20) primary key, jobname varchar(60));
alter table om_job add column if not exists jobcode varchar(20);
alter table om_job add column if not exists pk_corp varchar(4);
alter table om_job add column if not exists pk_deptdoc varchar(20);
alter table om_job add column if not exists pk_fatherjob varchar(20);
alter table om_job add column if not exists iscanceled char(1) default 'N';
