package nc.vo.pe.pe_004_11;

public class DistMonitorVO extends nc.vo.pub.SuperVO {
}
