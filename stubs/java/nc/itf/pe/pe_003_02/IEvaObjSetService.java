package nc.itf.pe.pe_003_02;

public interface IEvaObjSetService {
}
