-- Demo data of personnel information: units of the persons, Sales North under Sales, and the
-- department history of Li Ming with two part-time posts in Sales and Sales North (jobtype > 0), and
-- his duty date and duty on his person record (host columns added here, after the host rows).
update bd_psnbasdoc set pk_corp = '1001';
alter table bd_psndoc add column if not exists indutydate char(10);
alter table bd_psndoc add column if not exists dutyname varchar(20);
update bd_psndoc set indutydate = '2021-07-01', dutyname = 'Officer' where pk_psndoc = '1001PSN0000001';
update bd_deptdoc set pk_fathedept = '1001DEPT000002' where pk_deptdoc = '1001DEPT000003';
insert into hi_psndoc_deptchg (pk_psndoc_sub, pk_psnbasdoc, pk_psndoc, pk_corp, pk_deptdoc, begindate, enddate,
  bendflag, jobtype, pk_psncl, pk_om_duty, pk_postdoc, recordnum, lastflag) values
  ('1001DCHG0000000001','0001PSNBAS00001','1001PSN0000001','1001','1001DEPT000002','2019-03-01','2021-06-30','Y',0,'PSNCL01','Clerk','Sales assistant',1,'N'),
  ('1001DCHG0000000002','0001PSNBAS00001','1001PSN0000001','1001','1001DEPT000001','2021-07-01',null,'N',0,'PSNCL01','Officer','Administrator',0,'Y'),
  ('1001DCHG0000000003','0001PSNBAS00001','1001PSN0000001','1001','1001DEPT000002','2022-01-01',null,'N',1,'PSNCL01','Adviser','Sales adviser',0,'Y'),
  ('1001DCHG0000000004','0001PSNBAS00001','1001PSN0000001','1001','1001DEPT000003','2023-01-01',null,'N',1,'PSNCL01','Adviser','Area adviser',0,'Y'),
  ('1001DCHG0000000005','0001PSNBAS00003','1001PSN0000003','1001','1001DEPT000002','2020-05-01',null,'N',0,'PSNCL01','Clerk','Sales clerk',0,'Y');
-- Li Ming's education and work experience, the set dictionary, the users' persons, who is told of
-- a submitted change (M001 and E002) and the notice template.
insert into hi_psndoc_edu (pk_psndoc_sub, pk_psnbasdoc, pk_psndoc, begindate, enddate, school, education, recordnum, lastflag) values
  ('1001EDU00000000001','0001PSNBAS00001','1001PSN0000001','2010-09-01','2014-06-30','North University','RPDEFEDU000000002',1,'N'),
  ('1001EDU00000000002','0001PSNBAS00001','1001PSN0000001','2014-09-01','2017-06-30','North University','RPDEFEDU000000001',0,'Y');
insert into hi_psndoc_work (pk_psndoc_sub, pk_psnbasdoc, pk_psndoc, begindate, enddate, workcorp, workpost, recordnum, lastflag) values
  ('1001WRK00000000001','0001PSNBAS00001','1001PSN0000001','2012-07-01','2015-06-30','Star Foods','Intern',1,'N'),
  ('1001WRK00000000002','0001PSNBAS00001','1001PSN0000001','2015-07-01','2019-02-28','Acme Trading','Clerk',0,'Y');
insert into hr_setdict (pk_setdict, setcode, setname) values ('40000000000000000001','bd_psndoc','Work information'),
  ('40000000000000000004','hi_psndoc_deptchg','Part-time posts'),('40000000000000000009','hi_psndoc_edu','Education'),
  ('40000000000000000010','hi_psndoc_work','Work experience');
insert into sm_userandclerk values ('1001USER00001','0001PSNBAS00001'),('1001USER00002','0001PSNBAS00002'),
  ('1001USER00003','0001PSNBAS00003'),('1001USER00004','0001PSNBAS00004');
insert into pub_sysinit (pk_corp, initcode, value) values ('1001','HRSS_SETCHECK','1001USER00002,1001USER00003');
insert into hr_noticeclass (pk_noticeclass, pk_corp, vvarcontent) values ('HRSSSETALTER00000001','1001',
  '<@psncode@> <@psnname@> (<@deptname@>): <@setname@> changed, sent by <@CURRUSERNAME@> of <@CURRCORPNAME@> on <@CURRDATA@>');
