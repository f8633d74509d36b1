/*
 * Stand-in for the ERP host's score rule service: the rules of pe_sco_rule.
 */
package nc.itf.pe.pe_001_03;

import nc.impl.pe.PeDB;
import nc.vo.pe.pe_001_03.ScoRuleVO;
import nc.vo.pub.BusinessException;

public class IScoRuleServiceImpl implements IScoRuleService {

	public ScoRuleVO[] queryScoRuleVOsByCond(String condition) throws BusinessException {
		return PeDB.vos(ScoRuleVO.class, "select * from pe_sco_rule where " + condition);
	}
}
