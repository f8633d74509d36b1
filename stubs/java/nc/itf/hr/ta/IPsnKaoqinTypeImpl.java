/*
 * Stand-in for the ERP host's attendance staff kind service: the persons in attendance (tbm_psndoc) meeting a condition
 * (which may begin with "and").
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_005.PsnKaoqinTypeVO;

public class IPsnKaoqinTypeImpl implements IPsnKaoqinType {

	public PsnKaoqinTypeVO[] queryPsn(String pkCorp, String where) throws BusinessException {
		return TaStore.select(PsnKaoqinTypeVO.class, "select distinct bd_psndoc.pk_psndoc pk_psnpk, bd_psndoc.psnname, bd_psndoc.psncode"
				+ " from tbm_psndoc join bd_psndoc on bd_psndoc.pk_psndoc = tbm_psndoc.pk_psndoc join bd_deptdoc on"
				+ " bd_deptdoc.pk_deptdoc = bd_psndoc.pk_deptdoc where tbm_psndoc.pk_corp = ? and "
				+ (where.trim().startsWith("and") ? "1 = 1 " : "") + where
				+ " order by bd_psndoc.psncode", pkCorp).toArray(new PsnKaoqinTypeVO[0]);
	}
}
