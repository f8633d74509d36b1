/*
 * Stand-in for the ERP host's month statistics service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.pub001.PsndocVO;
import nc.vo.tbm.tbm_021.KQWAPeriodVO;

public interface IMonthstat {

	KQWAPeriodVO[] getKQDataPsnPeriod(String pkCorp, String year, String month, String condition) throws BusinessException;

	PsndocVO[] getNoDataPsnKQDataPeriod(String pkCorp, String condition, String year, String month, int type) throws BusinessException;
}
