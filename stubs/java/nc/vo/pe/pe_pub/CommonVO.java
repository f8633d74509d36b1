package nc.vo.pe.pe_pub;

public class CommonVO extends nc.vo.pub.SuperVO {
}
