/*
 * Stand-in for the ERP host's HR global data service: the wage year and period that hold a date
 * (table wa_period), of the corp when one is given.
 */
package nc.itf.hr.pub;

import nc.impl.pe.PeDB;
import nc.vo.pub.BusinessException;

public class IGlobaldataImpl implements IGlobaldata {

	private static final String PERIOD = " from wa_period where cstartdate <= ? and cenddate >= ?"
			+ " and (? is null or pk_corp = ?) order by cyear, cperiod";

	public String getWAYear(String date, String pkCorp) throws BusinessException {
		return (String) PeDB.value("select cyear" + PERIOD, date, date, pkCorp, pkCorp);
	}

	public String getWAPeriod(String date, String pkCorp) throws BusinessException {
		return (String) PeDB.value("select cperiod" + PERIOD, date, date, pkCorp, pkCorp);
	}
}
