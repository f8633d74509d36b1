-- Stand-in demo data of the training pages: two published activities with course plans (one with
-- room left, one full), sign-ups, training records and courses, a training agreement, a
-- department requirement and a person's requirement, the sign-up notice template.
alter table bd_deptdoc add column if not exists pk_psndoc2 varchar(20);
alter table bd_deptdoc add column if not exists pk_psndoc3 varchar(20);
alter table bd_corp add column if not exists unitshortname varchar(60);
alter table bd_psndoc add column if not exists indocflag char(1) default 'Y';
alter table bd_psndoc add column if not exists pk_psncl varchar(20);
alter table bd_psndoc add column if not exists pk_om_job varchar(20);
alter table bd_psndoc add column if not exists dutyname varchar(20);
alter table bd_psnbasdoc add column if not exists officephone varchar(30);
update bd_corp set unitshortname = unitname;
update bd_deptdoc set pk_psndoc2 = '1001PSN0000002' where pk_deptdoc = '1001DEPT000001';
insert into om_job (pk_om_job, jobname) values ('1001JOB0000000000001', 'Sales representative');
insert into om_duty (pk_om_duty, dutyname) values ('1001DUTY000000000001', 'Staff');
update bd_psndoc set pk_om_job = '1001JOB0000000000001', dutyname = '1001DUTY000000000001' where pk_deptdoc in ('1001DEPT000002', '1001DEPT000003');
insert into trm_act (pk_trm_act, act_code, act_name, act_classnames, act_state, pk_corp, preside_corp, is_ss_release,
  release_timebegin, release_timeend, snup_begindt, snup_enddt, trbegindt, trenddt, plan_tr_personnum,
  fact_tr_personnum, trm_location, ts) values
  ('1001TRMACT0000000001', 'TA2026001', 'Sales skills', 'Skills', 1, '1001', '1001', 'N', '2020-01-01', '2099-12-31',
   '2020-01-01', '2099-12-31', '2027-01-10', '2027-01-12', 10, 0, 'Room 301', '2026-08-15 09:30:00'),
  ('1001TRMACT0000000002', 'TA2026002', 'Leadership', 'Management', 5, '0001', '0001', 'N', '2020-01-01', '2099-12-31',
   '2020-01-01', '2099-12-31', '2027-02-01', '2027-02-03', 2, 1, 'Room 501', '2026-11-02 14:00:00');
insert into trm_rs_course (pk_trm_rs_course, course_name) values ('1001TRMCW00000000001', 'Negotiation'),
  ('1001TRMCW00000000002', 'Customer care'), ('1001TRMCW00000000003', 'Leading teams');
insert into trm_act_course (pk_trm_course, pk_trm_act, pk_trm_cw_ref, teachername) values
  ('1001TRMCRS0000000001', '1001TRMACT0000000001', '1001TRMCW00000000001', 'Liu Yang'),
  ('1001TRMCRS0000000002', '1001TRMACT0000000001', '1001TRMCW00000000002', 'Sun Li'),
  ('1001TRMCRS0000000003', '1001TRMACT0000000002', '1001TRMCW00000000003', 'Zhou Min');
insert into trm_act_plan (pk_trm_act_plan, pk_trm_course, pk_trm_act, act_date, act_time, act_add) values
  ('1001TRMPLN0000000001', '1001TRMCRS0000000001', '1001TRMACT0000000001', '2027-01-10', 6, 'Room 301'),
  ('1001TRMPLN0000000002', '1001TRMCRS0000000002', '1001TRMACT0000000001', '2027-01-11', 4, 'Room 302'),
  ('1001TRMPLN0000000003', '1001TRMCRS0000000003', '1001TRMACT0000000002', '2027-02-01', 8, 'Room 501');
insert into trm_billpsndoc (pk_trm_billpsndoc, pk_trm_act, pk_psndoc, apprflag, source_type, sign_time,
  taketr_reason, taketrm_method) values
  ('1001TRMBPS0000000001', '1001TRMACT0000000001', '1001PSN0000003', 1, 1, '2026-12-01', 'Customers', 0),
  ('1001TRMBPS0000000002', '1001TRMACT0000000001', '1001PSN0000004', 1, 1, '2026-12-02', 'New role', 1),
  ('1001TRMBPS0000000003', '1001TRMACT0000000002', '1001PSN0000003', 2, 1, '2026-11-05', 'Team lead', 0),
  ('1001TRMBPS0000000004', '1001TRMACT0000000002', '1001PSN0000004', 1, 1, '2026-11-06', 'Team lead', 0);
insert into hi_psndoc_training (pk_psndoc_sub, pk_psndoc, act_name, begindate, enddate, trm_hours, trm_result) values
  ('1001TRN0000000000001', '1001PSN0000001', 'Office safety', '2025-03-02', '2025-03-02', 4, 'Passed'),
  ('1001TRN0000000000002', '1001PSN0000001', 'Filing', '2025-09-14', '2025-09-15', 12, 'Good'),
  ('1001TRN0000000000003', '1001PSN0000003', 'Product basics', '2026-04-20', '2026-04-21', 12, 'Passed');
insert into hi_psndoc_trmcourse (pk_psndoc_trmcourse, pk_psndoc_sub, pk_course, course_score) values
  ('1001TRC0000000000001', '1001TRN0000000000003', '1001TRMCW00000000001', 85),
  ('1001TRC0000000000002', '1001TRN0000000000003', '1001TRMCW00000000002', 90);
