/*
 * Stand-in for the ERP host's attendance UI helper: function codes of the bills, the shift times
 * of a person's calendar, the work hours a leave or trip takes and the overtime already taken.
 */
package nc.itf.hr.ta.util;

import java.math.BigDecimal;
import java.util.List;

import nc.itf.hr.ta.TADelegator;
import nc.itf.hr.ta.TaCalendar;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;
import nc.vo.pub.lang.UFTime;
import nc.vo.tbm.tbm_004.TimeitemVO;
import nc.vo.tbm.tbm_005.TimeruleVO;
import nc.vo.tbm.tbm_013.OvertimebVO;
import nc.vo.tbm.tbm_013.OvertimehVO;

public class PubUISet {

	public static final String leaveMainFun_code = "E0020901";
	public static final String overTimeMainFun_code = "E0020902";
	public static final String awayMainFun_code = "E0020903";
	public static final String changeClassMainFun_code = "E0020904";

	/** The shift types of a day off, of a person not at post and of one who has left. */
	public static final String BclbType_GX = "GX";
	public static final String NOT_AT_POST = "NOTATPOST";
	public static final String DIMISSION = "DIMISSION";

	/** The on time of the shift on the first day and the off time on the last; null without shifts. */
	public static String[] judgementWorkPsncalendar(String pkCorp, String pkPsndoc, UFDate begin, UFDate end) {
		try {
			String[] first = TaCalendar.shift(pkCorp, pkPsndoc, begin);
			String[] last = TaCalendar.shift(pkCorp, pkPsndoc, end);
			if (first == null || last == null)
				return null;
			return new String[] { first[0], last[1] };
		} catch (BusinessException e) {
			return null;
		}
	}

	/**
	 * The work time a leave or trip row takes within the person's shifts, in the unit of the time
	 * item: hours, or days of the shift's length when the unit is 1.
	 */
	public static UFDouble getSumhour(String pkTimeitem, SuperVO row, String pkCorp, TimeruleVO rule) throws BusinessException {
		String prefix = row.getTableName().substring(4, row.getTableName().length() - 1);
		UFDateTime begin = new UFDateTime(row.getAttributeValue(prefix + "beginday") + " "
				+ new UFTime(String.valueOf(row.getAttributeValue(prefix + "begintime"))));
		UFDateTime end = new UFDateTime(row.getAttributeValue(prefix + "endday") + " "
				+ new UFTime(String.valueOf(row.getAttributeValue(prefix + "endtime"))));
		String psn = (String) row.getAttributeValue("psncode");
		double hours = TaCalendar.workHours(pkCorp, psn, begin, end);
		TimeitemVO item = TADelegator.getTimeitem().findTimeitemByPrimaryKey(pkTimeitem);
		if (item != null && item.getTimeitemunit() != null && item.getTimeitemunit() == 1)
			hours = hours / TaCalendar.shiftHours(pkCorp);
		return new UFDouble(new BigDecimal(hours).setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/** Sets on each row the overtime hours its person already has in other bills of the row's month. */
	public static void setOvertimeAlreadySumhour(OvertimehVO head, OvertimebVO[] rows) throws BusinessException {
		for (OvertimebVO row : rows) {
			UFDate day = row.getOvertimebeginday() != null ? row.getOvertimebeginday() : row.getPlanbeginday();
			if (day == null) {
				row.setOvertimealready(UFDouble.ZERO_DBL);
				continue;
			}
			String month = day.toString().substring(0, 7);
			List<OvertimebVO> others = nc.itf.hr.ta.IOvertimeImpl.rowsOfMonth(row.getPsncode(), month, row.getPk_overtime_h());
			UFDouble sum = UFDouble.ZERO_DBL;
			for (OvertimebVO o : others)
				if (o.getOvertimesumhour() != null)
					sum = sum.add(o.getOvertimesumhour());
			row.setOvertimealready(sum);
		}
	}
}
