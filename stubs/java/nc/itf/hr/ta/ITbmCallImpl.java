/*
 * Stand-in for the ERP host's attendance call service: the time rule of a corp, the days of
 * the calendar with their card data (tbm_importdata) and manual attendance (tbm_lateearly).
 */
package nc.itf.hr.ta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.pub001.LateearlyVO;
import nc.vo.tbm.pub001.TimedataVO;
import nc.vo.tbm.tbm_003.PsncalendarAllVO;
import nc.vo.tbm.tbm_003.PsncalendarVO;
import nc.vo.tbm.tbm_003.PsncalendarbVO;
import nc.vo.tbm.tbm_007.ImportdataVO;
import nc.vo.tbm.tbm_030.TBMPsndocVO;
import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_005.TimeruleVO;

public class ITbmCallImpl implements ITbmCall {

	private static final String[] NUMBERS = { "one", "two", "three", "four" };

	public TimeruleVO queryTimeRule(String pkCorp) throws BusinessException {
		return TADelegator.getTimerule().queryBypk(pkCorp);
	}

	public Map<String, Vector<PsncalendarAllVO>> getPsncalendarAllByCond(String pkCorp, String where, UFDate begin, UFDate end)
			throws BusinessException {
		Map<String, Vector<PsncalendarAllVO>> map = new LinkedHashMap<String, Vector<PsncalendarAllVO>>();
		for (TBMPsndocVO psn : TaStore.select(TBMPsndocVO.class, "select distinct tbm_psndoc.pk_psndoc from tbm_psndoc"
				+ " join bd_psndoc on bd_psndoc.pk_psndoc = tbm_psndoc.pk_psndoc join bd_deptdoc on bd_deptdoc.pk_deptdoc"
				+ " = bd_psndoc.pk_deptdoc where tbm_psndoc.pk_corp = ? and " + where, pkCorp))
			map.put(psn.getPk_psndoc(), new Vector<PsncalendarAllVO>(TaCalendar.days(pkCorp, "c.pk_psndoc = '"
					+ psn.getPk_psndoc().replace("'", "''") + "'", begin, end)));
		return map;
	}

	/**
	 * A day of card data a calendar day: the first card (or approved card signing) against the start of
	 * the shift's first work time, the last against the end of its last; a day without cards has no time data.
	 */
	public TimedataVO[] queryChkAttdData(String pkCorp, String[] pkPsndocs, String[] psnNames, UFDate begin, UFDate end)
			throws BusinessException {
		List<TimedataVO> list = new ArrayList<TimedataVO>();
		for (int p = 0; p < pkPsndocs.length; p++)
			for (PsncalendarAllVO day : TaCalendar.days(pkCorp, "c.pk_psndoc = '" + pkPsndocs[p].replace("'", "''") + "'", begin, end)) {
				PsncalendarVO c = day.getPsncalendarVO();
				TimedataVO vo = new TimedataVO();
				vo.setPk_psndoc(pkPsndocs[p]);
				vo.setPsnname(psnNames[p]);
				vo.setCalendar(c.getCalendar());
				vo.setPk_bclb(c.getPk_bclb());
				vo.setTimenum(day.getPsncalendarbVOs().size());
				for (String f : new String[] { "ismidwayout", "midwayoutcount", "midwayouttime" })
					vo.setAttributeValue(f, 0);
				for (String n : NUMBERS)
					for (String f : new String[] { "isabsent", "islate", "islateabsent", "isearly", "isearlyabsent" })
						vo.setAttributeValue(n + f, 0);
				List<String> cards = new ArrayList<String>();
				for (ImportdataVO card : cards(pkPsndocs[p], c.getCalendar()))
					cards.add(card.getCalendartime().getTime());
				for (nc.vo.tbm.tbm_008.SignbVO sign : TADelegator.getSign().queryPsnSignDataDetail(vo))
					cards.add(sign.getSigndatetime().getTime());
				java.util.Collections.sort(cards);
				List<PsncalendarbVO> wts = day.getPsncalendarbVOs();
				if (!cards.isEmpty() && !wts.isEmpty()) {
					String first = cards.get(0), last = cards.get(cards.size() - 1), n = NUMBERS[wts.size() - 1];
					vo.setPk_timedata(c.getPk_psncalendar());
					vo.setOnebegintime(first);
					vo.setAttributeValue(n + "endtime", last);
					vo.setOneislate(first.compareTo(wts.get(0).getKssj()) > 0 ? 1 : 0);
					vo.setAttributeValue(n + "isearly", cards.size() < 2 || last.compareTo(wts.get(wts.size() - 1).getJssj()) < 0 ? 1 : 0);
				}
				list.add(vo);
			}
		return list.toArray(new TimedataVO[0]);
	}

