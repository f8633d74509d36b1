package nc.vo.pe.pe_004_06;

public class ScoAprindiVO extends nc.vo.pub.SuperVO {
}
