/*
 * Stand-in for the ERP host's key event and summary service: the key events (pe_com_event, named k
 * in the condition, which may end with its order) of one kind of examinee, with the examinee's
 * name and unit.
 */
package nc.itf.pe.pe_002_03;

import nc.impl.pe.PeDB;
import nc.vo.pe.pe_002_03.ComEventVO;
import nc.vo.pub.BusinessException;

public class IKeyEventAndSumServiceImpl implements IKeyEventAndSumService {

	public ComEventVO[] queryKeyEventVOByCondition(String ds, String condition, int applyObj) throws BusinessException {
		return PeDB.vos(ComEventVO.class, "select k.*, p.psnname, c.unitname from pe_com_event k"
				+ " left join bd_psndoc p on p.pk_psndoc = k.pk_examinee left join bd_corp c on c.pk_corp = k.pk_corp"
				+ " where k.apply_obj = ? and " + condition, applyObj);
	}
}
