/*
 * Stand-in for the ERP host's month statistics service: the built month reports (tbm_monthstat, tbm_monthwork) of the staff meeting a condition.
 */
package nc.itf.hr.ta;

import java.util.ArrayList;
import java.util.List;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.pub001.PsndocVO;
import nc.vo.tbm.tbm_021.KQWAPeriodVO;
import nc.vo.tbm.tbm_026.MonthworkVO;

public class IMonthstatImpl implements IMonthstat {

	private static final String STAFF = "select distinct bd_psndoc.pk_psndoc, bd_psndoc.psncode, bd_psndoc.psnname,"
			+ " bd_deptdoc.pk_deptdoc, bd_deptdoc.deptname from tbm_psndoc join bd_psndoc on bd_psndoc.pk_psndoc = tbm_psndoc.pk_psndoc"
			+ " join bd_deptdoc on bd_deptdoc.pk_deptdoc = bd_psndoc.pk_deptdoc where tbm_psndoc.pk_corp = ? ";

	public KQWAPeriodVO[] getKQDataPsnPeriod(String pkCorp, String year, String month, String condition) throws BusinessException {
		List<KQWAPeriodVO> list = new ArrayList<KQWAPeriodVO>();
		for (PsndocVO psn : TaStore.select(PsndocVO.class, STAFF + condition + " and exists (select 1 from tbm_monthstat m where"
				+ " m.pk_psndoc = bd_psndoc.pk_psndoc and m.timeyear = ? and m.timemonth = ?) order by bd_psndoc.psncode", pkCorp, year, month)) {
			KQWAPeriodVO vo = new KQWAPeriodVO();
			vo.setPKPsn(psn.getPk_psndoc());
			for (String name : psn.getAttributeNames())
				vo.gethtbValue().put(name, psn.getAttributeValue(name));
			vo.gethtbValue().put("year", year);
			vo.gethtbValue().put("month", month);
			for (PsndocVO v : TaStore.select(PsndocVO.class, "select pk_item, itemvalue from tbm_monthstat where pk_psndoc = ?"
					+ " and timeyear = ? and timemonth = ?", psn.getPk_psndoc(), year, month))
				vo.gethtbValue().put((String) v.getAttributeValue("pk_item"), v.getAttributeValue("itemvalue"));
			vo.setWorkVOs(TaStore.dao().query(MonthworkVO.class, "pk_psndoc = ? and timeyear = ? and timemonth = ? order by pk_class",
					psn.getPk_psndoc(), year, month).toArray(new MonthworkVO[0]));
			list.add(vo);
		}
		return list.toArray(new KQWAPeriodVO[0]);
	}

	public PsndocVO[] getNoDataPsnKQDataPeriod(String pkCorp, String condition, String year, String month, int type)
			throws BusinessException {
		return TaStore.select(PsndocVO.class, STAFF + condition + " and not exists (select 1 from tbm_monthstat m where"
				+ " m.pk_psndoc = bd_psndoc.pk_psndoc and m.timeyear = ? and m.timemonth = ?) order by bd_psndoc.psncode", pkCorp, year,
				month).toArray(new PsndocVO[0]);
	}
}
