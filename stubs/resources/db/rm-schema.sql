-- Stand-in for the ERP host's recruitment tables (rm_*) and attachment table: only the tables and
-- columns that some SQL or view of the recruitment portal uses.
create table rm_psnbasdoc (pk_psnbasdoc varchar(20) primary key, reg_date varchar(10), reg_status_date varchar(10),
  email varchar(60), id varchar(20), psnname varchar(60), sex varchar(30), birthdate varchar(10), pk_corp varchar(4),
  reg_status int, reg_talent_bank_flag char(1), reg_data_source int, reg_type int);
create table rm_job_lib (pk_job_lib varchar(20) primary key, job_name varchar(60));
create table rm_empty_job (pk_empty_job varchar(20) primary key, pk_job_lib varchar(20), pk_issue_corp varchar(4),
  pk_hire_corp varchar(4), pk_hire_dept varchar(20), hire_num int, begin_date varchar(10), end_date varchar(10));
create table rm_psndoc_reg_job (pk_reg_job varchar(20) primary key, pk_psnbasdoc varchar(20), pk_reg_corp varchar(4),
  pk_reg_dept varchar(20), pk_job_lib varchar(20), pk_empty_job varchar(20), reg_date varchar(10));
create table rm_psndoc_grpdef1 (pk_sub_psndoc varchar(20) primary key, pk_psnbasdoc varchar(20), groupdef1 varchar(60));
create table hr_attachment (pk_attachment varchar(20) primary key, pk_corp varchar(4), pk_user varchar(20),
  upload_date varchar(10), attachment_name varchar(200), attachment_size int, pk_object varchar(20),
  object_type varchar(30), view_times int, attachment blob);
