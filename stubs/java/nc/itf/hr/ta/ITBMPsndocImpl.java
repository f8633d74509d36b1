/*
 * Stand-in for the ERP host's attendance staff service: the tbm_psndoc record valid at a time.
 */
package nc.itf.hr.ta;

import java.util.List;

import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

public class ITBMPsndocImpl implements ITBMPsndoc {

	public TBMPsndocVO queryByPsnDateTime(String pkCorp, String pkPsndoc, UFDateTime time) throws BusinessException {
		List<SuperVO> list = TaStore.dao().query(TBMPsndocVO.class,
				"pk_corp = ? and pk_psndoc = ? and begindatetime <= ? and enddatetime >= ?", pkCorp, pkPsndoc,
				time.toString(), time.toString());
		return list.isEmpty() ? null : (TBMPsndocVO) list.get(0);
	}
}
