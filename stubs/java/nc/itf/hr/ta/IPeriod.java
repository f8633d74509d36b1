/*
 * Stand-in for the ERP host's attendance period service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.tbm_006.PeriodSetVO;
import nc.vo.tbm.tbm_006.PeriodVO;

public interface IPeriod {

	PeriodVO queryTBMPeriodData(String pkCorp, UFDate date) throws BusinessException;

	PeriodSetVO[] queryByCorpAndTimeyear(String pkCorp, String year) throws BusinessException;

	PeriodVO[] queryLastTimePeriod(String pkCorp, String year) throws BusinessException;

	/** 1 when a sealed period lies within the dates, else 0. */
	int queryCheckState(String pkCorp, UFDate begin, UFDate end) throws BusinessException;

	PeriodVO[] queryPeriodAll(String pkCorp, String beginDate, String endDate) throws BusinessException;

	PeriodVO[] queryPeriodByVO(PeriodVO condition, boolean isAnd) throws BusinessException;

	/** 1 when the period of the day is sealed, else 0. */
	int queryCheckState(String pkCorp, UFDate day) throws BusinessException;
}
