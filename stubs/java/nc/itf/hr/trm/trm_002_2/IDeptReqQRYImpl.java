/*
 * Stand-in for the ERP host's training requirement query service: whether another bill of the
 * same requirement plan exists for the same person, or for the same department among the department
 * bills (req_type 0), in trm_dept_req.
 */
package nc.itf.hr.trm.trm_002_2;

import nc.itf.hr.trm.pub.TrmStore;
import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_002_2.REQVO;

public class IDeptReqQRYImpl implements IDeptReqQRY {

	public Boolean isExistSamePsnReq(REQVO vo) throws BusinessException {
		return exists(vo, "pk_psndoc", "");
	}

	public Boolean isExistSameDeptReq(REQVO vo) throws BusinessException {
		return exists(vo, "pk_deptdoc", " and req_type = 0");
	}

	private static Boolean exists(REQVO vo, String owner, String kind) throws BusinessException {
		Object n = TrmStore.value("select count(*) from trm_dept_req where pk_trm_req = ? and " + owner
				+ " = ? and pk_trm_dept_req <> ?" + kind, vo.getPk_trm_req(), vo.getAttributeValue(owner),
				vo.getPrimaryKey() == null ? "" : vo.getPrimaryKey());
		return Boolean.valueOf(((Number) n).intValue() > 0);
	}
}
