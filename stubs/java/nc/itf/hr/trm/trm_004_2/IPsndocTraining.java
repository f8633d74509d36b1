/*
 * Stand-in for the ERP host's service of persons' training records.
 */
package nc.itf.hr.trm.trm_004_2;

import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_004_2.PsndocTrainingVO;

public interface IPsndocTraining {

	void deletePsndocTrainingByVOs(PsndocTrainingVO[] vos) throws BusinessException;
}