	public TimedataVO[] queryChkAttdData(String pkCorp, String pkDeptdoc, String pkPsndoc, UFDate begin, UFDate end)
			throws BusinessException {
		return queryChkAttdData(pkCorp, new String[] { pkPsndoc }, new String[] { null }, begin, end);
	}

	/** A day of manual attendance a calendar day: the stored one, or one with every status normal (0). */
	public LateearlyVO[] queryLateEarlyData(String pkCorp, String[] pkPsndocs, String[] psnNames, UFDate begin, UFDate end)
			throws BusinessException {
		List<LateearlyVO> list = new ArrayList<LateearlyVO>();
		for (String psn : pkPsndocs)
			for (PsncalendarAllVO day : TaCalendar.days(pkCorp, "c.pk_psndoc = '" + psn.replace("'", "''") + "'", begin, end)) {
				PsncalendarVO c = day.getPsncalendarVO();
				List<nc.vo.pub.SuperVO> stored = TaStore.dao().query(LateearlyVO.class, "pk_psndoc = ? and calendar = ?", psn,
						c.getCalendar().toString());
				LateearlyVO vo = stored.isEmpty() ? new LateearlyVO() : (LateearlyVO) stored.get(0);
				if (stored.isEmpty()) {
					vo.setPk_corp(pkCorp);
					vo.setPk_psndoc(psn);
					vo.setCalendar(c.getCalendar());
					for (String n : new String[] { "one", "two", "three", "four" })
						for (String f : new String[] { "beginstatus", "endstatus" })
							vo.setAttributeValue(n + f, 0);
				}
				vo.setPk_bclb(c.getPk_bclb());
				vo.setTimenum(day.getPsncalendarbVOs().size());
				vo.setIsRest(nc.vo.pub.lang.UFBoolean.FALSE);
				vo.setBclbVO(TADelegator.getBclb029().findBclbHeaderByPrimaryKey(c.getPk_bclb()));
				list.add(vo);
			}
		return list.toArray(new LateearlyVO[0]);
	}

	public String queryLbmc(String pkCorp, String pkDeptdoc, String pkPsndoc, UFDate begin, UFDate end) throws BusinessException {
		StringBuilder sb = new StringBuilder();
		for (nc.vo.tbm.pub001.DeptCalendarResultVO day : TADelegator.getPsncalendar().queryForPsnsCalendarReport(pkCorp,
				new String[] { pkPsndoc }, begin, end))
			sb.append(sb.length() == 0 ? "" : ",").append(day.getCalendar()).append(' ').append(day.getLbmc());
		return sb.toString();
	}

	public ImportdataVO[] queryPsnImportDataDetail(TimedataVO day) throws BusinessException {
		return cards(day.getPk_psndoc(), day.getCalendar()).toArray(new ImportdataVO[0]);
	}

	/** Writes the manual attendance days, new ones with a new key (the given ones stay as they are); gives the keys. */
	public String[] saveChkAttdData(LateearlyVO[] vos, int type) throws BusinessException {
		String[] keys = new String[vos.length];
		for (int i = 0; i < vos.length; i++) {
			if (vos[i].getPk_lateearly() == null || vos[i].getPk_lateearly().isEmpty())
				keys[i] = TaStore.dao().insertVO((LateearlyVO) vos[i].clone());
			else {
				TaStore.dao().updateVO(vos[i], null);
				keys[i] = vos[i].getPk_lateearly();
			}
		}
		return keys;
	}

	private static List<ImportdataVO> cards(String pkPsndoc, UFDate day) throws BusinessException {
		return TaStore.select(ImportdataVO.class, "select * from tbm_importdata where pk_psndoc = ? and left(calendartime, 10) = ?"
				+ " order by calendartime", pkPsndoc, day.toString());
	}
}
