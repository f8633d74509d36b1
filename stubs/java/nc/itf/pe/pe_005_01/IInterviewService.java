/*
 * Stand-in for the ERP host's appraisal interview service.
 */
package nc.itf.pe.pe_005_01;

import nc.vo.pe.pe_005_01.ComInterviewVOExt;
import nc.vo.pub.BusinessException;

public interface IInterviewService {

	ComInterviewVOExt[] findInterviewHR(String pkDoc, int applyObj, String condition) throws BusinessException;
}