insert into hrcm_traincont (pk_traincont, pk_psndoc, vcontcode, iconttype, contstartdate, contenddate, signdate,
  iserviceyear, pk_majorcorp, isrefer) values
  ('1001TCT0000000000001', '1001PSN0000001', 'TC2025001', 1, '2025-09-16', '2027-09-15', '2025-09-15', 2, '1001', 'Y'),
  ('1001TCT0000000000002', '1001PSN0000001', 'TC2025001', 3, '2025-09-16', '2028-09-15', '2025-09-20', 3, '1001', 'Y');
insert into trm_dept_req (pk_trm_dept_req, req_name, pk_trm_req, pk_corp, pk_deptdoc, pk_psndoc, bill_stat,
  apprv_type, req_type, ishrssbill, write_date, write_psn) values
  ('1001TRMREQ0000000001', 'BU10010001', '1001TRMPLAN000000001', '1001', '1001DEPT000002', null, 0, 0, 0, 'Y',
   '2026-10-08', '1001USER00002'),
  ('1001TRMREQ0000000002', 'BG10010001', '1001TRMPLAN000000001', '1001', '1001DEPT000002', '1001PSN0000003', 3, 0, 1,
   'Y', '2026-10-09', '1001USER00003'),
  ('1001TRMREQ0000000003', 'BG10010000', '1001TRMPLAN000000001', '1001', '1001DEPT000003', '1001PSN0000004', 4, 1, 1,
   'Y', '2026-09-01', '1001USER00004');
insert into trm_dept_req_dt (pk_trm_dept_req_dt, pk_trm_dept_req, trm_act_name, item_type, budget_psn_num) values
  ('1001TRMRQD0000000001', '1001TRMREQ0000000001', 'Negotiation', 1, 4),
  ('1001TRMRQD0000000002', '1001TRMREQ0000000001', 'Customer care', 1, 3),
  ('1001TRMRQD0000000003', '1001TRMREQ0000000002', 'Negotiation', 1, 1),
  ('1001TRMRQD0000000004', '1001TRMREQ0000000002', 'Leading teams', 1, 1),
  ('1001TRMRQD0000000005', '1001TRMREQ0000000003', 'Customer care', 1, 1);
insert into pub_billtemplet (pk_billtemplet, pk_billtypecode) values ('1001TRMTPL0000000001', 'BG'),
  ('1001TRMTPL0000000002', 'BU');
insert into pub_billtemplet_b (pk_billtemplet_b, pk_billtemplet, itemkey, pos, table_code, showflag, editflag,
  listshowflag, cardflag, nullflag) values
  ('1001TRMTPB0000000001', '1001TRMTPL0000000001', 'pk_psndoc', 0, 'trm_dept_req', 'Y', 'Y', 'Y', 'Y', 'N'),
  ('1001TRMTPB0000000002', '1001TRMTPL0000000001', 'checknote', 0, 'trm_dept_req', 'Y', 'Y', 'Y', 'Y', 'N'),
  ('1001TRMTPB0000000003', '1001TRMTPL0000000001', 'trm_act_name', 1, 'trm_dept_req_dt', 'Y', 'Y', 'Y', 'Y', 'Y'),
  ('1001TRMTPB0000000004', '1001TRMTPL0000000001', 'item_type', 1, 'trm_dept_req_dt', 'Y', 'Y', 'Y', 'Y', 'N'),
  ('1001TRMTPB0000000005', '1001TRMTPL0000000001', 'tr_content', 1, 'trm_dept_req_dt', 'Y', 'Y', 'Y', 'Y', 'N'),
  ('1001TRMTPB0000000006', '1001TRMTPL0000000002', 'write_psn', 0, 'trm_dept_req', 'Y', 'Y', 'Y', 'Y', 'N'),
  ('1001TRMTPB0000000007', '1001TRMTPL0000000002', 'trm_act_name', 1, 'trm_dept_req_dt', 'Y', 'Y', 'Y', 'Y', 'Y'),
  ('1001TRMTPB0000000008', '1001TRMTPL0000000002', 'budget_psn_num', 1, 'trm_dept_req_dt', 'Y', 'Y', 'Y', 'N', 'N');
insert into pub_billcode (billtype, pk_corp, lastno) values ('BU', '1001', 1), ('BG', '1001', 1);
insert into pub_sysinit (pk_corp, initcode, value) values ('1001', 'TRM_BG', '1'), ('1001', 'TRM_BU', '1');
insert into hr_noticeclass (pk_noticeclass, pk_corp, vvarcontent) values ('TRMSIGNUP00000000001', '1001',
  '<@CURRUSERNAME@> <@CURRCORPNAME@> <@CURRTIME@>: <@signuper@> <@activity@> <@takemethod@> <@takereason@> <@approver@> <@urls@>');
-- the approval of the requirement bills: the status in bill_stat (0 as saved is free), the Sales head as
-- check-man, with an open work item for Zhao Lei's submitted bill
insert into hrss_pfconfig (pk_billtype, billcodefield, billwriterfield, approverfield, approvestatusfield) values
  ('BG', 'req_name', 'write_psn', null, 'bill_stat'), ('BU', 'req_name', 'write_psn', null, 'bill_stat');
insert into pub_wf_def (pk_billtype, pk_corp, checkman) values ('BG', '1001', '1001USER00002'), ('BU', '1001', '1001USER00002');
insert into pub_workflownote (pk_checkflow, billid, pk_billtype, checkman, approvestatus) values
  ('1001WFNTRM000000001', '1001TRMREQ0000000002', 'BG', '1001USER00002', 0);
