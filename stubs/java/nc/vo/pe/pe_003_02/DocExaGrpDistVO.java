package nc.vo.pe.pe_003_02;

public class DocExaGrpDistVO extends nc.vo.pub.SuperVO {
}
