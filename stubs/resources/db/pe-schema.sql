-- Stand-in for the ERP host's performance appraisal tables (pe_*) and the HR parameter, mail and
-- wage period tables they use: only the tables and columns that some SQL or view uses.
create table pe_period (pk_period varchar(20) primary key, period_code varchar(20), period_name varchar(60));
create table pe_document (pk_pe_doc varchar(20) primary key, doc_code varchar(20), doc_name varchar(60),
  doc_status int, doc_type int, apply_obj int, eva_definish char(1), pk_corp varchar(4), pk_period varchar(20),
  pk_pe_scogrd varchar(20), eva_fdate char(10), eva_tdate char(10), force_dist_way int, force_strict char(1));
create table pe_doc_exagrp (pk_pe_docexagrp varchar(20) primary key, pk_pe_doc varchar(20),
  pk_pe_exa_group varchar(20), grp_status int, grp_name varchar(60), force_dist_way int);
create table pe_exa_list (pk_pe_exalist varchar(20) primary key, pk_examinee varchar(20), pk_pe_exagroup varchar(20));
create table pe_exa_group (pk_pe_exagroup varchar(20) primary key);
create table pe_exa_paper (pk_pe_exapaper varchar(20) primary key, pk_pe_doc varchar(20), pk_corp varchar(4),
  pk_examinee varchar(20), pk_pe_exagroup varchar(20), pk_pe_paper varchar(20), paper_inherit int,
  exavalue_inherit int, exa_flag int, rel_definish char(1), rel_finish_time char(19), apr_status int,
  apr_status_time char(19), apr_mode int, pk_rel_apr varchar(20), apply_obj int, create_node int,
  pk_curr_apr varchar(20), pk_last_apr varchar(20), apr_desc varchar(1000));
create table pe_paper (pk_pe_paper varchar(20) primary key, pk_corp varchar(4), pap_code varchar(40),
  pap_name varchar(100), apply_obj int, create_node int, seal_flag char(1), pk_src_paper varchar(20));
create table pe_doc_paper (pk_pe_docpap varchar(20) primary key, pk_pe_doc varchar(20), pk_pe_paper varchar(20),
  pk_pap_corp varchar(4), pk_pap_dept varchar(20), pk_pap_psn varchar(20), pk_pap_apr varchar(20),
  pk_curr_apr varchar(20), pk_last_apr varchar(20), apr_mode int, apr_status int, apr_desc varchar(200),
  apr_status_time char(19), pap_definish char(1), pap_finish_time char(19));
create table pe_indicator (pk_pe_indi varchar(20) primary key, indi_code varchar(20), indi_name varchar(60),
  apply_obj int, indi_flag int, indi_prop int, indi_sumrule int, pk_corp varchar(4), pk_indi_parent varchar(20),
  seal_flag char(1), unit varchar(20), sco_standard varchar(200), remark varchar(200), pk_pe_scogrd varchar(20),
  pk_pe_scorule varchar(20));
create table pe_pap_indi (pk_pe_papindi varchar(20) primary key, pk_pe_paper varchar(20), pk_indi_child varchar(20),
  pk_indi_parent varchar(20), indi_name varchar(60), indi_type int, indi_weight decimal(10,4),
  act_weight decimal(10,4), mark_way int, disp_seq int, parent_list varchar(200), pk_sco_grade varchar(20),
  pk_sco_rule varchar(20), remark varchar(200), sco_standard varchar(200), unit varchar(20),
  value_high varchar(20), value_low varchar(20), value_middle varchar(20));
create table pe_exa_value (pk_pe_evaval varchar(20) primary key, pk_pe_exapaper varchar(20),
  pk_indi_child varchar(20), pk_indi_parent varchar(20), value_high varchar(20), value_low varchar(20),
  value_middle varchar(20), act_weight decimal(10,4), remark varchar(200));
create table pe_exa_eva (pk_pe_exaeva varchar(20) primary key, pk_pe_exapaper varchar(20), eva_flag int,
  eva_turn int, eva_weight decimal(10,4), pk_evaluationer varchar(20), pk_eva_corp varchar(4),
  pk_eva_history varchar(20), pk_psnbasdoc varchar(20), pk_cls_docdef varchar(20));
