/*
 * Stand-in for the ERP host's training record service of persons' archives.
 */
package nc.itf.hr.trm.trm_004_2;

import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.trm.pub.UpdateFldsVO;
import nc.vo.trm.trm_004_11.PsndocVO;
import nc.vo.trm.trm_004_2.PsnCourseVO;
import nc.vo.trm.trm_004_2.PsndocTrainingVO;

public interface IPsnArc {

	SuperVO[] queryAllTrainRec(String condition) throws BusinessException;

	void savePsndocTraining(PsndocTrainingVO[] vos, UpdateFldsVO fields) throws BusinessException;

	void multAddPsndocTraining(PsndocVO[] psns, PsndocTrainingVO head, PsnCourseVO[] courses)
			throws BusinessException;
}
