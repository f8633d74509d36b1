/*
 * Stand-in for the ERP host's shift type service: tbm_bclb and its work times tbm_bclb_b.
 */
package nc.itf.hr.ta;

import java.util.LinkedHashMap;
import java.util.Map;

import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.tbm.tbm_029.BclbHeaderVO;
import nc.vo.tbm.tbm_029.BclbItemVO;
import nc.vo.tbm.tbm_029.BclbVO;

public class IBclb029Impl implements IBclb029 {

	public BclbVO findBclbByPrimaryKey(String pkBclb) throws BusinessException {
		return (BclbVO) TaStore.dao().retrieveByPK(BclbVO.class, pkBclb);
	}

	public BclbHeaderVO findBclbHeaderByPrimaryKey(String pkBclb) throws BusinessException {
		return (BclbHeaderVO) TaStore.dao().retrieveByPK(BclbHeaderVO.class, pkBclb);
	}

	public BclbItemVO[] queryAllBclbItemBclb029(BclbHeaderVO bclb) throws BusinessException {
		return TaStore.rows(BclbItemVO.class, bclb.getPk_bclb(), "timeid").toArray(new BclbItemVO[0]);
	}

	public Map<String, BclbVO> queryBclbByCorpMap(String pkCorp) throws BusinessException {
		Map<String, BclbVO> map = new LinkedHashMap<String, BclbVO>();
		for (SuperVO vo : TaStore.dao().query(BclbVO.class, "pk_corp = ?", pkCorp))
			map.put(vo.getPrimaryKey(), (BclbVO) vo);
		return map;
	}
}
