-- Stand-in for the ERP host's wage tables: currencies, wage classes with the users' rights, items
-- (wa_item: the group's system items; wa_classitem: a class's items by period), each person's values
-- (wa_data, one column f_<item id> an item), payslip layouts with their items; the mail outbox.
create table if not exists bd_currtype (pk_currtype varchar(20) primary key, currtypecode varchar(20), currtypename varchar(60));
create table wa_waclass (pk_wa_class varchar(20) primary key, vname varchar(60), pk_corp varchar(4), currid varchar(20));
create table wa_classpower (cuserid varchar(20), pk_wa_class varchar(20));
create table wa_item (pk_wa_item varchar(20) primary key, pk_corp varchar(4), iitemid int, vname varchar(60));
create table wa_classitem (pk_wa_classitem varchar(20) primary key, classid varchar(20), cyear char(4), cperiod char(2),
  iitemid varchar(10), vname varchar(60), iflddecimal int, iproperty int, idisplayseq int);
create table wa_data (pk_psnbasdoc varchar(20), pk_corp varchar(4), classid varchar(20), cyear char(4), cperiod char(2),
  dr int default 0, f_1 decimal(16,4), f_2 decimal(16,4), f_3 decimal(16,4), f_201 decimal(16,4));
create table wa_payslip (pk_payslip varchar(20) primary key, pk_corp varchar(4), accyear char(4), accperiod char(2),
  title varchar(60), type int);
create table wa_payslip_b (pk_payslip_item varchar(20) primary key, pk_payslip varchar(20), showorder int,
  item_displayname varchar(60), iitemtype int, iflddecimal int, ispre char(1), slip_item varchar(30), iitemid int);
create table if not exists pub_mail_outbox (sender varchar(60), receiver varchar(60), subject varchar(200),
  content varchar(2000), ts timestamp);
