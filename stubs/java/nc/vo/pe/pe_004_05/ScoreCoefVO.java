package nc.vo.pe.pe_004_05;

public class ScoreCoefVO extends nc.vo.pub.SuperVO {
}
