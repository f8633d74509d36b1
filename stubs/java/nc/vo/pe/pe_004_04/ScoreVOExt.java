package nc.vo.pe.pe_004_04;

public class ScoreVOExt extends nc.vo.pub.SuperVO {
}
