package nc.vo.pe.pe_005_01;

public class ComInterviewVOExt extends nc.vo.pub.SuperVO {
}
