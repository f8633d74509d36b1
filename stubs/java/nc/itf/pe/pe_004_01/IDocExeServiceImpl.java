/*
 * Stand-in for the ERP host's document execution service: the corp's mail settings in hr_mailconfig;
 * the documents with their period's name.
 */
package nc.itf.pe.pe_004_01;

import nc.impl.pe.PeDB;
import nc.vo.hr.tools.notice.MailconfigVO;
import nc.vo.pe.pe_003_01.DocumentVOExt;
import nc.vo.pub.BusinessException;

public class IDocExeServiceImpl implements IDocExeService {

	public MailconfigVO findNoticeTemplateMailConfig(String pkCorp) throws BusinessException {
		MailconfigVO[] vos = PeDB.vos(MailconfigVO.class, "select * from hr_mailconfig where pk_corp = ?", pkCorp);
		return vos.length == 0 ? null : vos[0];
	}

	/** The documents (pe_document) with their period's name that meet a where clause. */
	public DocumentVOExt[] findDocsByWhere(String where) throws BusinessException {
		return PeDB.vos(DocumentVOExt.class, "select * from (select d.*, per.period_name from pe_document d"
				+ " left join pe_period per on per.pk_period = d.pk_period) pe_document " + where);
	}
}
