-- Demo data of the recruitment portal: a job library with two open positions and one closed, a
-- registered applicant (zhangwei@example.com, password 1qaz2wsx) who applied for one position, one
-- attachment and one record of a custom info set.
insert into rm_job_lib values ('0001RMJOB000000001','Sales representative'),('0001RMJOB000000002','Accountant');
insert into rm_empty_job values ('1001RMEMPTY0000001','0001RMJOB000000001','1001','1001','1001DEPT000002',2,'2020-01-01','2099-12-31'),
  ('1002RMEMPTY0000001','0001RMJOB000000002','1002','1002','1002DEPT000001',1,'2020-01-01','2099-12-31'),
  ('1001RMEMPTY0000002','0001RMJOB000000002','1001','1001','1001DEPT000001',1,'2020-01-01','2020-06-30');
insert into rm_psnbasdoc values ('0001RMPSN000000001','2024-03-01','2024-03-01','zhangwei@example.com','110101199003071233',
  'Zhang Wei','ID-SEX-MALE','1990-03-07','1001',10,'N',6,1);
insert into hrss_rm_register values ('zhangwei@example.com','2024-03-01','1c63129ae9db9c60c3e8aa94d3e00495','0001RMPSN000000001');
insert into rm_psndoc_reg_job values ('0001RMREG000000001','0001RMPSN000000001','1001','1001DEPT000002','0001RMJOB000000001','1001RMEMPTY0000001','2024-03-01');
insert into hr_attachment values ('0001RMATT000000001','0001','0001RMPSN000000001','2024-03-01','resume.txt',1,
  '0001RMPSN000000001','rm_psnbasdoc',0,X'526573756d65206f66205a68616e6720576569');
insert into rm_psndoc_grpdef1 values ('0001RMSUB000000001','0001RMPSN000000001','Peking University');
