/*
 * Stand-in for the ERP host's attendance staff service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

public interface ITBMPsndoc {

	TBMPsndocVO queryByPsnDateTime(String pkCorp, String pkPsndoc, UFDateTime time) throws BusinessException;

	/** The staff records within the dates whose persons meet the condition, by person, with names. */
	java.util.Map<String, java.util.List<TBMPsndocVO>> queryTBMPsndocsByDatePeriod(String pkCorp, String where,
			nc.vo.pub.lang.UFDate begin, nc.vo.pub.lang.UFDate end, boolean withNames) throws BusinessException;
}
