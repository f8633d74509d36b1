-- Stand-in demo data of the attendance host: time items of corp 1001 (annual leave by year, sick
-- leave by month, lactation leave, workday overtime, business trip), its time rule, the periods of
-- 2026 and 2027 (January 2026 sealed), the four staff in attendance (Li Ming and Chen Jing by card machine),
-- a day shift (work times 9-12 and 13-18, carded at its start and end) on every weekday, leave balances (what
-- a compute gives), one leave, overtime and trip bill of Li Ming already submitted and one trip bill not
-- yet submitted, the bill parameters and the pages'
-- functions with their buttons.
insert into tbm_timeitem values
  ('1001TI000000000001','1001','110','Annual leave','leaveclass',1,1,'Y',0,0,1),
  ('1001TI000000000002','1001','102','Sick leave','leaveclass',2,0,'N',1,0,1),
  ('1001TI000000000003','1001','111','Lactation leave','leaveclass',2,2,'N',null,0,1),
  ('1001TI000000000011','1001','201','Workday overtime','overtimeclass',2,null,'N',null,0,1),
  ('1001TI000000000021','1001','301','Business trip','awayclass',2,null,'N',null,0,1);
insert into tbm_timerule values ('1001','Y','12','31',1,2,1,'Y',3);
insert into tbm_period select '1001PD' || y || lpad(m, 2, '0'), '1001', y, lpad(m, 2, '0'),
  formatdatetime(parsedatetime(y || '-' || m || '-01', 'yyyy-M-dd'), 'yyyy-MM-dd'),
  formatdatetime(dateadd('DAY', -1, dateadd('MONTH', 1, parsedatetime(y || '-' || m || '-01', 'yyyy-M-dd'))), 'yyyy-MM-dd'),
  case when y = 2026 and m = 1 then 1 else 0 end
  from (select x y from system_range(2026, 2027)) ys, (select x m from system_range(1, 12)) ms;
insert into tbm_psndoc values
  ('1001TBMPSN00001','1001','1001PSN0000001','2020-01-01','2099-12-31','2020-01-01 00:00:00','2099-12-31 23:59:59',2),
  ('1001TBMPSN00002','1001','1001PSN0000002','2020-01-01','2099-12-31','2020-01-01 00:00:00','2099-12-31 23:59:59',1),
  ('1001TBMPSN00003','1001','1001PSN0000003','2020-01-01','2099-12-31','2020-01-01 00:00:00','2099-12-31 23:59:59',1),
  ('1001TBMPSN00004','1001','1001PSN0000004','2020-01-01','2099-12-31','2020-01-01 00:00:00','2099-12-31 23:59:59',2);
insert into tbm_bclb (pk_bclb, pk_corp, lbmc, ontime, offtime, resthours, gzsj, nightgzsj, timebeginday, timebegintime,
  timeendday, timeendtime, isautokg, useovertmrule, useontmrule) values
  ('1001BCLB00001','1001','Day shift','09:00:00','18:00:00',1,8,0,0,'07:00:00',0,'22:00:00','N','Y','N'),
  ('GX','1001','Day off',null,null,0,0,0,null,null,null,null,'Y','N','N'),
  ('NOTATPOST','1001','Not at post',null,null,0,0,0,null,null,null,null,'Y','N','N'),
  ('DIMISSION','1001','Left',null,null,0,0,0,null,null,null,null,'Y','N','N');
insert into tbm_bclb_b values ('1001BCLBB0001','1001BCLB00001',1,'09:00:00','12:00:00',0,0,'Y','N'),
  ('1001BCLBB0002','1001BCLB00001',2,'13:00:00','18:00:00',0,0,'N','Y');
insert into tbm_psncalendar select p.pk_psndoc || formatdatetime(d, 'yyyyMMdd'), '1001', p.pk_psndoc,
  formatdatetime(d, 'yyyy-MM-dd'), '1001BCLB00001', 8, 'N'
  from tbm_psndoc p, (select dateadd('DAY', x, date '2026-01-01') d from system_range(0, 729)) days
  where iso_day_of_week(d) < 6;
insert into tbm_lmholiday values
  ('1001LMH0000000001','1001','1001PSN0000001','1001TI000000000001','2026',null,10,2,8,0,'N',null,null),
  ('1001LMH0000000002','1001','1001PSN0000002','1001TI000000000001','2026',null,15,0,15,0,'N',null,null),
  ('1001LMH0000000003','1001','1001PSN0000003','1001TI000000000001','2026',null,5,0,5,0,'N',null,null),
  ('1001LMH0000000004','1001','1001PSN0000004','1001TI000000000001','2026',null,12,4,10,2,'N',null,null),
  ('1001LMH0000000005','1001','1001PSN0000001','1001TI000000000002','2026','12',8,0,8,0,'N',null,null);
