-- Stand-in for the ERP host's tables behind the bill pages: bill templates and the approval flow
-- (who checks a bill type in a corp; the work items of submitted bills).
create table pub_billtemplet (pk_billtemplet varchar(20) primary key, pk_billtypecode varchar(30));
create table pub_billtemplet_b (pk_billtemplet_b varchar(20) primary key, pk_billtemplet varchar(20),
  itemkey varchar(50), defaultshowname varchar(60), datatype int, pos int, table_code varchar(50),
  showorder int, showflag char(1), editflag char(1), listshowflag char(1), cardflag char(1),
  nullflag char(1), defaultvalue varchar(100));
create table pub_billtemplet_t (pk_billtemplet varchar(20), tabcode varchar(50), pos int);
create table pub_wf_def (pk_billtype varchar(20), pk_corp varchar(4), checkman varchar(20));
create table pub_workflownote (pk_checkflow varchar(20) primary key, billid varchar(20),
  pk_billtype varchar(20), checkman varchar(20), approvestatus int, checknote varchar(200),
  dealdate varchar(19));
