-- Demo data of the info-set administration: the group's two personal info sets and the Head
-- Office's copies of them, the set classes, Marmot page profiles of the group and of the Head
-- Office (info-set forms and page settings), and a personnel map.
update hrss_sets set set_class = '00000000000000000004', set_dictid = '40000000000000000009', set_type = 'S',
  page_url = '/hi/EducationInfo.jsp', act_flag = 'Y', edit_flag = 'Y', dr = 0 where pk_hrss_sets = '0001HRSSSETS00001';
update hrss_sets set set_class = '00000000000000000004', set_dictid = '40000000000000000010', set_type = 'S',
  page_url = '/hi/WorkRecord.jsp', act_flag = 'Y', edit_flag = 'C', dr = 0 where pk_hrss_sets = '0001HRSSSETS00002';
insert into hrss_sets (pk_hrss_sets, pk_corp, disp_name, disp_seq, set_class, set_dictid, set_type, page_url, act_flag, edit_flag, dr) values
  ('1001HRSSSETS00001','1001','Education',1,'00000000000000000004','40000000000000000009','S','/hi/EducationInfo.jsp','Y','Y',0),
  ('1001HRSSSETS00002','1001','Work experience',2,'00000000000000000004','40000000000000000010','S','/hi/WorkRecord.jsp','Y','C',0);
insert into hr_defdoctype values ('00000000000000000003','Job sets'),('00000000000000000004','Personal info sets'),
  ('00000000000000000005','Recruitment sets'),('00000000000000000011','Vacant positions');
insert into mmt_autoforms values (1,'0001','0001HRSSSETS00001'),(2,'1001','1001HRSSSETS00002'),(3,'1001','nc.bs.hrss.hi.WorkInfo');
insert into mmt_autoform_groups values (1,1),(2,2),(3,3);
insert into mmt_autoform_elements values (1,1,'EDUCATION'),(2,1,'SCHOOL'),(3,2,'CORPNAME'),(4,3,'JOBNAME');
insert into mmt_datatables values (1,'0001','0001HRSSSETS00001'),(2,'1001','nc.bs.hrss.hi.PsnPart');
insert into mmt_datatable_columns values (1,1,'EDUCATION'),(2,1,'SCHOOL'),(3,2,'JOBNAME');
update bd_psnbasdoc set sex = 'M' where pk_psnbasdoc in ('0001PSNBAS00001','0001PSNBAS00003');
update bd_psnbasdoc set sex = 'F' where pk_psnbasdoc in ('0001PSNBAS00002','0001PSNBAS00004');
insert into hrss_psnmap values ('1001PSNMAP00000001','00000000000000000000','1001DEPT000002','D','N'),
  ('1001PSNMAP00000002','00000000000000000000','1001DEPT000001','D','Y'),
  ('1001PSNMAP00000003','1001PSNMAP00000001','0001PSNBAS00003','P','N');
