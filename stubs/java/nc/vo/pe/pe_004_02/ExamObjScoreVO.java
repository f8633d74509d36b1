/*
 * Stand-in for the ERP host's evaluation result of one examinee: the appraisal, the training
 * advice and its courses.
 */
package nc.vo.pe.pe_004_02;

public class ExamObjScoreVO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private AppraisalVO appraisalVO;
	private TrainingVO trainingVO;
	private TrnCourseVO[] trnCourseVOArray;

	public AppraisalVO getAppraisalVO() {
		return appraisalVO;
	}

	public void setAppraisalVO(AppraisalVO appraisalVO) {
		this.appraisalVO = appraisalVO;
	}

	public TrainingVO getTrainingVO() {
		return trainingVO;
	}

	public void setTrainingVO(TrainingVO trainingVO) {
		this.trainingVO = trainingVO;
	}

	public TrnCourseVO[] getTrnCourseVOArray() {
		return trnCourseVOArray;
	}

	public void setTrnCourseVOArray(TrnCourseVO[] trnCourseVOArray) {
		this.trnCourseVOArray = trnCourseVOArray;
	}
}
