-- Stand-in for the ERP host's attendance tables: time items, time rules, periods, attendance staff,
-- calendars with shift types and their work times, public holidays, card records, manual attendance,
-- month report items and built month reports, leave balances, the attendance bills (an approved shift change
-- puts its new shift on the calendar), parameters, bill-code numbering.
-- Only the columns that some SQL, view or stand-in uses.
create table tbm_timeitem (pk_timeitem varchar(20) primary key, pk_corp varchar(4), timeitemcode varchar(10),
  timeitemname varchar(60), fathertimeitem varchar(20), timeitemunit int, leavesetperiod int, leavelimit char(1),
  leavesettlement int, dr int default 0, data_type int);
create table tbm_timerule (pk_corp varchar(4) primary key, isleave char(1), leavetomonth varchar(2),
  leavetoday varchar(2), changebillcodetype int, timedecimal int, mreportnode int, importdataflag char(1), signtimes int);
create table tbm_period (pk_period varchar(20) primary key, pk_corp varchar(4), timeyear varchar(4),
  timemonth varchar(2), begindate char(10), enddate char(10), jzflag int default 0);
create table tbm_psndoc (pk_tbm_psndoc varchar(20) primary key, pk_corp varchar(4), pk_psndoc varchar(20),
  begindate char(10), enddate char(10), begindatetime char(19), enddatetime char(19), tbm_prop int);
create table tbm_bclb (pk_bclb varchar(20) primary key, pk_corp varchar(4), lbmc varchar(60),
  ontime char(8), offtime char(8), resthours decimal(6,2), gzsj decimal(6,2), nightgzsj decimal(6,2), timebeginday int,
  timebegintime char(8), timeendday int, timeendtime char(8), nightbeginday int, nightbegintime char(8), nightendday int,
  nightendtime char(8), isautokg char(1), useovertmrule char(1), useontmrule char(1));
create table tbm_bclb_b (pk_bclb_b varchar(20) primary key, pk_bclb varchar(20), timeid int, kssj char(8), jssj char(8),
  wtbeginday int, wtendday int, checkinflag char(1), checkoutflag char(1));
create table tbm_psncalendar (pk_psncalendar varchar(30) primary key, pk_corp varchar(4), pk_psndoc varchar(20),
  calendar char(10), pk_bclb varchar(20), gzsj decimal(6,2), cancelflag char(1));
create table tbm_fzqxjb (pk_holiday varchar(20) primary key, pk_corp varchar(4), scope_start_datetime char(19),
  scope_end_datetime char(19), memo varchar(100));
create table tbm_importdata (pk_importdata varchar(30) primary key, pk_corp varchar(4), pk_psndoc varchar(20),
  timecardid varchar(20), calendartime char(19), datastatus int);
create table tbm_lateearly (pk_lateearly varchar(30) primary key, pk_corp varchar(4), pk_psndoc varchar(20),
  calendar char(10), absenthour decimal(6,2), nightabsenthour decimal(6,2), onebeginstatus int, oneendstatus int,
  twobeginstatus int, twoendstatus int, threebeginstatus int, threeendstatus int, fourbeginstatus int, fourendstatus int);
create table tbm_item (pk_tbm_item varchar(20) primary key, pk_corp varchar(4), item_db_code varchar(20),
  item_name varchar(60), data_type int);
create table tbm_monthstat (pk_corp varchar(4), pk_psndoc varchar(20), timeyear varchar(4), timemonth varchar(2),
  pk_item varchar(20), itemvalue varchar(20));
create table tbm_monthwork (pk_psndoc varchar(20), timeyear varchar(4), timemonth varchar(2), pk_class varchar(20),
  workdays decimal(6,2), workhours decimal(8,2), inum decimal(6,2), actualworkhours decimal(8,2));
create table tbm_lmholiday (pk_lmholiday varchar(30) primary key, pk_corp varchar(4), pk_psndoc varchar(20),
  pk_timeitem varchar(20), curyear varchar(4), curmonth varchar(2), realdayorhour decimal(10,2),
  yidayorhour decimal(10,2), restdayorhour decimal(10,2), lastdayorhour decimal(10,2), isseal char(1),
  calculatetime char(19), checkoutdate char(10));
create table tbm_leaveh (pk_leave_h varchar(30) primary key, pk_corp varchar(4), leaveid varchar(40),
  billname varchar(60), leavetype varchar(20), leaveyear varchar(4), leavemonth varchar(2), applier varchar(20),
  applydept varchar(20), applydate char(10), approvestatus int, isappbill char(1), ishrssbill char(1), dr int default 0,
  fun_code varchar(20), censor varchar(20), approvedate char(19), approveidea varchar(200));
