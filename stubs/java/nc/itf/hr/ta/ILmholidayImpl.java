/*
 * Stand-in for the ERP host's leave balance service: tbm_lmholiday of the staff, computed from the approved leave, sealed at check-out.
 */
package nc.itf.hr.ta;

import java.util.ArrayList;
import java.util.List;

import nc.vo.hrlm.hrlm_008.LeavehbVO;
import nc.vo.hrlm.hrlm_008.LmholidayVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;
import nc.vo.tbm.tbm_006.PeriodVO;

public class ILmholidayImpl implements ILmholiday {

	public PeriodVO[] queryLmholidayAllYear(String pkCorp) throws BusinessException {
		return TaStore.dao().query(PeriodVO.class, "pk_corp = ? and timemonth = (select min(b.timemonth) from tbm_period b"
				+ " where b.pk_corp = tbm_period.pk_corp and b.timeyear = tbm_period.timeyear) order by timeyear", pkCorp)
				.toArray(new PeriodVO[0]);
	}

	public LmholidayVO[] queryLmholidayByVO(LmholidayVO condition, Boolean isAnd) throws BusinessException {
		return TaStore.byExample(LmholidayVO.class, condition, "curyear, curmonth").toArray(new LmholidayVO[0]);
	}

	/**
	 * The persons of the staff query with their balances of the item in the month, or without a
	 * month in every month of the year (once a person, however often the query gives them); a person
	 * without a balance gets an empty one.
	 */
	public LmholidayVO[] searchPsn(String psnSql, String pkCorp, String year, String pkTimeitem, String month) throws BusinessException {
		List<LmholidayVO> result = new ArrayList<LmholidayVO>();
		java.util.Set<String> seen = new java.util.HashSet<String>();
		for (LmholidayVO psn : TaStore.select(LmholidayVO.class, psnSql)) {
			if (!seen.add(psn.getPk_psndoc()))
				continue;
			List<LmholidayVO> rows = TaStore.select(LmholidayVO.class, "select * from tbm_lmholiday where pk_psndoc = ?"
					+ " and pk_timeitem = ? and curyear = ? and (? is null or curmonth = ?) order by curmonth",
					psn.getPk_psndoc(), pkTimeitem, year, month, month);
			if (rows.isEmpty()) {
				LmholidayVO vo = new LmholidayVO();
				vo.setPk_corp(pkCorp);
				vo.setPk_psndoc(psn.getPk_psndoc());
				vo.setPk_timeitem(pkTimeitem);
				vo.setCuryear(year);
				vo.setCurmonth(month);
				rows.add(vo);
			}
			for (LmholidayVO vo : rows) {
				vo.setPsnname(psn.getPsnname());
				vo.setPsncode(psn.getPsncode());
				vo.setDeptname(psn.getDeptname());
				result.add(vo);
			}
		}
		return result.toArray(new LmholidayVO[0]);
	}

	public void computeHoliay(LmholidayVO[] vos, UFDateTime computeTime, String pkTimeitem, String unit, String pkCorp,
			String year, String psnCon, Object parser) throws BusinessException {
		computeHoliayForPeriod(vos, computeTime, pkTimeitem, unit, pkCorp, year, psnCon, parser, null);
	}

	/** Used time is the approved leave of the item begun by the compute time; rest is real and last less used. */
	public void computeHoliayForPeriod(LmholidayVO[] vos, UFDateTime computeTime, String pkTimeitem, String unit,
			String pkCorp, String year, String psnCon, Object parser, String month) throws BusinessException {
		for (LmholidayVO vo : vos) {
			LmholidayVO row = balance(vo.getPk_psndoc(), pkTimeitem, year, month);
			if (row != null && row.getIsseal() != null && row.getIsseal().booleanValue())
				continue;
			UFDouble used = UFDouble.ZERO_DBL;
			for (LeavehbVO leave : leaves(year, pkCorp, vo.getPk_psndoc(), pkTimeitem, month))
				if (!leave.getLeavebeginday().after(computeTime.getDate()))
					used = used.add(new UFDouble(String.valueOf(leave.getAttributeValue("leavesumhour"))));
			if (row == null) {
				row = new LmholidayVO();
				row.setPk_corp(pkCorp);
				row.setPk_psndoc(vo.getPk_psndoc());
				row.setPk_timeitem(pkTimeitem);
				row.setCuryear(year);
				row.setCurmonth(month);
				row.setRealdayorhour(UFDouble.ZERO_DBL);
				row.setLastdayorhour(UFDouble.ZERO_DBL);
				row.setIsseal(UFBoolean.FALSE);
			}
			row.setYidayorhour(used);
			row.setRestdayorhour(row.getRealdayorhour().add(nz(row.getLastdayorhour())).sub(used));
			row.setCalculatetime(computeTime);
			if (row.getPk_lmholiday() == null)
				TaStore.dao().insertVO(row);
			else
				TaStore.dao().updateVO(row, new String[] { "yidayorhour", "restdayorhour", "calculatetime" });
		}
	}

