/*
 * Stand-in for the ERP host's business-trip bill service: tbm_awayh and tbm_awayb, checked against other trips and the calendar.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_015.AwaybVO;
import nc.vo.tbm.tbm_015.AwayhVO;

public class IAwayImpl implements IAway {

	public Object[] insertAwayBill(AwayhVO head, AwaybVO[] rows) throws BusinessException {
		return TaStore.insertBill(head, rows);
	}

	public void updateBill(AwayhVO head, AwaybVO[] deletedRows, AwaybVO[] rows) throws BusinessException {
		TaStore.updateBill(head, rows);
	}

	public AwaybVO[] queryApplysAway(String pkAwayh) throws BusinessException {
		return TaStore.rows(AwaybVO.class, pkAwayh, "awaypsnorder").toArray(new AwaybVO[0]);
	}

	public void deleteBill(AwayhVO head) throws BusinessException {
		TaStore.deleteBill(head, new AwaybVO());
	}

	/** Each row must have its times, end after it begins, touch a work day of the calendar and not overlap other trips. */
	public void checkAway(String pkCorp, AwaybVO[] rows) throws BusinessException {
		for (AwaybVO row : rows) {
			if (row.getAwaybegintime() == null || row.getAwayendtime() == null)
				throw TaStore.error("TA-AWAY-NO-TIMES");
			UFDateTime begin = new UFDateTime(row.getAwaybeginday(), row.getAwaybegintime());
			UFDateTime end = new UFDateTime(row.getAwayendday(), row.getAwayendtime());
			if (!begin.before(end))
				throw TaStore.error("TA-AWAY-END-BEFORE-BEGIN");
			if (TaCalendar.workHours(pkCorp, row.getPsncode(), begin, end) <= 0)
				throw TaStore.error("TA-AWAY-NO-CALENDAR");
			if (TaStore.overlaps(row, "tbm_awayh", "away", row.getPsncode(), begin, end, row.getPk_away_h()))
				throw TaStore.error("TA-AWAY-OVERLAP");
		}
	}
}
