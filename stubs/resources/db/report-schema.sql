-- Stand-in for the ERP host's tables that the department reports read: a person's sex, birth date
-- and political status, scope and duty dates; user-defined documents (titles, education, polity);
-- a person's technical titles and education.
create table if not exists bd_defdoc (pk_defdoc varchar(20) primary key);
alter table bd_defdoc add column if not exists doccode varchar(20);
alter table bd_defdoc add column if not exists docname varchar(60);
alter table bd_defdoc add column if not exists pk_defdoc1 varchar(20);
create table if not exists hi_psndoc_spetech (pk_psnbasdoc varchar(20));
alter table hi_psndoc_spetech add column if not exists ctechduty varchar(20);
alter table hi_psndoc_spetech add column if not exists lastflag char(1);
create table if not exists hi_psndoc_edu (pk_psnbasdoc varchar(20));
alter table hi_psndoc_edu add column if not exists education varchar(20);
alter table hi_psndoc_edu add column if not exists lasteducation char(1);
