package nc.vo.pe.pe_003_01;

public class DocumentVOExt extends nc.vo.pub.SuperVO {
}
