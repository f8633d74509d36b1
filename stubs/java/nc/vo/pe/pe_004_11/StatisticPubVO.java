package nc.vo.pe.pe_004_11;

public class StatisticPubVO extends nc.vo.pub.SuperVO {
}
