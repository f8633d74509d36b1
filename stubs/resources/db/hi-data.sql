-- Demo data of personnel information: units of the persons, Sales North under Sales, and the
-- department history of Li Ming with two part-time posts in Sales and Sales North (jobtype > 0).
update bd_psnbasdoc set pk_corp = '1001';
update bd_deptdoc set pk_fathedept = '1001DEPT000002' where pk_deptdoc = '1001DEPT000003';
insert into hi_psndoc_deptchg (pk_psndoc_sub, pk_psnbasdoc, pk_psndoc, pk_corp, pk_deptdoc, begindate, enddate,
  bendflag, jobtype, pk_psncl, pk_om_duty, pk_postdoc, recordnum, lastflag) values
  ('1001DCHG0000000001','0001PSNBAS00001','1001PSN0000001','1001','1001DEPT000002','2019-03-01','2021-06-30','Y',0,'PSNCL01','Clerk','Sales assistant',1,'N'),
  ('1001DCHG0000000002','0001PSNBAS00001','1001PSN0000001','1001','1001DEPT000001','2021-07-01',null,'N',0,'PSNCL01','Officer','Administrator',0,'Y'),
  ('1001DCHG0000000003','0001PSNBAS00001','1001PSN0000001','1001','1001DEPT000002','2022-01-01',null,'N',1,'PSNCL01','Adviser','Sales adviser',0,'Y'),
  ('1001DCHG0000000004','0001PSNBAS00001','1001PSN0000001','1001','1001DEPT000003','2023-01-01',null,'N',1,'PSNCL01','Adviser','Area adviser',0,'Y'),
  ('1001DCHG0000000005','0001PSNBAS00003','1001PSN0000003','1001','1001DEPT000002','2020-05-01',null,'N',0,'PSNCL01','Clerk','Sales clerk',0,'Y');
