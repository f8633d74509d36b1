-- Stand-in demo data of welfare: a pension class with its items in two periods, values of Li Ming
-- (E001) and of Zhao Lei (E002, in the managed department).
insert into bm_class values ('1001BMCLASS0001','Pension','1001');
insert into bm_classitem values
  ('1001BMCLASS0001','2026','01','Base','fbmbase',2,0),('1001BMCLASS0001','2026','01','Personal rate','fpsnscale',4,0),
  ('1001BMCLASS0001','2026','01','Personal pays','fpsnpaynum',2,1),('1001BMCLASS0001','2026','01','Company rate','fdeptscale',4,0),
  ('1001BMCLASS0001','2026','01','Company pays','fdeppaynum',2,1),
  ('1001BMCLASS0001','2026','02','Base','fbmbase',2,0),('1001BMCLASS0001','2026','02','Personal rate','fpsnscale',4,0),
  ('1001BMCLASS0001','2026','02','Personal pays','fpsnpaynum',2,1);
insert into bm_data values
  ('1001PSN0000001','1001BMCLASS0001','2026','01',0,8000,0.08,640,0.2,1600),
  ('1001PSN0000001','1001BMCLASS0001','2026','02',0,8200,0.08,656,0.2,1640),
  ('1001PSN0000003','1001BMCLASS0001','2026','01',0,6000,0.08,480,0.2,1200);
insert into bm_psndata values
  ('1001PSN0000001','1001BMCLASS0001','2026','01',0,8000,0.08,640,0.2,1600),
  ('1001PSN0000001','1001BMCLASS0001','2026','02',0,8200,0.08,656,0.2,1640),
  ('1001PSN0000003','1001BMCLASS0001','2026','01',0,6000,0.08,480,0.2,1200);
