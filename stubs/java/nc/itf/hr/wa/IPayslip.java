/*
 * Stand-in for the ERP host's payslip service.
 */
package nc.itf.hr.wa;

import nc.vo.bd.CorpVO;
import nc.vo.hr.tools.pub.GeneralVO;
import nc.vo.pub.BusinessException;
import nc.vo.wa.wa_051.PayslipVO;

public interface IPayslip {

	CorpVO[] getPsnPayslipsPkcorp(String pkPsnbasdoc, String currType, String fromPeriod, String toPeriod)
			throws BusinessException;

	PayslipVO getPayslipVOByPeriod(String pkCorp, int type, String year, String month) throws BusinessException;

	GeneralVO[] queryAllForPayslip(PayslipVO payslipVO, String currType, String condition) throws BusinessException;
}
