/*
 * Stand-in for the ERP host's overtime bill service: tbm_overtimeh and tbm_overtimeb, checked against other overtime and the shifts.
 */
package nc.itf.hr.ta;

import java.util.List;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_013.OvertimebVO;
import nc.vo.tbm.tbm_013.OvertimehVO;

public class IOvertimeImpl implements IOvertime {

	public OvertimehVO queryBillByPKOvertime(String pkOvertimeh) throws BusinessException {
		return (OvertimehVO) TaStore.dao().retrieveByPK(OvertimehVO.class, pkOvertimeh);
	}

	public Object[] insertOverTimeBill(OvertimehVO head, OvertimebVO[] rows) throws BusinessException {
		return TaStore.insertBill(head, rows);
	}

	public void updateBill(OvertimehVO head, OvertimebVO[] rows) throws BusinessException {
		TaStore.updateBill(head, rows);
	}

	public OvertimebVO[] queryAllApp(String pkOvertimeh) throws BusinessException {
		return TaStore.rows(OvertimebVO.class, pkOvertimeh, "overtimepsnorder").toArray(new OvertimebVO[0]);
	}

	public void deleteBill(OvertimehVO head) throws BusinessException {
		TaStore.deleteBill(head, new OvertimebVO());
	}

	/** Each row must end after it begins and not overlap the person's other overtime. */
	public void checkOvertime(String pkCorp, OvertimebVO[] rows) throws BusinessException {
		for (OvertimebVO row : rows) {
			UFDateTime begin = new UFDateTime(row.getOvertimebeginday(), row.getOvertimebegintime());
			UFDateTime end = new UFDateTime(row.getOvertimeendday(), row.getOvertimeendtime());
			if (!begin.before(end))
				throw TaStore.error("TA-OVERTIME-END-BEFORE-BEGIN");
			if (TaStore.overlaps(row, "tbm_overtimeh", "overtime", row.getPsncode(), begin, end, row.getPk_overtime_h()))
				throw TaStore.error("TA-OVERTIME-OVERLAP");
		}
	}

	/** Overtime may not lie within the person's shifts. */
	public void checkOvertimeBill(OvertimehVO head, OvertimebVO row, int mode) throws BusinessException {
		UFDateTime begin = new UFDateTime(row.getOvertimebeginday(), row.getOvertimebegintime());
		UFDateTime end = new UFDateTime(row.getOvertimeendday(), row.getOvertimeendtime());
		if (TaCalendar.workHours(head.getPk_corp(), row.getPsncode(), begin, end) > 0)
			throw TaStore.error("TA-OVERTIME-IN-SHIFT");
	}

	/** Overtime next to a shift can be checked against the card records of that work day. */
	public boolean isOvertimeBillAllowCheck(OvertimehVO head, OvertimebVO row, int mode) throws BusinessException {
		return TaCalendar.shift(head.getPk_corp(), row.getPsncode(), row.getOvertimebeginday()) != null;
	}

	/** The person's overtime rows of a month (yyyy-MM) in bills other than the given one, not refused. */
	public static List<OvertimebVO> rowsOfMonth(String pkPsndoc, String month, String pkOvertimeh) throws BusinessException {
		return TaStore.select(OvertimebVO.class, "select r.* from tbm_overtimeb r join tbm_overtimeh h on h.pk_overtime_h = r.pk_overtime_h"
				+ " where r.psncode = ? and left(r.overtimebeginday, 7) = ? and h.pk_overtime_h <> ? and h.approvestatus <> 0",
				pkPsndoc, month, pkOvertimeh == null ? "" : pkOvertimeh);
	}
}
