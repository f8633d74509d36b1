package nc.itf.pe.pe_004_06;

public interface IExamResultCheckService {
}
