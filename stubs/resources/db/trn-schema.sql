-- Stand-in for the ERP host's tables behind the staff-change bills: corp parameters, bill code
-- numbering (shared with trm, hence "if not exists").
create table if not exists pub_billcode (billtype varchar(20), pk_corp varchar(4), lastno int);
create table if not exists pub_sysinit (pk_corp varchar(4), initcode varchar(30), value varchar(60));