create table tbm_leaveb (pk_leave_b varchar(30) primary key, pk_leave_h varchar(30), psncode varchar(20),
  pk_tbm_psndoc varchar(20), planbeginday char(10), planbegintime char(8), planendday char(10), planendtime char(8),
  leavebeginday char(10), leavebegintime char(8), leaveendday char(10), leaveendtime char(8), leavesumhour decimal(10,2),
  realdayorhour decimal(10,2), restdayorhour decimal(10,2), resteddayorhour decimal(10,2), lactationholidaytype int,
  pk_timeitem varchar(20), ifapprove char(1), leavepsnorder int, pk_agentpsn varchar(20), leavenote varchar(200));
create table tbm_overtimeh (pk_overtime_h varchar(30) primary key, pk_corp varchar(4), overtimeid varchar(40),
  billname varchar(60), overtimetype varchar(20), billsource int, applier varchar(20), applydept varchar(20),
  applydate char(10), approvestatus int, isappbill char(1), ishrssbill char(1), dr int default 0, fun_code varchar(20),
  censor varchar(20), approvedate char(19), approveidea varchar(200));
create table tbm_overtimeb (pk_overtime_b varchar(30) primary key, pk_overtime_h varchar(30), psncode varchar(20),
  pk_tbm_psndoc varchar(20), planbeginday char(10), planbegintime char(8), planendday char(10), planendtime char(8),
  overtimebeginday char(10), overtimebegintime char(8), overtimeendday char(10), overtimeendtime char(8),
  overtimetype varchar(20), pk_timeitem varchar(20), istorest char(1), ischeck char(1), deduct int,
  toresthour decimal(10,2), overtimesumhour decimal(10,2), sumhour decimal(10,2), ifapprove char(1),
  overtimepsnorder int, remark varchar(200));
create table tbm_awayh (pk_away_h varchar(30) primary key, pk_corp varchar(4), awayid varchar(40), billname varchar(60),
  awaytype varchar(20), applier varchar(20), applydept varchar(20), applydate char(10), approvestatus int,
  isappbill char(1), ishrssbill char(1), dr int default 0, fun_code varchar(20), censor varchar(20),
  approvedate char(19), approveidea varchar(200));
create table tbm_awayb (pk_away_b varchar(30) primary key, pk_away_h varchar(30), psncode varchar(20),
  pk_tbm_psndoc varchar(20), planbeginday char(10), planbegintime char(8), planendday char(10), planendtime char(8),
  awaybeginday char(10), awaybegintime char(8), awayendday char(10), awayendtime char(8), awaysumhour decimal(10,2),
  pk_timeitem varchar(20), ifapprove char(1), awaypsnorder int, pk_agentpsn varchar(20), remark varchar(200));
create table tbm_changeclassh (pk_changeclass_h varchar(30) primary key, pk_corp varchar(4), changeclassid varchar(40),
  billname varchar(60), applier varchar(20), applydept varchar(20), applydate char(10), approvestatus int,
  isappbill char(1), ishrssbill char(1), dr int default 0, fun_code varchar(20), censor varchar(20));
create table tbm_changeclassb (pk_changeclass_b varchar(30) primary key, pk_changeclass_h varchar(30),
  changeclassdate char(10), changeclassenddate char(10), remark varchar(200), psncode varchar(20), pk_tbm_psndoc varchar(20),
  ifapprove char(1), peopleorder int, pk_newclass varchar(20));
create trigger tbm_changeclassh_approved after update on tbm_changeclassh for each row call 'nc.itf.hr.ta.ChangeclassApproval';
create table tbm_signh (pk_signh varchar(30) primary key, pk_corp varchar(4), billcode varchar(40), billname varchar(60),
  pk_applier varchar(20), pk_applydept varchar(20), applydate char(10), approvestatus int, isappbill char(1),
  ishrssbill char(1), fun_code varchar(20), censor varchar(20));
create table tbm_signb (pk_signb varchar(30) primary key, pk_signh varchar(30), pk_psndoc varchar(20), pk_corp varchar(4),
  pk_tbm_psndoc varchar(20), signdate char(10), signtime char(8), signdatetime char(19), signstatus int, ifapprove char(1));
create table if not exists pub_sysinit (pk_corp varchar(4), initcode varchar(30), value varchar(60));
create table if not exists pub_billcode (billtype varchar(20), pk_corp varchar(4), lastno int);
