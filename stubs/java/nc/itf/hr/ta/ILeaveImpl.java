/*
 * Stand-in for the ERP host's leave bill service: tbm_leaveh and tbm_leaveb, checked against other leave and the balances.
 */
package nc.itf.hr.ta;

import java.util.HashMap;
import java.util.Map;

import nc.vo.hrlm.hrlm_008.LmholidayVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;
import nc.vo.tbm.tbm_004.TimeitemVO;
import nc.vo.tbm.tbm_006.PeriodVO;
import nc.vo.tbm.tbm_017.LeavebVO;
import nc.vo.tbm.tbm_017.LeavehVO;

public class ILeaveImpl implements ILeave {

	public boolean isExistBillCodeRpt(LeavehVO head) throws BusinessException {
		return !TaStore.dao().query(LeavehVO.class, "pk_corp = ? and leaveid = ?", head.getPk_corp(), head.getLeaveid()).isEmpty();
	}

	public Object[] insertLeaveBill(LeavehVO head, LeavebVO[] rows) throws BusinessException {
		return TaStore.insertBill(head, rows);
	}

	public void updateBill(LeavehVO head, LeavebVO[] deletedRows, LeavebVO[] rows) throws BusinessException {
		TaStore.updateBill(head, rows);
	}

	public LeavebVO[] queryAllApps(String pkLeaveh) throws BusinessException {
		return TaStore.rows(LeavebVO.class, pkLeaveh, "leavepsnorder").toArray(new LeavebVO[0]);
	}

	public void deleteBill(LeavehVO head) throws BusinessException {
		TaStore.deleteBill(head, new LeavebVO());
	}

	/** Each row must end after it begins and not overlap the person's other leave. */
	public void checkLeave(String pkCorp, LeavebVO[] rows, boolean isLactation) throws BusinessException {
		for (LeavebVO row : rows) {
			if (row.getLeavebeginday() == null || row.getLeaveendday() == null)
				throw TaStore.error("TA-LEAVE-NO-DAYS");
			if (isLactation)
				continue;
			if (row.getLeavebegintime() == null || row.getLeaveendtime() == null)
				throw TaStore.error("TA-LEAVE-NO-TIMES");
			UFDateTime begin = new UFDateTime(row.getLeavebeginday(), row.getLeavebegintime());
			UFDateTime end = new UFDateTime(row.getLeaveendday(), row.getLeaveendtime());
			if (!begin.before(end))
				throw TaStore.error("TA-LEAVE-END-BEFORE-BEGIN");
			if (TaStore.overlaps(row, "tbm_leaveh", "leave", row.getPsncode(), begin, end, row.getPk_leave_h()))
				throw TaStore.error("TA-LEAVE-OVERLAP");
		}
	}

	/** A limited leave type may not take more than the person's rest of the year. */
	public void checkLmRule(String pkCorp, LeavebVO[] rows) throws BusinessException {
		Map<String, UFDouble> sums = new HashMap<String, UFDouble>();
		for (LeavebVO row : rows) {
			String key = row.getPsncode() + "|" + row.getPk_timeitem() + "|" + row.getLeavebeginday().getYear();
			UFDouble sum = sums.get(key);
			sums.put(key, (sum == null ? UFDouble.ZERO_DBL : sum).add(row.getLeavesumhour() == null ? UFDouble.ZERO_DBL : row.getLeavesumhour()));
		}
		for (Map.Entry<String, UFDouble> e : sums.entrySet()) {
			String[] k = e.getKey().split("\\|");
			TimeitemVO item = TADelegator.getTimeitem().findTimeitemByPrimaryKey(k[1]);
			if (item == null || item.getLeavelimit() == null || !item.getLeavelimit().booleanValue())
				continue;
			LmholidayVO cond = new LmholidayVO();
			cond.setPk_psndoc(k[0]);
			cond.setPk_timeitem(k[1]);
			cond.setCuryear(k[2]);
			LmholidayVO[] balance = TADelegator.getLmholiday().queryLmholidayByVO(cond, Boolean.TRUE);
			UFDouble rest = balance.length == 0 || balance[0].getRestdayorhour() == null ? UFDouble.ZERO_DBL
					: balance[0].getRestdayorhour();
			if (e.getValue().compareTo(rest) > 0)
				throw TaStore.error("TA-LEAVE-OVER-BALANCE");
		}
	}

	public Map<String, PeriodVO[]> querySpanYearPeriod(String pkCorp, String[] years) throws BusinessException {
		Map<String, PeriodVO[]> map = new HashMap<String, PeriodVO[]>();
		for (String year : years)
			map.put(year, TaStore.dao().query(PeriodVO.class, "pk_corp = ? and timeyear = ? order by timemonth", pkCorp, year)
					.toArray(new PeriodVO[0]));
		return map;
	}
}