create table pe_exa_eva_indi (pk_pe_exaevaindi varchar(20) primary key, pk_pe_exaeva varchar(20),
  pk_indicator varchar(20), eva_weight decimal(10,4));
create table pe_eva_class (pk_pe_evaclass varchar(20) primary key, pk_cls_docdef varchar(20), cls_type int,
  pk_corp varchar(4));
create table pe_doc_evacls (pk_pe_docevacls varchar(20) primary key, pk_pe_doc varchar(20),
  pk_pe_evaclass varchar(20), eva_turn int, weight decimal(10,4), edit_flag char(1), show_flag char(1));
create table pe_eva_dlist (pk_pe_evaclass varchar(20), dyn_class int);
create table pe_eva_list (pk_pe_evalist varchar(20) primary key, pk_pe_evaclass varchar(20),
  pk_evaluationer varchar(20), pk_eva_corp varchar(4), pk_eva_history varchar(20), pk_psnbasdoc varchar(20));
create table pe_score_rule (pk_pe_scorule varchar(20) primary key, rule_name varchar(60), rule_type int,
  pk_pe_formula varchar(20), mantissa int, decimal_digits int, score_max decimal(12,4), score_min decimal(12,4));
create table pe_sco_rule (pk_pe_scorule varchar(20) primary key, src_low decimal(12,4), src_high decimal(12,4),
  score_low decimal(12,4), score_high decimal(12,4));
create table pe_formula (pk_pe_formula varchar(20) primary key, expression varchar(400));
create table pe_sco_grditem (pk_pe_scogrditem varchar(20) primary key, pk_pe_scogrd varchar(20),
  pk_grd_docdef varchar(20), score_min decimal(12,4), score_max decimal(12,4));
create table pe_score (pk_pe_score varchar(20) primary key, pk_pe_doc varchar(20), pk_examinee varchar(20),
  pk_psnbasdoc varchar(20), pk_pe_exagroup varchar(20), adjust_flag int, result_status int,
  ori_score decimal(12,4));
create table pe_sco_indi (pk_pe_scoindi varchar(20) primary key, pk_pe_score varchar(20),
  pk_indi_child varchar(20), indi_name varchar(60), indi_type int, indi_weight decimal(10,4), mark_way int,
  rule_type int, pk_sco_rule varchar(20), pk_sco_grade varchar(20), pk_indi_parent varchar(20), parent_list varchar(200),
  value_low varchar(20), value_middle varchar(20), value_high varchar(20), disp_seq int);
create table pe_sco_eva (pk_pe_scoeva varchar(20) primary key, pk_pe_score varchar(20), pk_pe_doc varchar(20),
  eva_turn int, eva_weight decimal(10,4), ori_score decimal(12,4), ori_grade varchar(20),
  ori_grade_name varchar(60), mark_status int, pk_evaluationer varchar(20), pk_psnbasdoc varchar(20),
  pk_pe_appraisal varchar(20), pk_pe_training varchar(20), apply_obj int);
create table pe_sco_evaindi (pk_pe_scoevaindi varchar(20) primary key, pk_pe_scoeva varchar(20),
  pk_pe_scoindi varchar(20), ori_score decimal(12,4), ori_grade varchar(20), ori_grade_name varchar(60),
  value_actual varchar(20), remark varchar(200), eva_weight decimal(10,4), indi_type int, indi_sco_flag char(1));
create table pe_sco_extr (pk_pe_scoextr varchar(20) primary key, pk_pe_score varchar(20), extr_name varchar(60),
  extr_value decimal(12,4));
create table pe_appraisal (pk_pe_appraisal varchar(20) primary key, evaluation varchar(400), mend_adv varchar(400));
create table pe_training (pk_pe_training varchar(20) primary key, trn_advice varchar(400));
create table pe_trn_course (pk_pe_trncourse varchar(20) primary key, pk_pe_training varchar(20),
  course_name varchar(60));
create table pe_workflow_note (pk_pe_wfn varchar(20) primary key, wfn_class int, wfn_busi_pk varchar(20),
  exec_psnbasdoc varchar(20), pk_apr_psnbasdoc varchar(20), apr_result int, apr_note varchar(200),
  apr_time char(19));
