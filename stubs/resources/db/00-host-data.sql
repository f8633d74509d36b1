-- Stand-in demo data of the ERP host: two corps under the group, departments, an employee, and a
-- manager with two staff in the managed department; users, roles, function rights, error codes.
-- Passwords are stored as Encode gives them (SHA-256 hex): every demo password is 1qaz2wsx.
insert into bd_corp values ('0001','0001','Group'),('1001','1001','Head Office'),('1002','1002','Branch');
insert into bd_deptdoc values ('1001DEPT000001','01','Administration','1001','0001',null),('1001DEPT000002','02','Sales','1001','0002','1001PSN0000002'),('1001DEPT000003','0201','Sales North','1001','00020001','1001PSN0000002'),('1002DEPT000001','01','Branch Office','1002','0001',null);
insert into bd_psnbasdoc values ('0001PSNBAS00001','Li Ming','liming@example.com'),('0001PSNBAS00002','Wang Fang','wangfang@example.com'),('0001PSNBAS00003','Zhao Lei','zhaolei@example.com'),('0001PSNBAS00004','Chen Jing','chenjing@example.com');
insert into bd_psndoc values ('1001PSN0000001','0001PSNBAS00001','1001','1001DEPT000001','E001','Li Ming'),('1001PSN0000002','0001PSNBAS00002','1001','1001DEPT000002','M001','Wang Fang'),('1001PSN0000003','0001PSNBAS00003','1001','1001DEPT000002','E002','Zhao Lei'),('1001PSN0000004','0001PSNBAS00004','1001','1001DEPT000003','E003','Chen Jing');
insert into sm_pwdlevel values ('PWDLV01',6,'Y',3);
insert into sm_user values ('1001USER00001','E001','Li Ming','059a00192592d5444bc0caad7203f98b506332e2cf7abb35d684ea9bf7c18f08','1001','1001PSN0000001','PWDLV01'),('1001USER00002','M001','Wang Fang','059a00192592d5444bc0caad7203f98b506332e2cf7abb35d684ea9bf7c18f08','1001','1001PSN0000002','PWDLV01'),('1001USER00003','E002','Zhao Lei','059a00192592d5444bc0caad7203f98b506332e2cf7abb35d684ea9bf7c18f08','1001','1001PSN0000003',null),('1001USER00004','E003','Chen Jing','059a00192592d5444bc0caad7203f98b506332e2cf7abb35d684ea9bf7c18f08','1001','1001PSN0000004',null);
insert into sm_role values ('0001SELFSRV-ROLE-ESS','ESS','Employee self-service'),('0001SELFSRV-ROLE-MSS','MSS','Manager self-service');
insert into sm_user_role values ('1001USER00001','0001SELFSRV-ROLE-ESS','1001'),('1001USER00002','0001SELFSRV-ROLE-ESS','1001'),('1001USER00002','0001SELFSRV-ROLE-MSS','1001'),('1001USER00002','0001SELFSRV-ROLE-MSS','0001'),('1001USER00003','0001SELFSRV-ROLE-ESS','1001'),('1001USER00004','0001SELFSRV-ROLE-ESS','1001');
insert into sm_funcregister values
  ('0001HRSS000000E00201','E00201','HRSS sets','',3,null,'E00201',null),
  ('0001HRSS000000E00202','E00202','My information','',3,null,'E00202',null),
  ('0001HRSS0000E0020201','E0020201','Employee information','/hi/EmployeeInfoMain.d',4,'0001HRSS000000E00202','E0020201',null),
  ('0001HRSS000000E00203','E00203','My pay','',3,null,'E00203',null),
  ('0001HRSS0000E0020301','E0020301','My payslip','/wa/Wage.d',4,'0001HRSS000000E00203','E0020301',null),
  ('0001HRSS0000E0020304','E0020304','My welfare','/bm/WelfarePsn.d',4,'0001HRSS000000E00203','E0020304',null),
  ('0001HRSS000000E00209','E00209','My attendance','',3,null,'E00209',null),
  ('0001HRSS0000E0020901','E0020901','Leave application','/ta/LeaveApplyBill.d',4,'0001HRSS000000E00209','E0020901','D2002090100'),
  ('0001HRSS000000E00220','E00220','My reports','',3,null,'E00220',null),
  ('0001HRSS0000E0029001','E0029001','Change password','/navigate/ChangePswd.d',4,null,'E0029001',null),
  ('0001HRSS0000E0029004','E0029004','Go to ERP client','/navigate/NcSSO.d',4,null,'E0029004',null),
  ('0001HRSS000000E00401','E00401','Staff information','',3,null,'E00401',null),
  ('0001HRSS0000E0040101','E0040101','Staff list','/hi/EmployeeInfoMain.d?mss=Y',4,'0001HRSS000000E00401','E0040101',null),
  ('0001HRSS0000E0040102','E0040102','Staff changes','/trn/TransferApplyList.d',4,'0001HRSS000000E00401','E0040102',null),
  ('0001HRSS000000E00403','E00403','Department pay','',3,null,'E00403',null),
  ('0001HRSS0000E0040301','E0040301','Department wages','/wa/DeptWage.d',4,'0001HRSS000000E00403','E0040301',null),
  ('0001HRSS000000E00409','E00409','Department attendance','',3,null,'E00409',null),
  ('0001HRSS0000E0040901','E0040901','Department calendar','/ta/CalendarDeptQueryList.d',4,'0001HRSS000000E00409','E0040901',null),
  ('0001HRSS000000E00499','E00499','Empty block','',3,null,'E00499',null);
