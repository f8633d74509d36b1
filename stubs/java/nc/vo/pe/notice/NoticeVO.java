package nc.vo.pe.notice;

public class NoticeVO extends nc.vo.pub.SuperVO {
}
