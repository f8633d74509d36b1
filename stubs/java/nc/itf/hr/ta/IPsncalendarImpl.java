/*
 * Stand-in for the ERP host's work calendar service: the days of tbm_psncalendar with their shifts (tbm_bclb, tbm_bclb_b).
 */
package nc.itf.hr.ta;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import com.borland.jbcl.util.Pair;

import nc.vo.hr.tools.pub.StringPiecer;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.pub001.DeptCalendarResultVO;
import nc.vo.tbm.tbm_003.PsncalendarAllVO;
import nc.vo.tbm.tbm_003.PsncalendarVO;

public class IPsncalendarImpl implements IPsncalendar {

	public DeptCalendarResultVO[] queryForPsnsCalendarReport(String pkCorp, String[] pkPsndocs, UFDate begin, UFDate end)
			throws BusinessException {
		return TaStore.select(DeptCalendarResultVO.class, "select p.pk_psndoc, p.psncode, p.psnname, d.deptname, c.calendar,"
				+ " c.pk_bclb pk_class, b.lbmc from bd_psndoc p join bd_deptdoc d on d.pk_deptdoc = p.pk_deptdoc join tbm_psncalendar c"
				+ " on c.pk_psndoc = p.pk_psndoc and c.pk_corp = ? left join tbm_bclb b on b.pk_bclb = c.pk_bclb where p.pk_psndoc in ("
				+ StringPiecer.getDefaultPiecesTogether(pkPsndocs) + ") and c.calendar between ? and ? order by p.psncode, c.calendar",
				pkCorp, begin.toString(), end.toString()).toArray(new DeptCalendarResultVO[0]);
	}

	public PsncalendarVO[] queryByPsnPKDateBeginEnd(String pkCorp, String pkPsndoc, UFDate begin, UFDate end) throws BusinessException {
		return TaStore.dao().query(PsncalendarVO.class, "pk_corp = ? and pk_psndoc = ? and calendar between ? and ? order by calendar",
				pkCorp, pkPsndoc, begin.toString(), end.toString()).toArray(new PsncalendarVO[0]);
	}

	public Map<String, Vector<PsncalendarAllVO>> queryByPsnArrayDateBeginEndForMap(String pkCorp, String[] pkPsndocs, UFDate begin,
			UFDate end) throws BusinessException {
		Map<String, Vector<PsncalendarAllVO>> map = new LinkedHashMap<String, Vector<PsncalendarAllVO>>();
		for (String psn : pkPsndocs)
			map.put(psn, new Vector<PsncalendarAllVO>(TaCalendar.days(pkCorp, "c.pk_psndoc = '" + psn.replace("'", "''") + "'",
					begin, end)));
		return map;
	}

	public Map<String, PsncalendarAllVO> queryByPsnDateBeginEndForMap(String pkCorp, String pkPsndoc, UFDate begin, UFDate end)
			throws BusinessException {
		Map<String, PsncalendarAllVO> map = new LinkedHashMap<String, PsncalendarAllVO>();
		for (PsncalendarAllVO day : queryByPsnArrayDateBeginEndForMap(pkCorp, new String[] { pkPsndoc }, begin, end).get(pkPsndoc))
			map.put(day.getPsncalendarVO().getCalendar().toString(), day);
		return map.isEmpty() ? null : map;
	}

	/** Puts the new shift on the days of the departments (mode 1) or persons (else), only over the old shift when asked. */
	public void batchUpdatePsncalendar(String pkCorp, String pkWhere, int selectMode, UFDate begin, UFDate end, Pair oldClass,
			Pair newClass, boolean filterOldClass, String memo) throws BusinessException {
		String psns = selectMode == 1 ? "select pk_psndoc from bd_psndoc where pk_deptdoc in " + pkWhere : "select pk_psndoc"
				+ " from bd_psndoc where pk_psndoc in " + pkWhere;
		TaStore.dao().executeUpdate("update tbm_psncalendar set pk_bclb = ? where pk_corp = ? and calendar between ? and ?"
				+ " and pk_psndoc in (" + psns + ")" + (filterOldClass ? " and pk_bclb = ?" : " and ? is null"),
				newClass.getFirst(), pkCorp, begin.toString(), end.toString(), filterOldClass ? oldClass.getFirst() : null);
	}
}