	public void checkOut(LmholidayVO[] vos, UFDate date, String year, Integer settlement, String pkTimeitem, String pkCorp,
			String psnCon) throws BusinessException {
		seal(vos, date, year, pkTimeitem, null, "Y");
	}

	public void checkOutPeriod(LmholidayVO[] vos, UFDate date, String year, Integer settlement, String pkTimeitem,
			String pkCorp, String psnCon, String month) throws BusinessException {
		seal(vos, date, year, pkTimeitem, month, "Y");
	}

	public void notCheckOut(LmholidayVO[] vos, String year, Integer settlement, String pkTimeitem, String pkCorp,
			String psnCon) throws BusinessException {
		seal(vos, null, year, pkTimeitem, null, "N");
	}

	public void notCheckOutPeriod(LmholidayVO[] vos, String year, Integer settlement, String pkTimeitem, String pkCorp,
			String psnCon, String month) throws BusinessException {
		seal(vos, null, year, pkTimeitem, month, "N");
	}

	public LeavehbVO[] queryByDateCorpPsnTypScan(String year, String pkCorp, String pkPsndoc, String pkTimeitem, String scan)
			throws BusinessException {
		return leaves(year, pkCorp, pkPsndoc, pkTimeitem, null).toArray(new LeavehbVO[0]);
	}

	public LeavehbVO[] queryByDateCorpPsnTypScan(String year, String pkCorp, String pkPsndoc, String pkTimeitem,
			String scan, String month) throws BusinessException {
		return leaves(year, pkCorp, pkPsndoc, pkTimeitem, month).toArray(new LeavehbVO[0]);
	}

	/** The approved (1) leave rows of a person and item in the leave year (and month). */
	private static List<LeavehbVO> leaves(String year, String pkCorp, String pkPsndoc, String pkTimeitem, String month)
			throws BusinessException {
		return TaStore.select(LeavehbVO.class, "select b.leavenote, b.leavebeginday, b.leavebegintime, b.leaveendday,"
				+ " b.leaveendtime, b.leavesumhour from tbm_leaveb b join tbm_leaveh h on h.pk_leave_h = b.pk_leave_h"
				+ " where h.pk_corp = ? and b.psncode = ? and h.leavetype = ? and h.approvestatus = 1 and h.dr = 0"
				+ " and coalesce(h.leaveyear, left(b.leavebeginday, 4)) = ? and (? is null or h.leavemonth = ?)"
				+ " order by b.leavebeginday", pkCorp, pkPsndoc, pkTimeitem, year, month, month);
	}

	private static LmholidayVO balance(String pkPsndoc, String pkTimeitem, String year, String month) throws BusinessException {
		List<LmholidayVO> list = TaStore.select(LmholidayVO.class, "select * from tbm_lmholiday where pk_psndoc = ?"
				+ " and pk_timeitem = ? and curyear = ? and coalesce(curmonth, '') = ?", pkPsndoc, pkTimeitem, year,
				month == null ? "" : month);
		return list.isEmpty() ? null : list.get(0);
	}

	private static void seal(LmholidayVO[] vos, UFDate date, String year, String pkTimeitem, String month, String flag)
			throws BusinessException {
		for (LmholidayVO vo : vos)
			TaStore.dao().executeUpdate("update tbm_lmholiday set isseal = ?, checkoutdate = ? where pk_psndoc = ?"
					+ " and pk_timeitem = ? and curyear = ? and coalesce(curmonth, '') = ?", flag,
					date == null ? null : date.toString(), vo.getPk_psndoc(), pkTimeitem, year, month == null ? "" : month);
	}

	private static UFDouble nz(UFDouble d) {
		return d == null ? UFDouble.ZERO_DBL : d;
	}
}
