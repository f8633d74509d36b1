/*
 * Stand-in for the ERP host's appraisal notice deliverer.
 */
package nc.itf.pe.notice;

import nc.vo.pe.pe_004_02.ScoEvaVO;
import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pub.BusinessException;

public interface IHRNoticeDeliver {

	void doEvaReject(String[] pkScoEvas, int applyObj, String rejectorName, boolean sync) throws BusinessException;

	void doEvaCommit(ScoEvaVO[] scoEvas, boolean sync) throws BusinessException;

	void doEvaCompelete(ScoAprVO[] aprs, boolean sync) throws BusinessException;
}
