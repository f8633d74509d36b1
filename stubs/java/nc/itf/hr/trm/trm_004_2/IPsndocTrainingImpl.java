/*
 * Stand-in for the ERP host's service of persons' training records: deletes records with their
 * courses from hi_psndoc_training and hi_psndoc_trmcourse.
 */
package nc.itf.hr.trm.trm_004_2;

import nc.itf.hr.trm.pub.TrmStore;
import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_004_2.PsndocTrainingVO;

public class IPsndocTrainingImpl implements IPsndocTraining {

	public void deletePsndocTrainingByVOs(PsndocTrainingVO[] vos) throws BusinessException {
		for (PsndocTrainingVO vo : vos) {
			TrmStore.execute("delete from hi_psndoc_trmcourse where pk_psndoc_sub = ?", vo.getPk_psndoc_sub());
			TrmStore.execute("delete from hi_psndoc_training where pk_psndoc_sub = ?", vo.getPk_psndoc_sub());
		}
	}
}
