/*
 * Stand-in for the ERP host's work calendar service.
 */
package nc.itf.hr.ta;

import java.util.Map;
import java.util.Vector;

import com.borland.jbcl.util.Pair;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.pub001.DeptCalendarResultVO;
import nc.vo.tbm.tbm_003.PsncalendarAllVO;
import nc.vo.tbm.tbm_003.PsncalendarVO;

public interface IPsncalendar {

	DeptCalendarResultVO[] queryForPsnsCalendarReport(String pkCorp, String[] pkPsndocs, UFDate begin, UFDate end)
			throws BusinessException;

	PsncalendarVO[] queryByPsnPKDateBeginEnd(String pkCorp, String pkPsndoc, UFDate begin, UFDate end) throws BusinessException;

	Map<String, Vector<PsncalendarAllVO>> queryByPsnArrayDateBeginEndForMap(String pkCorp, String[] pkPsndocs, UFDate begin,
			UFDate end) throws BusinessException;

	/** The person's days by date (yyyy-MM-dd). */
	Map<String, PsncalendarAllVO> queryByPsnDateBeginEndForMap(String pkCorp, String pkPsndoc, UFDate begin, UFDate end)
			throws BusinessException;

	void batchUpdatePsncalendar(String pkCorp, String pkWhere, int selectMode, UFDate begin, UFDate end, Pair oldClass,
			Pair newClass, boolean filterOldClass, String memo) throws BusinessException;
}
