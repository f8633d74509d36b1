/*
 * Stand-in for the ERP host's document execution service: the corp's mail settings in hr_mailconfig.
 */
package nc.itf.pe.pe_004_01;

import nc.impl.pe.PeDB;
import nc.vo.hr.tools.notice.MailconfigVO;
import nc.vo.pub.BusinessException;

public class IDocExeServiceImpl implements IDocExeService {

	public MailconfigVO findNoticeTemplateMailConfig(String pkCorp) throws BusinessException {
		MailconfigVO[] vos = PeDB.vos(MailconfigVO.class, "select * from hr_mailconfig where pk_corp = ?", pkCorp);
		return vos.length == 0 ? null : vos[0];
	}
}
