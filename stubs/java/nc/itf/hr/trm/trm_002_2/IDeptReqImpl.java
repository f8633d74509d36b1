/*
 * Stand-in for the ERP host's training requirement bill service, on trm_dept_req and
 * trm_dept_req_dt. A line's status says what to do with it: 2 insert, 1 update, 3 delete.
 */
package nc.itf.hr.trm.trm_002_2;

import nc.hr.utils.ResHelper;
import nc.itf.hr.trm.pub.TrmStore;
import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_002_2.REQDTVO;
import nc.vo.trm.trm_002_2.REQVO;

public class IDeptReqImpl implements IDeptReq {

	/** Inserts the bill with a new key, and its lines. */
	public REQVO insertDeptReqBillVO(REQVO vo) throws BusinessException {
		vo.setPrimaryKey(TrmStore.newKey());
		TrmStore.insert(vo);
		for (REQDTVO line : vo.getDeptReqDtVOs() == null ? new REQDTVO[0] : vo.getDeptReqDtVOs())
			if (line.getStatus() != 3)
				insertLine(vo, line);
		return vo;
	}

	private static void insertLine(REQVO vo, REQDTVO line) throws BusinessException {
		line.setPrimaryKey(TrmStore.newKey());
		line.setPk_trm_dept_req(vo.getPrimaryKey());
		TrmStore.insert(line);
	}

	/** Updates the bill and applies its changed lines. */
	public void saveAddLine(REQVO vo, REQDTVO[] lines) throws BusinessException {
		TrmStore.update(vo, null);
		for (REQDTVO line : lines) {
			if (line.getStatus() == 2)
				insertLine(vo, line);
			else if (line.getStatus() == 1)
				TrmStore.update(line, null);
			else if (line.getStatus() == 3)
				TrmStore.execute("delete from trm_dept_req_dt where pk_trm_dept_req_dt = ?", line.getPrimaryKey());
		}
	}

	/** Deletes a free bill (state 0) with its lines; a bill in its approval flow stays. */
	public void deleteDeptReqBillVO(REQVO vo, String billType) throws BusinessException {
		Object stat = TrmStore.value("select bill_stat from trm_dept_req where pk_trm_dept_req = ?", vo.getPrimaryKey());
		if (stat != null && ((Number) stat).intValue() != 0)
			throw new BusinessException(ResHelper.getString("trm_002_2", "UPPtrm-req-notfree"));
		TrmStore.execute("delete from trm_dept_req_dt where pk_trm_dept_req = ?", vo.getPrimaryKey());
		TrmStore.execute("delete from trm_dept_req where pk_trm_dept_req = ?", vo.getPrimaryKey());
	}
}