create table pe_sco_apr (pk_pe_scoapr varchar(20) primary key, pk_pe_score varchar(20), apr_status int);
create table pe_approver (pk_pe_approver varchar(20) primary key, pk_pe_aprgroup varchar(20), apr_level int,
  pk_spe_approver varchar(20), pk_psnbasdoc varchar(20));
create table pe_aprgroup (pk_pe_aprgroup varchar(20) primary key, aprgroup_name varchar(60), pk_corp varchar(4));
create table if not exists bd_defdoc (pk_defdoc varchar(20) primary key);
alter table bd_defdoc add column if not exists doccode varchar(20);
alter table bd_defdoc add column if not exists docname varchar(60);
create table if not exists hr_par_value (pk_par_value varchar(20) primary key, par_code varchar(30),
  use_obj varchar(20), par_value varchar(60));
create table if not exists hr_par_def (par_code varchar(30) primary key, par_value varchar(60));
create table if not exists hr_mailconfig (pk_corp varchar(4) primary key, vsourceaddress varchar(60));
create table if not exists wa_period (pk_wa_period varchar(20) primary key, pk_corp varchar(4), cyear char(4),
  cperiod char(2), cstartdate char(10), cenddate char(10));
alter table pe_score add column result_score decimal(12,4);
alter table pe_score add column result_grade varchar(20);
alter table pe_score add column result_grade_name varchar(60);
alter table pe_score add column result_publish char(1);
create table pe_com_event (pk_pe_comevent varchar(20) primary key, pk_corp varchar(4), pk_examinee varchar(20),
  event_name varchar(60), period_code varchar(20), event_pro varchar(20), accurent_date char(10),
  event_desc varchar(400), event_definish int, event_definish_time char(19), remark varchar(200),
  pk_note_by varchar(20), note_time char(19), apply_obj int);
create table pe_com_interview (pk_pe_cominterview varchar(20) primary key, pk_pe_doc varchar(20),
  pk_examinee varchar(20), pk_presider varchar(20), view_date char(10), view_content varchar(400),
  remark varchar(200), pk_note_by varchar(20), note_time char(19), interviewaddress varchar(60),
  betterbehave varchar(200), shortage varchar(200), improvement varchar(200), advices varchar(200),
  pk_pe_score varchar(20), create_node int, view_status int);
create table pe_com_sumup (pk_pe_com_sumup varchar(20) primary key, pk_pe_doc varchar(20), pk_examinee varchar(20),
  sumup_content varchar(2000), note_time char(19), sumup_definish_time char(19));
create table pe_doc_gather (pk_pe_doc varchar(20), pk_base_doc varchar(20));
alter table pe_score add column pk_corp varchar(4);
alter table pe_score add column apr_turn_next int;
alter table pe_score add column apr_turn_count int;
alter table pe_score add column apr_score decimal(12,4);
alter table pe_score add column apr_grade varchar(20);
alter table pe_score add column apr_coef decimal(12,4);
alter table pe_score add column adj_score decimal(12,4);
alter table pe_score add column adj_grade varchar(20);
alter table pe_score add column adj_coef decimal(12,4);
alter table pe_score add column res_score decimal(12,4);
alter table pe_score add column res_grade varchar(20);
alter table pe_score add column res_coef decimal(12,4);
alter table pe_sco_apr add column pk_psnbasdoc varchar(20);
alter table pe_sco_apr add column pk_approver varchar(20);
alter table pe_sco_apr add column apr_turn int;
alter table pe_sco_apr add column apr_score decimal(12,4);
alter table pe_sco_apr add column apr_grade varchar(20);
alter table pe_sco_apr add column apr_coef decimal(12,4);
create table pe_sco_aprindi (pk_pe_scoaprindi varchar(20) primary key, pk_pe_scoapr varchar(20),
  pk_pe_scoindi varchar(20), apr_score decimal(12,4));
create table pe_doc_exagrp_dist (pk_pe_grpdist varchar(20) primary key, pk_pe_doc varchar(20),
  pk_pe_exa_group varchar(20), pk_grditem varchar(20), dist_value_scale decimal(8,2));
create table pe_sco_grade (pk_pe_scogrd varchar(20) primary key, grade_name varchar(60));
create table pe_sco_coef (pk_pe_scocoef varchar(20), pk_grditem varchar(20), coef decimal(8,4));
