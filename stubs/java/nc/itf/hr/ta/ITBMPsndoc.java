/*
 * Stand-in for the ERP host's attendance staff service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

public interface ITBMPsndoc {

	TBMPsndocVO queryByPsnDateTime(String pkCorp, String pkPsndoc, UFDateTime time) throws BusinessException;
}
