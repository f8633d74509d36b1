/*
 * Stand-in for the ERP host's shift-change bill service: tbm_changeclassh and tbm_changeclassb,
 * checked against the person's other shift changes.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_011.ChangeclassbVO;
import nc.vo.tbm.tbm_011.ChangeclasshVO;

public class IChangeclassImpl implements IChangeclass {

	public void deleteBill(ChangeclasshVO head) throws BusinessException {
		TaStore.deleteBill(head, new ChangeclassbVO());
	}

	public String insertChangeClassBill(ChangeclasshVO head, ChangeclassbVO[] rows) throws BusinessException {
		return (String) TaStore.insertBill(head, rows)[0];
	}

	public String updateBill(ChangeclasshVO head, ChangeclassbVO[] deletedRows, ChangeclassbVO[] rows) throws BusinessException {
		TaStore.updateBill(head, rows);
		return "";
	}

	public ChangeclassbVO[] queryApplysChangeclass(String pkChangeclassh) throws BusinessException {
		return TaStore.rows(ChangeclassbVO.class, pkChangeclassh, "peopleorder").toArray(new ChangeclassbVO[0]);
	}

	/** A person's shift change may not overlap another one not refused. */
	public void validateSaveData(nc.vo.hr.tools.pub.HRAggVO bill) throws BusinessException {
		ChangeclasshVO head = (ChangeclasshVO) bill.getParentVO();
		for (Object o : bill.getChildrenVO()) {
			ChangeclassbVO row = (ChangeclassbVO) o;
			if (!TaStore.select(ChangeclassbVO.class, "select r.* from tbm_changeclassb r join tbm_changeclassh h on"
					+ " h.pk_changeclass_h = r.pk_changeclass_h where r.psncode = ? and h.approvestatus <> 0 and h.pk_changeclass_h <> ?"
					+ " and r.changeclassdate <= ? and r.changeclassenddate >= ?", row.getPsncode(), head.getPk_changeclass_h() == null
					? "" : head.getPk_changeclass_h(), row.getChangeclassenddate().toString(), row.getChangeclassdate().toString()).isEmpty())
				throw TaStore.error("TA-CHANGECLASS-OVERLAP");
		}
	}
}
