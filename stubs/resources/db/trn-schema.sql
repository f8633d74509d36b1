-- Stand-in for the ERP host's tables behind the staff-change bills: corp parameters, bill code
-- numbering (shared with trm, hence "if not exists").
create table if not exists pub_billcode (billtype varchar(20), pk_corp varchar(4), lastno int);
create table if not exists pub_sysinit (pk_corp varchar(4), initcode varchar(30), value varchar(60));
-- Staff-change types (user-defined documents of the lists HI_TRANSFER and HI_DIMISSION), whether a
-- type moves the person to another corp, and the items each type changes (staff-change item
-- settings; the regularisation's items under the type BA, per corp).
create table if not exists bd_defdoc (pk_defdoc varchar(20) primary key);
alter table bd_defdoc add column if not exists doccode varchar(20);
alter table bd_defdoc add column if not exists docname varchar(60);
alter table bd_defdoc add column if not exists pk_defdoclist varchar(20);
create table hi_sttype (pk_sttype varchar(20) primary key, bcrosscorp char(1));
create table hr_trans_item (pk_trans_item varchar(20) primary key, pk_sttype varchar(20), pk_corp varchar(4),
  pk_dictitem varchar(20), itemkey varchar(50), itemname varchar(60), isdisplay char(1), disorder int, datatype int,
  reftype varchar(30), singleorboth int, isdefault char(1), ismustnotnull char(1));
-- The data dictionary: information sets (tables) and their items (columns).
create table if not exists hr_setdict (pk_setdict varchar(20) primary key);
alter table hr_setdict add column if not exists setcode varchar(40);
create table if not exists hr_flddict (pk_flddict varchar(20) primary key);
alter table hr_flddict add column if not exists pk_setdict varchar(20);
alter table hr_flddict add column if not exists fldcode varchar(40);
alter table hr_flddict add column if not exists fldname varchar(60);
alter table hr_flddict add column if not exists datatype int;
-- The probation of a labour contract (invisible columns: the contracts' rows are inserted without
-- column names; a person's corp and class: trn-data.sql, after the host's rows).
create table if not exists hi_psndoc_ctrt (pk_psndoc_sub varchar(20) primary key, pk_psnbasdoc varchar(20),
  begindate char(10));
alter table hi_psndoc_ctrt add column if not exists probegindate varchar(10) invisible;
alter table hi_psndoc_ctrt add column if not exists probenddate varchar(10) invisible;
-- The bills: staff change (transfer BJ, resignation BK) and regularisation (BA), head and rows (one
-- item value of one person a row); ibillstate is the approval state (8 free, 3 submitted, 1 passed).
create table hi_stapplyb_h (pk_hi_stapplyb_h varchar(20) primary key, vbillno varchar(40), pk_corp varchar(4),
  pk_billtype varchar(4), pk_proposer varchar(20), dappldate varchar(10), pk_sttype varchar(20), isin char(1),
  bpreform char(1), pk_currcorp varchar(4), pk_aimcorp varchar(4), deffectdate varchar(10),
  pk_businesstype varchar(20), ibillstate int);
create table hi_stapplyb_b (pk_hi_stapplyb_b varchar(20) primary key, pk_hi_stapplyb_h varchar(20),
  pk_psndoc varchar(20), pk_stitem varchar(50), vresult varchar(100));
create table rm_regularappl_h (pk_rm_apply_h varchar(20) primary key, vbillno varchar(40), pk_corp varchar(4),
  userid varchar(20), dapplydate varchar(10), pk_busitype varchar(20), ibillstate int);
create table rm_regularappl_b (pk_rm_apply_b varchar(20) primary key, pk_rm_apply_h varchar(20),
  pk_psndoc varchar(20), pk_flddict varchar(50), vvalue varchar(100));