insert into tbm_leaveh values ('1001LEAVEH0000001','1001','B610010001','B610010001','1001TI000000000001','2026',null,
  '1001USER00001','1001DEPT000001',formatdatetime(current_date, 'yyyy-MM-dd'),3,'Y','Y',0,'E0020901',null,null,null);
insert into tbm_leaveb values ('1001LEAVEB0000001','1001LEAVEH0000001','1001PSN0000001','1001TBMPSN00001',
  '2026-12-21','09:00:00','2026-12-22','18:00:00','2026-12-21','09:00:00','2026-12-22','18:00:00',2,10,8,2,null,
  '1001TI000000000001','Y',0,null,'Family visit');
insert into tbm_overtimeh values ('1001OVERTH0000001','1001','B410010001','B410010001','1001TI000000000011',0,
  '1001USER00001','1001DEPT000001',formatdatetime(current_date, 'yyyy-MM-dd'),3,'Y','Y',0,'E0020902',null,null,null);
insert into tbm_overtimeb values ('1001OVERTB0000001','1001OVERTH0000001','1001PSN0000001','1001TBMPSN00001',
  '2026-12-18','18:00:00','2026-12-18','21:00:00','2026-12-18','18:00:00','2026-12-18','21:00:00',
  '1001TI000000000011','1001TI000000000011','N','N',0,0,3,3,'Y',0,'Year-end report');
insert into tbm_awayh values
  ('1001AWAYH00000001','1001','B510010001','B510010001','1001TI000000000021','1001USER00001','1001DEPT000001',
   formatdatetime(current_date, 'yyyy-MM-dd'),3,'Y','Y',0,'E0020903',null,null,null),
  ('1001AWAYH00000002','1001','B510010002','B510010002','1001TI000000000021','1001USER00001','1001DEPT000001',
   formatdatetime(current_date, 'yyyy-MM-dd'),8,'Y','Y',0,'E0020903',null,null,null);
insert into tbm_awayb values
  ('1001AWAYB00000001','1001AWAYH00000001','1001PSN0000001','1001TBMPSN00001','2026-12-23','09:00:00','2026-12-23','18:00:00',
   '2026-12-23','09:00:00','2026-12-23','18:00:00',8,'1001TI000000000021','Y',0,null,'Customer visit'),
  ('1001AWAYB00000002','1001AWAYH00000002','1001PSN0000001','1001TBMPSN00001','2026-12-28','09:00:00','2026-12-29','18:00:00',
   '2026-12-28','09:00:00','2026-12-29','18:00:00',16,'1001TI000000000021','Y',0,null,'Trade fair');
insert into pub_sysinit (pk_corp, initcode, value) values ('1001','TBM_HRLM04','1'),('1001','HROM01','1'),('1001','HRBT02','1'),('1001','TBM_HRLM07','Y');
insert into pub_billcode (billtype, pk_corp, lastno) values ('B6','1001',1),('B4','1001',1),('B5','1001',2);
insert into sm_funcregister values
  ('0001HRSS0000E0020905','E0020905','My attendance applications','/ta/TimeCheckApplyList.d',4,'0001HRSS000000E00209','E0020905',null),
  ('0001HRSS00E002090501','E002090501','休假申请','',5,'0001HRSS0000E0020905','E002090501',null),
  ('0001HRSS00E002090502','E002090502','加班申请','',5,'0001HRSS0000E0020905','E002090502',null),
  ('0001HRSS00E002090503','E002090503','出差申请','',5,'0001HRSS0000E0020905','E002090503',null);
-- approved leave of Li Ming in March and of Chen Jing in June, the approval settings of the bills, their check-man (the
-- Sales head Wang Fang) and her open work items for the submitted bills
insert into tbm_leaveh values ('1001LEAVEH0000002','1001','B610010000','B610010000','1001TI000000000001','2026',null,
  '1001USER00001','1001DEPT000001','2026-03-02',1,'Y','Y',0,'E0020901','1001USER00002',null,null);
insert into tbm_leaveb values ('1001LEAVEB0000002','1001LEAVEH0000002','1001PSN0000001','1001TBMPSN00001',
  '2026-03-09','09:00:00','2026-03-10','18:00:00','2026-03-09','09:00:00','2026-03-10','18:00:00',2,10,10,0,null,
  '1001TI000000000001','Y',0,null,'Moving house');
insert into tbm_leaveh values ('1001LEAVEH0000003','1001','B610009001','B610009001','1001TI000000000001','2026',null,
  '1001USER00004','1001DEPT000003','2026-05-20',1,'Y','Y',0,'E0020901','1001USER00002',null,null);
insert into tbm_leaveb values ('1001LEAVEB0000003','1001LEAVEH0000003','1001PSN0000004','1001TBMPSN00004',
  '2026-06-08','09:00:00','2026-06-11','18:00:00','2026-06-08','09:00:00','2026-06-11','18:00:00',4,12,14,0,null,
  '1001TI000000000001','Y',0,null,'Holiday');
