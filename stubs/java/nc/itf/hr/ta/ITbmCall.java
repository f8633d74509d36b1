/*
 * Stand-in for the ERP host's attendance call service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.pub001.LateearlyVO;
import nc.vo.tbm.pub001.TimedataVO;
import nc.vo.tbm.tbm_003.PsncalendarAllVO;
import nc.vo.tbm.tbm_007.ImportdataVO;
import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_005.TimeruleVO;

public interface ITbmCall {

	TimeruleVO queryTimeRule(String pkCorp) throws BusinessException;

	java.util.Map<String, java.util.Vector<PsncalendarAllVO>> getPsncalendarAllByCond(String pkCorp, String where, UFDate begin,
			UFDate end) throws BusinessException;

	TimedataVO[] queryChkAttdData(String pkCorp, String[] pkPsndocs, String[] psnNames, UFDate begin, UFDate end)
			throws BusinessException;

	TimedataVO[] queryChkAttdData(String pkCorp, String pkDeptdoc, String pkPsndoc, UFDate begin, UFDate end) throws BusinessException;

	LateearlyVO[] queryLateEarlyData(String pkCorp, String[] pkPsndocs, String[] psnNames, UFDate begin, UFDate end)
			throws BusinessException;

	/** The shifts of the person's days, "date shift" joined by commas. */
	String queryLbmc(String pkCorp, String pkDeptdoc, String pkPsndoc, UFDate begin, UFDate end) throws BusinessException;

	ImportdataVO[] queryPsnImportDataDetail(TimedataVO day) throws BusinessException;

	String[] saveChkAttdData(LateearlyVO[] vos, int type) throws BusinessException;
}
