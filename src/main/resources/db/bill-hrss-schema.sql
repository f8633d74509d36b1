-- The approval-flow settings of each bill type that a self-service page submits: the head fields
-- that hold the bill code, the writer, the approver and the approval status.
create table hrss_pfconfig (pk_billtype varchar(20) primary key, billcodefield varchar(50),
  billwriterfield varchar(50), approverfield varchar(50), approvestatusfield varchar(50));
