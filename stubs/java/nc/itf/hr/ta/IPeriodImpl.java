/*
 * Stand-in for the ERP host's attendance period service: tbm_period.
 */
package nc.itf.hr.ta;

import java.util.List;

import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.tbm_006.PeriodSetVO;
import nc.vo.tbm.tbm_006.PeriodVO;

public class IPeriodImpl implements IPeriod {

	public PeriodVO queryTBMPeriodData(String pkCorp, UFDate date) throws BusinessException {
		List<SuperVO> list = TaStore.dao().query(PeriodVO.class, "pk_corp = ? and begindate <= ? and enddate >= ?",
				pkCorp, date.toString(), date.toString());
		return list.isEmpty() ? null : (PeriodVO) list.get(0);
	}

	public PeriodSetVO[] queryByCorpAndTimeyear(String pkCorp, String year) throws BusinessException {
		return TaStore.dao().query(PeriodSetVO.class, "pk_corp = ? and timeyear = ? order by timemonth", pkCorp, year)
				.toArray(new PeriodSetVO[0]);
	}

	public PeriodVO[] queryLastTimePeriod(String pkCorp, String year) throws BusinessException {
		return TaStore.dao().query(PeriodVO.class, "pk_corp = ? and timeyear = ? order by timemonth desc", pkCorp, year)
				.toArray(new PeriodVO[0]);
	}

	public int queryCheckState(String pkCorp, UFDate begin, UFDate end) throws BusinessException {
		return TaStore.dao().query(PeriodVO.class, "pk_corp = ? and jzflag = 1 and begindate <= ? and enddate >= ?",
				pkCorp, end.toString(), begin.toString()).isEmpty() ? 0 : 1;
	}

	public PeriodVO[] queryPeriodAll(String pkCorp, String beginDate, String endDate) throws BusinessException {
		return TaStore.dao().query(PeriodVO.class, "pk_corp = ? and enddate >= ? and begindate <= ? order by begindate", pkCorp,
				beginDate, endDate).toArray(new PeriodVO[0]);
	}

	public PeriodVO[] queryPeriodByVO(PeriodVO condition, boolean isAnd) throws BusinessException {
		return TaStore.byExample(PeriodVO.class, condition, "begindate").toArray(new PeriodVO[0]);
	}

	public int queryCheckState(String pkCorp, UFDate day) throws BusinessException {
		return queryCheckState(pkCorp, day, day);
	}
}
