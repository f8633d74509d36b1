/*
 * Stand-in for the ERP host's value object of a course taken in a training record
 * (hi_psndoc_trmcourse): only the members called.
 */
package nc.vo.trm.trm_004_2;

import nc.vo.pub.SuperVO;

public class PsnCourseVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "hi_psndoc_trmcourse";
	}

	@Override
	public String getPKFieldName() {
		return "pk_psndoc_trmcourse";
	}

	public String getPk_course() {
		return getString("pk_course");
	}

	public void setPk_psndoc_sub(String pkPsndocSub) {
		setAttributeValue("pk_psndoc_sub", pkPsndocSub);
	}
}
