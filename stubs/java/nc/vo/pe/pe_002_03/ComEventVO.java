package nc.vo.pe.pe_002_03;

public class ComEventVO extends nc.vo.pub.SuperVO {
}