insert into hrss_pfconfig values ('B4','overtimeid','applier','censor','approvestatus'),
  ('B5','awayid','applier','censor','approvestatus'),('B6','leaveid','applier','censor','approvestatus');
insert into pub_wf_def values ('B4','1001','1001USER00002'),('B5','1001','1001USER00002'),('B6','1001','1001USER00002');
insert into pub_workflownote (pk_checkflow, billid, pk_billtype, checkman, approvestatus) values
  ('1001WFN00000000001','1001LEAVEH0000001','B6','1001USER00002',0),
  ('1001WFN00000000002','1001OVERTH0000001','B4','1001USER00002',0),
  ('1001WFN00000000003','1001AWAYH00000001','B5','1001USER00002',0);
-- card records of Li Ming and Chen Jing (machine attendance) on the work days of 1 to 16 December, late on the 3rd;
-- instead of cards, an approved card signing of Li Ming on the 4th; manual attendance of Zhao Lei absent on the
-- morning of the 2nd; the month report items, December built for Li Ming and Zhao Lei; the card-signing and
-- shift-change settings and flows, and Zhao Lei's shift change to a day off on 5 and 6 January, submitted
insert into tbm_importdata select 'IMP' || c.pk_psncalendar || t.x, '1001', c.pk_psndoc, 'CARD' || right(c.pk_psndoc, 4),
  c.calendar || ' ' || case when t.x = 1 and c.calendar = '2026-12-03' then '09:20:00' when t.x = 1 then '08:55:00'
  else '18:05:00' end, 1 from tbm_psncalendar c, system_range(1, 2) t
  where c.pk_psndoc in ('1001PSN0000001', '1001PSN0000004') and c.calendar between '2026-12-01' and '2026-12-16'
  and not (c.pk_psndoc = '1001PSN0000001' and c.calendar = '2026-12-04');
insert into tbm_signh values ('1001SIGNH00000001','1001','620110010001','620110010001','1001USER00001','1001DEPT000001',
  '2026-12-04',1,'1','Y',null,'1001USER00002');
insert into tbm_signb values ('1001SIGNB00000001','1001SIGNH00000001','1001PSN0000001','1001','1001TBMPSN00001',
  '2026-12-04','09:00:00','2026-12-04 09:00:00',0,'Y'),('1001SIGNB00000002','1001SIGNH00000001','1001PSN0000001','1001',
  '1001TBMPSN00001','2026-12-04','18:00:00','2026-12-04 18:00:00',1,'Y');
insert into tbm_lateearly values ('1001LATEE00000001','1001','1001PSN0000003','2026-12-02',4,0,2,0,0,0,0,0,0,0);
insert into tbm_item values ('TAITEMMONTH000000007','1001','workdays','Work days',1),
  ('TAITEMMONTH000000011','1001','latetimes','Late times',0),('TAITEMMONTH000000012','1001','absenthours','Absent hours',1);
insert into tbm_monthstat values ('1001','1001PSN0000001','2026','12','TAITEMMONTH000000007','12'),
  ('1001','1001PSN0000001','2026','12','TAITEMMONTH000000011','1'),('1001','1001PSN0000001','2026','12','1001TI000000000001','2'),
  ('1001','1001PSN0000003','2026','12','TAITEMMONTH000000007','11.5'),('1001','1001PSN0000003','2026','12','TAITEMMONTH000000012','4');
insert into tbm_monthwork values ('1001PSN0000001','2026','12','1001BCLB00001',12,96,12,95.5),
  ('1001PSN0000003','2026','12','1001BCLB00001',12,96,11.5,92);
insert into pub_sysinit (pk_corp, initcode, value) values ('1001','TBM_CHG07','1'),('1001','TBM_CHG01','1');
insert into pub_billcode (billtype, pk_corp, lastno) values ('6201','1001',1);
insert into hrss_pfconfig values ('6201','billcode','pk_applier','censor','approvestatus'),
  ('B3','changeclassid','applier','censor','approvestatus');
insert into pub_wf_def values ('6201','1001','1001USER00002'),('B3','1001','1001USER00002');
insert into tbm_changeclassh values ('1001CHGCLH0000001','1001','B310010000','B310010000','1001USER00003','1001DEPT000002',
  '2026-12-10',3,'Y','Y',0,'E0020904',null);
insert into tbm_changeclassb values ('1001CHGCLB0000001','1001CHGCLH0000001','2027-01-05','2027-01-06','Family',
  '1001PSN0000003','1001TBMPSN00003','Y',0,'GX');
insert into pub_workflownote (pk_checkflow, billid, pk_billtype, checkman, approvestatus) values
  ('1001WFN00000000004','1001CHGCLH0000001','B3','1001USER00002',0);
