package nc.vo.pe.pe_001_02;

public class ScoGradeVO extends nc.vo.pub.SuperVO {
}
