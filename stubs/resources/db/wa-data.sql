-- Stand-in demo data of wages: two currencies, a wage class of the Head Office in CNY, its items and
-- payslip layouts for January and February 2026, the values of Li Ming (E001, both months) and of
-- the Sales staff (January); Li Ming's wage password is wage123. The system parameters: the wage
-- pages' security (WA-HRSS-001), the notice of a payslip query (WA-HRSS-002), the group's currency.
-- (the wage password column of the project's own hrss_security is added here, after its rows)
alter table hrss_security add column if not exists wagepwd varchar(64);
update hrss_security set wagepwd = '86a86efb5f2f949ff2b9521f2451a60d20dff1b9d9435af02040331ff5f0b8a1' where pk_psnbasdoc = '0001PSNBAS00001';
insert into bd_currtype values ('0001CURR000000000001','CNY','Renminbi'),('0001CURR000000000002','USD','US dollar');
insert into pub_sysinit (pk_corp, initcode, value) values ('0001','WA-HRSS-001','Y'),('0001','WA-HRSS-002','Y'),('0001','BD301','0001CURR000000000001');
insert into wa_waclass values ('1001WACLASS000001','Monthly pay','1001','0001CURR000000000001');
insert into wa_classpower values ('1001USER00001','1001WACLASS000001'),('1001USER00002','1001WACLASS000001');
insert into wa_item values ('0001WAITEM00000001','0001',1,'Basic pay'),('0001WAITEM00000002','0001',2,'Bonus'),('0001WAITEM00000003','0001',3,'Income tax'),
  ('1001WAITEM00000201','1001',201,'Meal allowance');
insert into wa_classitem values
  ('1001WACI0000000001','1001WACLASS000001','2026','01','1','Basic pay',2,0,1),('1001WACI0000000002','1001WACLASS000001','2026','01','2','Bonus',2,0,2),
  ('1001WACI0000000003','1001WACLASS000001','2026','01','3','Income tax',2,1,3),('1001WACI0000000004','1001WACLASS000001','2026','01','201','Meal allowance',0,0,4),
  ('1001WACI0000000011','1001WACLASS000001','2026','02','1','Basic pay',2,0,1),('1001WACI0000000012','1001WACLASS000001','2026','02','2','Bonus',2,0,2),
  ('1001WACI0000000013','1001WACLASS000001','2026','02','3','Income tax',2,1,3),('1001WACI0000000014','1001WACLASS000001','2026','02','201','Meal allowance',0,0,4);
insert into wa_data values
  ('0001PSNBAS00001','1001','1001WACLASS000001','2026','01',0,8000,1000,500.5,300),
  ('0001PSNBAS00001','1001','1001WACLASS000001','2026','02',0,8000,1500,600.255,300),
  ('0001PSNBAS00002','1001','1001WACLASS000001','2026','01',0,12000,2000,1500,300),
  ('0001PSNBAS00003','1001','1001WACLASS000001','2026','01',0,6000,500,300,300),
  ('0001PSNBAS00004','1001','1001WACLASS000001','2026','01',0,5000,0,150,300);
insert into wa_payslip values ('1001PAYSLIP0000001','1001','2026','01','January 2026',3),('1001PAYSLIP0000002','1001','2026','02','February 2026',3);
insert into wa_payslip_b values
  ('1001PAYSLIPB000001','1001PAYSLIP0000001',1,'Name',0,0,'Y','psnname',0),('1001PAYSLIPB000002','1001PAYSLIP0000001',2,'Basic pay',1,2,'N',null,1),
  ('1001PAYSLIPB000003','1001PAYSLIP0000001',3,'Bonus',1,2,'N',null,2),('1001PAYSLIPB000004','1001PAYSLIP0000001',4,'Income tax',1,2,'N',null,3),
  ('1001PAYSLIPB000005','1001PAYSLIP0000001',5,'Meal allowance',1,0,'N',null,201),
  ('1001PAYSLIPB000011','1001PAYSLIP0000002',1,'Name',0,0,'Y','psnname',0),('1001PAYSLIPB000012','1001PAYSLIP0000002',2,'Basic pay',1,2,'N',null,1),
  ('1001PAYSLIPB000013','1001PAYSLIP0000002',3,'Bonus',1,2,'N',null,2),('1001PAYSLIPB000014','1001PAYSLIP0000002',4,'Income tax',1,2,'N',null,3),
  ('1001PAYSLIPB000015','1001PAYSLIP0000002',5,'Meal allowance',1,0,'N',null,201);
