package nc.itf.pe.pe_004_04;

public interface IScoreInputService {
}
