/*
 * Stand-in for the ERP host's score rule service.
 */
package nc.itf.pe.pe_001_03;

import nc.vo.pe.pe_001_03.ScoRuleVO;
import nc.vo.pub.BusinessException;

public interface IScoRuleService {

	ScoRuleVO[] queryScoRuleVOsByCond(String condition) throws BusinessException;
}
