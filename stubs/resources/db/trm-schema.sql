-- Stand-in for the ERP host's training tables (activities, sign-ups, courses, training records,
-- requirements, training agreements) and the shared host tables the training pages use: only the
-- columns that some SQL, view or stand-in service uses.
create table trm_act (pk_trm_act varchar(20) primary key, act_classnames varchar(100), act_code varchar(20),
  act_level int, act_name varchar(100), act_reason varchar(200), act_route varchar(100), act_state int,
  actlength decimal(10,2), acttype int, approve_fee_sum decimal(16,2), approve_level int, apprvpsn varchar(20),
  apprvtype int, assist_unit varchar(60), bill_stat int, budget_fee_person decimal(16,2),
  budget_fee_sum decimal(16,2), budget_trip_fee decimal(16,2), budget_tuition_fee decimal(16,2),
  busitype varchar(20), checknote varchar(200), dr int default 0, entrepreneur varchar(60), fact_tr_personnum int,
  fee_from varchar(60), is_ss_release char(1), islayout char(1), issigncotract char(1), isstartflag char(1),
  leader_approv_fee decimal(16,2), method varchar(20), methodnames varchar(60), personclassnames varchar(60),
  pk_act_class varchar(20), pk_corp varchar(4), pk_deptdoc varchar(20), pk_eval_model varchar(20),
  pk_layout varchar(20), pk_personcl varchar(20), pk_trm_rs_ref varchar(20), plan_tr_personnum int,
  preside_corp varchar(4), principal varchar(60), principal_phone varchar(30), purveyor varchar(60),
  release_range varchar(60), release_timebegin char(10), release_timeend char(10), snup_begindt char(10),
  snup_condition varchar(200), snup_enddt char(10), submitdatetime char(19), tr_item varchar(60),
  traim varchar(200), trbegindt char(10), trcontent varchar(200), trenddt char(10), trground varchar(60),
  trm_approv_fee decimal(16,2), trm_location varchar(100), trmoney decimal(16,2), trnote varchar(200),
  trobjs varchar(100), trpsnmoney decimal(16,2), trpsnsum int, ts char(19), write_dt char(10), writepsn varchar(20));
create table trm_publish_psn (pk_trm_act varchar(20), pk_psndoc varchar(20));
create table trm_billpsndoc (pk_trm_billpsndoc varchar(20) primary key, pk_trm_act varchar(20),
  pk_psndoc varchar(20), apprflag int, source_type int, sign_time char(10), taketr_reason varchar(200),
  taketrm_method int, dr int default 0, ts char(19));
create trigger trm_billpsndoc_count after insert, update, delete on trm_billpsndoc for each row
  call 'nc.itf.hr.trm.trm_004_1.ActPersonCount';
create table trm_rs_course (pk_trm_rs_course varchar(20) primary key, course_name varchar(100));
create table trm_act_course (pk_trm_course varchar(20) primary key, pk_trm_act varchar(20),
  pk_trm_cw_ref varchar(20), teachername varchar(60));
create table trm_act_plan (pk_trm_act_plan varchar(20) primary key, pk_trm_course varchar(20),
  pk_trm_act varchar(20), act_date char(10), act_time decimal(6,1), act_add varchar(100));
create table hi_psndoc_training (pk_psndoc_sub varchar(20) primary key, pk_psndoc varchar(20),
  act_name varchar(100), begindate char(10), enddate char(10), trm_hours decimal(6,1), trm_result varchar(60));
create table hi_psndoc_trmcourse (pk_psndoc_trmcourse varchar(20) primary key, pk_psndoc_sub varchar(20),
  pk_course varchar(20), course_score decimal(6,1));
create table hrcm_traincont (pk_traincont varchar(20) primary key, pk_psndoc varchar(20), vcontcode varchar(30),
  iconttype int, contstartdate char(10), contenddate char(10), signdate char(10), iserviceyear decimal(4,1),
  pk_majorcorp varchar(4), isrefer char(1));
create table trm_dept_req (pk_trm_dept_req varchar(20) primary key, req_name varchar(60), pk_trm_req varchar(20),
  pk_corp varchar(4), pk_deptdoc varchar(20), pk_psndoc varchar(20), bill_stat int, apprv_type int, req_type int,
  ishrssbill char(1), write_date char(10), write_psn varchar(20), checknote varchar(200));
create table trm_dept_req_dt (pk_trm_dept_req_dt varchar(20) primary key, pk_trm_dept_req varchar(20),
  trm_act_name varchar(100), item_type int, budget_psn_num int, tr_content varchar(200));
create table if not exists om_job (pk_om_job varchar(20) primary key, jobname varchar(60));
create table if not exists om_duty (pk_om_duty varchar(20) primary key, dutyname varchar(60));
create table if not exists hr_noticeclass (pk_noticeclass varchar(20), pk_corp varchar(4), vvarcontent varchar(2000));
create table if not exists hr_notice_outbox (pk_noticeclass varchar(20), pk_corp varchar(4), sender varchar(20),
  receiver varchar(20), email varchar(60), content varchar(4000));
create table if not exists pub_billcode (billtype varchar(20), pk_corp varchar(4), lastno int);
create table if not exists pub_sysinit (pk_corp varchar(4), initcode varchar(30), value varchar(60));
