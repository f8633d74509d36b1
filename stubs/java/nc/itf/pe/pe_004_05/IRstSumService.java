package nc.itf.pe.pe_004_05;

public interface IRstSumService {
}