insert into sm_power_func values
  ('0001SELFSRV-ROLE-ESS','0001HRSS000000E00202','1001','N'),
  ('0001SELFSRV-ROLE-ESS','0001HRSS0000E0020201','1001','N'),
  ('0001SELFSRV-ROLE-ESS','0001HRSS000000E00203','1001','N'),
  ('0001SELFSRV-ROLE-ESS','0001HRSS0000E0020301','1001','N'),
  ('0001SELFSRV-ROLE-ESS','0001HRSS0000E0020304','1001','N'),
  ('0001SELFSRV-ROLE-ESS','0001HRSS000000E00209','1001','N'),
  ('0001SELFSRV-ROLE-ESS','0001HRSS0000E0020901','1001','N'),
  ('0001SELFSRV-ROLE-ESS','0001HRSS000000E00220','1001','N'),
  ('0001SELFSRV-ROLE-ESS','0001HRSS0000E0029001','1001','N'),
  ('0001SELFSRV-ROLE-ESS','0001HRSS0000E0029004','1001','N'),
  ('0001SELFSRV-ROLE-ESS','0001HRSS000000E00201','1001','N'),
  ('0001SELFSRV-ROLE-MSS','0001HRSS000000E00401','1001','N'),
  ('0001SELFSRV-ROLE-MSS','0001HRSS0000E0040101','1001','N'),
  ('0001SELFSRV-ROLE-MSS','0001HRSS000000E00403','1001','N'),
  ('0001SELFSRV-ROLE-MSS','0001HRSS0000E0040301','1001','N'),
  ('0001SELFSRV-ROLE-MSS','0001HRSS000000E00409','1001','N'),
  ('0001SELFSRV-ROLE-MSS','0001HRSS0000E0040901','1001','N');
insert into sm_createcorp values ('1001','WA'),('1001','TA'),('1001','TRM'),('1001','PE'),('1001','QE');
insert into sm_accountinfo values ('01','design');
insert into hr_error values ('HRSS0001','30','S','0001HRSS0000E0029001','Session timed out','The session was idle too long','No request within the idle limit','Sign in again'),('HRSS0002','20','C',null,'Record changed','The record was changed by another user','Concurrent edit','Reload the page'),('HRSS0003','10','C',null,'Saved','The data was saved',null,null);
-- demo data of the project's own tables
insert into hrss_security values ('0001PSNBAS00001','Li Ming',12,null),('0001PSNBAS00002','Wang Fang',3,null);
insert into hrss_sets values ('0001HRSSSETS00001','0001','Education',1),('0001HRSSSETS00002','0001','Work experience',2);
