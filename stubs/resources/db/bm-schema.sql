-- Stand-in for the ERP host's welfare tables (bm_*): classes, their items by period, and the
-- values of each person (bm_data) and of each person's own account (bm_psndata).
create table bm_class (pk_bm_class varchar(20) primary key, classname varchar(60), pk_corp varchar(4));
create table bm_classitem (bmclassid varchar(20), cyear char(4), cperiod char(2), itemname varchar(60),
  fldcode varchar(20), percition int, property int);
create table bm_data (psnid varchar(20), bmclassid varchar(20), cfundyear char(4), cfundmonth char(2), dr int default 0,
  fbmbase decimal(16,2), fpsnscale decimal(8,4), fpsnpaynum decimal(16,2), fdeptscale decimal(8,4), fdeppaynum decimal(16,2));
create table bm_psndata (psnid varchar(20), bmclassid varchar(20), cfundyear char(4), cfundmonth char(2), dr int default 0,
  fbmbase decimal(16,2), fpsnscale decimal(8,4), fpsnpaynum decimal(16,2), fdeptscale decimal(8,4), fdeppaynum decimal(16,2));
