/*
 * Stand-in for the ERP host's public holiday service: the holidays of tbm_fzqxjb by key.
 */
package nc.itf.hr.ta;

import java.util.HashMap;

import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.tbm.tbm_028.FzqxjbConvertVO;

public class IFzqxjb028Impl implements IFzqxjb028 {

	public HashMap<String, FzqxjbConvertVO> queryAllFzqxjbConvertVOByCorp2(String pkCorp) throws BusinessException {
		HashMap<String, FzqxjbConvertVO> map = new HashMap<String, FzqxjbConvertVO>();
		for (SuperVO vo : TaStore.dao().query(FzqxjbConvertVO.class, "pk_corp = ?", pkCorp))
			map.put(vo.getPrimaryKey(), (FzqxjbConvertVO) vo);
		return map;
	}
}
