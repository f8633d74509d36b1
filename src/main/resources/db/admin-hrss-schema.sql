-- The project's own tables of the info-set administration: the columns of hrss_sets that it
-- reads and writes (invisible, so that the earlier inserts without a column list still fit), and
-- the personnel map.
alter table hrss_sets add column if not exists set_class varchar(20) invisible;
alter table hrss_sets add column if not exists set_dictid varchar(20) invisible;
alter table hrss_sets add column if not exists set_type char(1) invisible;
alter table hrss_sets add column if not exists page_url varchar(100) invisible;
alter table hrss_sets add column if not exists act_flag char(1) invisible;
alter table hrss_sets add column if not exists edit_flag char(1) invisible;
alter table hrss_sets add column if not exists dr int invisible;
alter table hrss_sets add column if not exists ts char(19) invisible;
create table hrss_psnmap (
  pk_hrss_psnmap varchar(20) primary key,
  map_parent_id varchar(20),
  map_child_id varchar(20),
  map_child_type char(1),
  map_org char(1)
);
