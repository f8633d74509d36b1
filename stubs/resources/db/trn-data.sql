-- Demo data of the staff-change bills: transfer types (one to another corp), resignation types,
-- their items, the regularisation items of the group, corp parameters (bill codes of transfers and
-- resignations are numbered, approval needed), the approval flow (Wang Fang checks), and Li Ming's
-- bills: of each kind one free (two transfers); a passed transfer and regularisation; a rejected transfer (state
-- 102) and a rejected regularisation that the lists leave out; Chen Jing's free regularisation.
-- The names of old and new items begin as the language resources give those words (HRSS-TRN-000115 old, HRSS-TRN-000116 new).
insert into bd_defdoc (pk_defdoc, doccode, docname, pk_defdoclist) values
  ('1001STTYPE00000001','01','Transfer within the corp','HI_TRANSFER'),
  ('1001STTYPE00000002','02','Transfer to another corp','HI_TRANSFER'),
  ('1001STTYPE00000011','11','Resignation','HI_DIMISSION'),
  ('1001STTYPE00000012','12','Retirement','HI_DIMISSION');
insert into hi_sttype values ('1001STTYPE00000001','N'),('1001STTYPE00000002','Y'),('1001STTYPE00000011','N'),
  ('1001STTYPE00000012','N');
insert into hr_setdict (pk_setdict, setcode) values ('bd_psndoc_set000001','bd_psndoc');
insert into hr_flddict (pk_flddict, pk_setdict, fldcode, fldname, datatype) values
  ('bd_psndoc00000000004','bd_psndoc_set000001','pk_deptdoc','Department',0),
  ('bd_psndoc00000000003','bd_psndoc_set000001','pk_psncl','Person class',0);
insert into hr_trans_item values
  ('1001TRNITEM0000001','1001STTYPE00000001','1001','bd_psndoc00000000004','oldpk_deptdoc','HRSS-TRN-000115Department','Y',0,0,null,2,'Y','Y'),
  ('1001TRNITEM0000002','1001STTYPE00000001','1001','bd_psndoc00000000004','newpk_deptdoc','HRSS-TRN-000116Department','Y',0,0,null,2,'Y','Y'),
  ('1001TRNITEM0000003','1001STTYPE00000002','1001','bd_psndoc00000000004','oldpk_deptdoc','HRSS-TRN-000115Department','Y',0,0,null,2,'Y','Y'),
  ('1001TRNITEM0000004','1001STTYPE00000002','1001','bd_psndoc00000000004','newpk_deptdoc','HRSS-TRN-000116Department','Y',0,0,null,2,'Y','Y'),
  ('1001TRNITEM0000005','1001STTYPE00000002','1001','bd_psndoc00000000003','oldpk_psncl','HRSS-TRN-000115Person class','Y',1,0,null,2,'Y','N'),
  ('1001TRNITEM0000006','1001STTYPE00000002','1001','bd_psndoc00000000003','newpk_psncl','HRSS-TRN-000116Person class','Y',1,0,null,2,'N','N'),
  ('1001TRNITEM0000007','1001STTYPE00000012','1001','bd_psndoc00000000003','oldpk_psncl','HRSS-TRN-000115Person class','Y',0,0,null,2,'Y','Y'),
  ('1001TRNITEM0000008','1001STTYPE00000012','1001','bd_psndoc00000000003','newpk_psncl','HRSS-TRN-000116Person class','Y',0,0,null,2,'Y','Y'),
  ('0001TRNITEM0000001','BA','0001','bd_psndoc00000000003','pk_psncl','Person class','Y',0,0,null,2,'Y','Y');
-- A person's corp and class, read as the items' current values: columns added here, once the host's
-- rows are in (they are inserted without column names).
alter table bd_psnbasdoc add column if not exists pk_corp varchar(4);
alter table bd_psndoc add column if not exists pk_psncl varchar(20);
update bd_psnbasdoc set pk_corp = '1001';
update bd_psndoc set pk_psncl = '0001PSNCL00000001';
update hi_psndoc_ctrt set probegindate = '2026-01-01', probenddate = '2026-06-30' where pk_psndoc_sub = '1001CTRT0000000002';
insert into pub_sysinit (pk_corp, initcode, value) values ('1001','HRSMBJ01','Y'),('1001','HRTMBK01','Y'),
  ('1001','HR_RM005','N'),('1001','HRSMNEEDAPP','Y');
