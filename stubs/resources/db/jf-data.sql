-- Stand-in demo data of jobs: the Sales manager with three jobs under it (one cancelled), an office
-- clerk; who holds the Sales adviser post now (Zhao Lei, Wang Fang) and who held it (Chen Jing).
insert into om_job (pk_om_job, jobcode, jobname, pk_corp, pk_deptdoc, pk_fatherjob, iscanceled) values
  ('1001JFJOB000000001','J01','Sales manager','1001','1001DEPT000002',null,'N'),
  ('1001JFJOB000000002','J0101','Sales adviser','1001','1001DEPT000002','1001JFJOB000000001','N'),
  ('1001JFJOB000000003','J0102','Area adviser','1001','1001DEPT000003','1001JFJOB000000001','N'),
  ('1001JFJOB000000004','J0103','Telesales','1001','1001DEPT000002','1001JFJOB000000001','Y'),
  ('1001JFJOB000000005','J02','Office clerk','1001','1001DEPT000001',null,'N');
insert into hi_psndoc_deptchg (pk_psndoc_sub, pk_psnbasdoc, pk_psndoc, pk_corp, pk_deptdoc, begindate, enddate,
  bendflag, jobtype, pk_postdoc) values
  ('1001JFDCHG00000001','0001PSNBAS00003','1001PSN0000003','1001','1001DEPT000002','2024-01-01',null,'N',0,'1001JFJOB000000002'),
  ('1001JFDCHG00000002','0001PSNBAS00002','1001PSN0000002','1001','1001DEPT000002','2025-01-01',null,'N',0,'1001JFJOB000000002'),
  ('1001JFDCHG00000003','0001PSNBAS00004','1001PSN0000004','1001','1001DEPT000002','2021-01-01','2023-12-31','Y',0,'1001JFJOB000000002');
