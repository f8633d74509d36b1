/*
 * Stand-in for the ERP host's bill helper: the work day a card time belongs to.
 */
package nc.itf.hr.ta.algorithm;

import java.util.Map;

import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_003.PsncalendarAllVO;
import nc.vo.tbm.tbm_003.PsncalendarbVO;

public class BillProcessHelper {

	/**
	 * The day (of the person's days by date) whose work times, from four hours before the first to
	 * four hours after the last, hold the time; null when none does.
	 */
	public static UFDate findBelongtoCalendar(UFDateTime time, Map<String, PsncalendarAllVO> psnCalendarMap, Map<String, ?> bclbMap) {
		if (psnCalendarMap == null)
			return null;
		for (PsncalendarAllVO day : psnCalendarMap.values()) {
			UFDate date = day.getPsncalendarVO().getCalendar();
			for (PsncalendarbVO wt : day.getPsncalendarbVOs()) {
				long from = new UFDateTime(date.getDateAfter(wt.getWtbeginday()) + " " + wt.getKssj()).getMillis() - 4 * 3600000L;
				long to = new UFDateTime(date.getDateAfter(wt.getWtendday()) + " " + wt.getJssj()).getMillis() + 4 * 3600000L;
				if (time.getMillis() >= from && time.getMillis() <= to)
					return date;
			}
		}
		return null;
	}
}