insert into pub_wf_def (pk_billtype, pk_corp, checkman) values ('BJ','1001','1001USER00002'),('BK','1001','1001USER00002'),
  ('BA','1001','1001USER00002');
insert into hrss_pfconfig (pk_billtype, billcodefield, billwriterfield, approverfield, approvestatusfield) values
  ('BJ','vbillno','pk_proposer',null,'ibillstate'),('BK','vbillno','pk_proposer',null,'ibillstate'),
  ('BA','vbillno','userid',null,'ibillstate');
insert into hi_stapplyb_h values
  ('1001TRNBJ000000001','BJ10010001','1001','BJ','1001USER00001','2026-11-02','1001STTYPE00000001','N','N','1001',null,'2026-12-01',null,8),
  ('1001TRNBJ000000002','BJ10019001','1001','BJ','1001USER00001','2026-09-01','1001STTYPE00000001','N','N','1001',null,'2026-10-01',null,1),
  ('1001TRNBJ000000003','BJ10019002','1001','BJ','1001USER00001','2026-10-01','1001STTYPE00000001','N','N','1001',null,'2026-11-01',null,102),
  ('1001TRNBJ000000004','BJ10019003','1001','BJ','1001USER00001','2026-11-20','1001STTYPE00000001','N','N','1001',null,'2027-03-01',null,8),
  ('1001TRNBK000000001','BK10010001','1001','BK','1001USER00001','2026-11-05','1001STTYPE00000011','N','N','1001',null,'2027-01-31',null,8);
insert into hi_stapplyb_b values
  ('1001TRNBJB00000001','1001TRNBJ000000001','1001PSN0000001','oldpk_deptdoc','1001DEPT000001'),
  ('1001TRNBJB00000002','1001TRNBJ000000001','1001PSN0000001','newpk_deptdoc','1001DEPT000002'),
  ('1001TRNBJB00000005','1001TRNBJ000000001','1001PSN0000001','psncode','E001'),
  ('1001TRNBJB00000006','1001TRNBJ000000001','1001PSN0000001','psnname','Li Ming'),
  ('1001TRNBJB00000003','1001TRNBJ000000002','1001PSN0000001','bapprove','Y'),
  ('1001TRNBJB00000004','1001TRNBJ000000003','1001PSN0000001','bapprove','N'),
  ('1001TRNBKB00000001','1001TRNBK000000001','1001PSN0000001','oldpk_deptdoc','1001DEPT000001');
insert into rm_regularappl_h values
  ('1001TRNBA000000001','BA-2026-001','1001','1001USER00001','2026-11-10',null,8),
  ('1001TRNBA000000002','BA-2026-002','1001','1001USER00001','2026-06-10',null,1),
  ('1001TRNBA000000003','BA-2026-003','1001','1001USER00001','2026-05-10',null,1),
  ('1001TRNBA000000004','BA-2026-004','1001','1001USER00004','2026-12-01',null,8);
insert into rm_regularappl_b values
  ('1001TRNBAB00000001','1001TRNBA000000001','1001PSN0000001','oldpk_psncl','0001PSNCL00000001'),
  ('1001TRNBAB00000002','1001TRNBA000000002','1001PSN0000001','isapprove','Y'),
  ('1001TRNBAB00000003','1001TRNBA000000003','1001PSN0000001','isapprove','N'),
  ('1001TRNBAB00000004','1001TRNBA000000004','1001PSN0000004','oldpk_psncl','0001PSNCL00000001'),
  ('1001TRNBAB00000005','1001TRNBA000000004','1001PSN0000004','newpk_psncl','0001PSNCL00000002');
