/*
 * Shared integer codes for training records: four approval states, and two source codes that tell
 * applied bills apart from employee sign-ups.
 */
package nc.bs.hrss.trm;

public class TrainConstant {
	 public final static Integer APPR_FLAG_WRITTING = 0;//未提交     
	 public final static Integer APPR_FLAG_APPRING=1 ; //审批中               
	 public final static Integer APPR_FLAG_APPRED=2  ; //审批通过     
	 public final static Integer APPR_FLAG_NOT_APPR=3 ;//审批不通过  
	 
	  //单据来源     0：申请单据    1：员工报名
	 public final static Integer TRM_ACT_APPLY = 0;
	 public final static Integer EMPLOYEE_SINGUP = 1;
}
