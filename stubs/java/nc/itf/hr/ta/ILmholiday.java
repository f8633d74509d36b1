/*
 * Stand-in for the ERP host's leave balance service.
 */
package nc.itf.hr.ta;

import nc.vo.hrlm.hrlm_008.LeavehbVO;
import nc.vo.hrlm.hrlm_008.LmholidayVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_006.PeriodVO;

public interface ILmholiday {

	PeriodVO[] queryLmholidayAllYear(String pkCorp) throws BusinessException;

	LmholidayVO[] queryLmholidayByVO(LmholidayVO condition, Boolean isAnd) throws BusinessException;

	LmholidayVO[] searchPsn(String psnSql, String pkCorp, String year, String pkTimeitem, String month) throws BusinessException;

	void computeHoliay(LmholidayVO[] vos, UFDateTime computeTime, String pkTimeitem, String unit, String pkCorp, String year,
			String psnCon, Object parser) throws BusinessException;

	void computeHoliayForPeriod(LmholidayVO[] vos, UFDateTime computeTime, String pkTimeitem, String unit, String pkCorp,
			String year, String psnCon, Object parser, String month) throws BusinessException;

	void checkOut(LmholidayVO[] vos, UFDate date, String year, Integer settlement, String pkTimeitem, String pkCorp,
			String psnCon) throws BusinessException;

	void checkOutPeriod(LmholidayVO[] vos, UFDate date, String year, Integer settlement, String pkTimeitem, String pkCorp,
			String psnCon, String month) throws BusinessException;

	void notCheckOut(LmholidayVO[] vos, String year, Integer settlement, String pkTimeitem, String pkCorp, String psnCon)
			throws BusinessException;

	void notCheckOutPeriod(LmholidayVO[] vos, String year, Integer settlement, String pkTimeitem, String pkCorp,
			String psnCon, String month) throws BusinessException;

	LeavehbVO[] queryByDateCorpPsnTypScan(String year, String pkCorp, String pkPsndoc, String pkTimeitem, String scan)
			throws BusinessException;

	LeavehbVO[] queryByDateCorpPsnTypScan(String year, String pkCorp, String pkPsndoc, String pkTimeitem, String scan,
			String month) throws BusinessException;
}
