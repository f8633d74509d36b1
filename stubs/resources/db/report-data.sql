-- Stand-in demo data for the department reports: corp, sex, birth date, polity and duty dates of the
-- Sales staff, their titles and education.
-- (the host columns are added here, after the host data that fills its tables by position)
alter table bd_psnbasdoc add column if not exists pk_corp varchar(4);
alter table bd_psnbasdoc add column if not exists sex varchar(4);
alter table bd_psnbasdoc add column if not exists birthdate char(10);
alter table bd_psnbasdoc add column if not exists polity varchar(20);
alter table bd_psndoc add column if not exists psnclscope int default 0;
alter table bd_psndoc add column if not exists indutydate char(10);
alter table bd_psndoc add column if not exists outdutydate char(10);
update bd_psnbasdoc set pk_corp = '1001', sex = '女', birthdate = '1980-05-10', polity = 'RPDEFPOL000002801' where pk_psnbasdoc = '0001PSNBAS00002';
update bd_psnbasdoc set pk_corp = '1001', sex = '男', birthdate = '1998-03-01', polity = 'RPDEFPOL000002803' where pk_psnbasdoc = '0001PSNBAS00003';
update bd_psnbasdoc set pk_corp = '1001', sex = '女', birthdate = '1992-11-20', polity = 'RPDEFPOL000002812' where pk_psnbasdoc = '0001PSNBAS00004';
update bd_psndoc set indutydate = '2015-01-05' where pk_psndoc = '1001PSN0000002';
update bd_psndoc set indutydate = '2026-03-02' where pk_psndoc = '1001PSN0000003';
update bd_psndoc set indutydate = '2020-07-01', outdutydate = '2026-05-31' where pk_psndoc = '1001PSN0000004';
insert into bd_defdoc (pk_defdoc, doccode, docname, pk_defdoc1) values
  ('RPDEFPOL000002801','2801','CPC member',null),('RPDEFPOL000002803','2803','CYL member',null),
  ('RPDEFPOL000002812','2812','Non-party',null),
  ('RPDEFTTL000000102','102','Senior engineer',null),('RPDEFTTL000000203','203','Engineer',null),
  ('HI300000000000000071','71','Postgraduate',null),('HI300000000000000072','72','Bachelor',null),
  ('RPDEFEDU000000001','7101','研究生毕业','HI300000000000000071'),('RPDEFEDU000000002','7201','大学本科毕业','HI300000000000000072');
insert into hi_psndoc_spetech (pk_psnbasdoc, ctechduty, lastflag) values
  ('0001PSNBAS00002','RPDEFTTL000000102','Y'),('0001PSNBAS00003','RPDEFTTL000000203','Y'),('0001PSNBAS00004','RPDEFTTL000000203','N');
insert into hi_psndoc_edu (pk_psnbasdoc, education, lasteducation) values
  ('0001PSNBAS00002','RPDEFEDU000000001','Y'),('0001PSNBAS00003','RPDEFEDU000000002','Y'),('0001PSNBAS00004','RPDEFEDU000000002','Y');
