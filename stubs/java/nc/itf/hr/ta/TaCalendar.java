/*
 * Stand-in for the ERP host's work calendar: the shift (on time, off time, rest hours) of a
 * person's day from tbm_psncalendar and tbm_bclb, and the work hours within a time span.
 */
package nc.itf.hr.ta;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_003.PsncalHolidayVO;
import nc.vo.tbm.tbm_003.PsncalendarAllVO;
import nc.vo.tbm.tbm_003.PsncalendarVO;
import nc.vo.tbm.tbm_003.PsncalendarbVO;
import nc.vo.tbm.tbm_028.FzqxjbConvertVO;
import nc.vo.tbm.tbm_029.BclbItemVO;

public class TaCalendar {

	/** {on time, off time, rest hours} of the person's shift on the day, or null on a day off. */
	public static String[] shift(String pkCorp, String pkPsndoc, UFDate day) throws BusinessException {
		String sql = "select b.ontime, b.offtime, b.resthours from tbm_psncalendar c join tbm_bclb b on b.pk_bclb = c.pk_bclb"
				+ " where c.pk_corp = ? and c.pk_psndoc = ? and c.calendar = ?";
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(sql)) {
			ps.setString(1, pkCorp);
			ps.setString(2, pkPsndoc);
			ps.setString(3, day.toString());
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? new String[] { rs.getString(1).trim(), rs.getString(2).trim(), rs.getString(3) } : null;
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
	}

	/** The hours of the shifts' work times (tbm_bclb_b) that lie within the span. */
	public static double workHours(String pkCorp, String pkPsndoc, UFDateTime begin, UFDateTime end) throws BusinessException {
		double hours = 0;
		for (PsncalendarAllVO day : days(pkCorp, "c.pk_psndoc = '" + pkPsndoc.replace("'", "''") + "'",
				begin.getDate().getDateBefore(1), end.getDate()))
			for (PsncalendarbVO wt : day.getPsncalendarbVOs()) {
				UFDate d = day.getPsncalendarVO().getCalendar();
				long from = Math.max(begin.getMillis(), new UFDateTime(d.getDateAfter(wt.getWtbeginday()) + " " + wt.getKssj()).getMillis());
				long to = Math.min(end.getMillis(), new UFDateTime(d.getDateAfter(wt.getWtendday()) + " " + wt.getJssj()).getMillis());
				hours += Math.max(0, to - from) / 3600000.0;
			}
		return hours;
	}

	/** The work hours of a whole day shift of the corp: the length of a day for items counted in days. */
	public static double shiftHours(String pkCorp) throws BusinessException {
		String sql = "select ontime, offtime, resthours from tbm_bclb where pk_corp = ? order by pk_bclb";
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(sql)) {
			ps.setString(1, pkCorp);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					return 8;
				UFDate d = new UFDate("2000-01-01");
				return (new UFDateTime(d + " " + rs.getString(2).trim()).getMillis()
						- new UFDateTime(d + " " + rs.getString(1).trim()).getMillis()) / 3600000.0 - rs.getDouble(3);
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
	}

	/** The days (with their shifts' work times) of the calendar rows that meet a condition on c, in the dates. */
	static java.util.List<PsncalendarAllVO> days(String pkCorp, String where, UFDate begin, UFDate end) throws BusinessException {
		java.util.List<PsncalendarAllVO> days = new java.util.ArrayList<PsncalendarAllVO>();
		for (PsncalendarVO c : TaStore.select(PsncalendarVO.class, "select c.* from tbm_psncalendar c where c.pk_corp = ? and "
				+ where + " and c.calendar between ? and ? order by c.pk_psndoc, c.calendar", pkCorp, begin.toString(), end.toString())) {
			PsncalendarAllVO day = new PsncalendarAllVO();
			day.setPsncalendarVO(c);
			for (BclbItemVO item : TaStore.rows(BclbItemVO.class, c.getPk_bclb(), "timeid")) {
				PsncalendarbVO wt = new PsncalendarbVO();
				for (String name : item.getAttributeNames())
					wt.setAttributeValue(name, item.getAttributeValue(name));
				wt.checkInFlag = item.getCheckinflag();
				wt.checkOutFlag = item.getCheckoutflag();
				day.getPsncalendarbVOs().add(wt);
			}
			for (FzqxjbConvertVO h : TaStore.select(FzqxjbConvertVO.class, "select * from tbm_fzqxjb where pk_corp = ? and"
					+ " left(scope_start_datetime, 10) <= ? and left(scope_end_datetime, 10) >= ?", pkCorp, c.getCalendar().toString(),
					c.getCalendar().toString())) {
				PsncalHolidayVO hv = new PsncalHolidayVO();
				hv.setPk_holiday(h.getPk_holiday());
				hv.setCalendar(c.getCalendar());
				day.getPsncalHolidayVOs().add(hv);
			}
			days.add(day);
		}
		return days;
	}
}
