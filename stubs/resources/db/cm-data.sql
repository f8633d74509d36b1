-- Stand-in demo data of contracts: the contract sets; Li Ming's labor contract and its renewal (with
-- the user-defined fields overtime and remark), a user-defined agreement; templates: a labor
-- contract, an agreement (both gzip-compressed RTF) and one stored as plain text (not a Word
-- document). The Head Office counts probation in days (PROBUNIT 0) and terms in months.
insert into hr_setdict (pk_setdict, setcode, setname, isuserdef, showorder) values
  ('0001SETDICTCM00001','hi_psndoc_ctrt','Labor contract','N',1),('0001SETDICTCM00002','hrcm_postcont','Dispatch contract','N',2),
  ('0001SETDICTCM00003','hrcm_secrecycont','Secrecy agreement','N',3),('0001SETDICTCM00004','hrcm_traincont','Training contract','N',4),
  ('1001SETDICTCM00005','hi_psndoc_usercont','Agreement','Y',5);
insert into hr_flddict (pk_flddict, pk_setdict, fldcode, datatype, create_pk_corp, isshare, isdisplay, isuserdef, showorder) values
  ('1001FLDDICTCM00001','0001SETDICTCM00001','def_overtime',5,'1001','N','Y','Y',1),
  ('1001FLDDICTCM00002','0001SETDICTCM00001','def_remark',9,'1001','N','Y','Y',2),
  ('1002FLDDICTCM00003','0001SETDICTCM00001','def_branch',0,'1002','N','Y','Y',3);
insert into hi_psndoc_ctrt values
  ('1001CTRT0000000001','0001PSNBAS00001','1001','1001','HT-2023-001','2023-01-01',null,36,'2023-01-01','2025-12-31',1,'北京','Y','First contract'),
  ('1001CTRT0000000002','0001PSNBAS00001','1001','1001','HT-2026-001','2025-12-20',null,36,'2026-01-01','2028-12-31',3,'北京',null,null),
  ('1001CTRT0000000003','0001PSNBAS00003','1001','1001','HT-2024-007','2024-02-01',null,24,'2024-02-01','2026-01-31',1,'Shanghai','N',null);
insert into hi_psndoc_usercont values ('1001UCONT000000001','0001PSNBAS00001','AG-2026-01','2026-01-05','2026-01-05','2027-01-04',1,'上海','2026-01-06');
insert into hrcm_conttext values ('1001CONTTEXT000001','Labor contract',X'1f8b08000000000002036d8f5f6bc32014c5dff3297ce8c306a5747f18ac7d4ad4b581c514357d1282494d17a81a8c1b8492ef3edbe52d7b91eb39bf7b39e72a9c6f9e84347d7b7feaeefcfef2264eaa69d657d158e37d7509c31ab056b36fb31dc728fc44d33fbf824f595907ea0039597bb0d8a7e5811194c31272ca574798134e63c8499181be3d1b7502f21f8ca53b12234445275d847577b183521bb048d08d4b6216d05598489c61f030c9930673841fef8b5c39bd991d4ff02e2528e618783b333141376b3933528e699685f47ba043bbaf7e0bec8f72bed56ac622fc51e6474c799ae17b10687527cd10b2c082d212e6f4b0049d6b8d0ffdab61920b86ff0a8fd12fabee09b684010000'),
  ('1001CONTTEXT000002','Agreement',X'1f8b08000000000002033d8c3d0bc2301884f7fe8a77c828523f10d4296d42a9602aa63a05a4daa4149aa4a47190d2ff6eeae0723c77c7dd289c572b5199a1fdc9ab6ff69b9da8a552f1289435de3fbb0031f056f3b7394e53149c50c37a0bb871526a693ca07b5ab0322d0885a16d8caca19a439e670c1372056b009d6e24a3049754f4958ba8ee3bfb91f20028218f0b6709e6a4489781183ed305286775e86896b37904de02a28cfc0fa6e80be16055a3bc000000'),('1001CONTTEXT000003','Plain text',X'7b5c727466315c616e7369206e6f7420612073746f72656420576f726420646f63756d656e747d');
insert into pub_sysinit (pk_corp, initcode, value) values ('1001','PROBUNIT','0'),('1001','TERMUNIT','1');
