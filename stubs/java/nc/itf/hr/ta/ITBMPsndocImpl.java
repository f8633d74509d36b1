/*
 * Stand-in for the ERP host's attendance staff service: the tbm_psndoc record (with the person's name) valid at a
 * time, and the records within dates.
 */
package nc.itf.hr.ta;

import java.util.List;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

public class ITBMPsndocImpl implements ITBMPsndoc {

	public TBMPsndocVO queryByPsnDateTime(String pkCorp, String pkPsndoc, UFDateTime time) throws BusinessException {
		List<TBMPsndocVO> list = TaStore.select(TBMPsndocVO.class, "select t.*, p.psnname from tbm_psndoc t join bd_psndoc p"
				+ " on p.pk_psndoc = t.pk_psndoc where t.pk_corp = ? and t.pk_psndoc = ? and t.begindatetime <= ? and t.enddatetime >= ?",
				pkCorp, pkPsndoc, time.toString(), time.toString());
		return list.isEmpty() ? null : list.get(0);
	}

	public java.util.Map<String, List<TBMPsndocVO>> queryTBMPsndocsByDatePeriod(String pkCorp, String where,
			nc.vo.pub.lang.UFDate begin, nc.vo.pub.lang.UFDate end, boolean withNames) throws BusinessException {
		java.util.Map<String, List<TBMPsndocVO>> map = new java.util.LinkedHashMap<String, List<TBMPsndocVO>>();
		for (TBMPsndocVO vo : TaStore.select(TBMPsndocVO.class, "select tbm_psndoc.*, bd_psndoc.psnname, bd_deptdoc.deptname"
				+ " from tbm_psndoc join bd_psndoc on bd_psndoc.pk_psndoc = tbm_psndoc.pk_psndoc join bd_deptdoc"
				+ " on bd_deptdoc.pk_deptdoc = bd_psndoc.pk_deptdoc where tbm_psndoc.pk_corp = ? and tbm_psndoc.begindate <= ?"
				+ " and tbm_psndoc.enddate >= ? and " + where + " order by tbm_psndoc.begindate", pkCorp, end.toString(), begin.toString())) {
			// the record counts within the dates asked for
			if (vo.getBegindate().before(begin))
				vo.setBegindate(begin);
			if (vo.getEnddate().after(end))
				vo.setEnddate(end);
			map.computeIfAbsent(vo.getPk_psndoc(), k -> new java.util.ArrayList<TBMPsndocVO>()).add(vo);
		}
		return map;
	}
}
