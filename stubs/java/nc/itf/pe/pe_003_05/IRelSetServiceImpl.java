/*
 * Stand-in for the ERP host's appraisal paper setting service: the paper of an examinee group
 * (exa_flag 1, the group as examinee) follows its members: submitted with them, recalled alone.
 */
package nc.itf.pe.pe_003_05;

import nc.impl.pe.PeDB;
import nc.vo.pub.BusinessException;

public class IRelSetServiceImpl implements IRelSetService {

	public void updateGrp2Commit(String pkDoc, String pkExaGroup) throws BusinessException {
		PeDB.update("update pe_exa_paper set rel_definish = 'Y', rel_finish_time = ? where exa_flag = 1"
				+ " and pk_pe_doc = ? and pk_examinee = ?", new nc.vo.pub.lang.UFDateTime(System.currentTimeMillis())
				.toString(), pkDoc, pkExaGroup);
	}

	public void updateGrp2Callback(String pkGroupExaPaper) throws BusinessException {
		PeDB.update("update pe_exa_paper set rel_definish = 'N', rel_finish_time = null where pk_pe_exapaper = ?",
				pkGroupExaPaper);
	}
}
