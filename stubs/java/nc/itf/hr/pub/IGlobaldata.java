/*
 * Stand-in for the ERP host's HR global data service.
 */
package nc.itf.hr.pub;

import nc.vo.pub.BusinessException;

public interface IGlobaldata {

	String getWAYear(String date, String pkCorp) throws BusinessException;

	String getWAPeriod(String date, String pkCorp) throws BusinessException;
}
