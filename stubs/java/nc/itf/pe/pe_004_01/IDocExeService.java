/*
 * Stand-in for the ERP host's document execution service.
 */
package nc.itf.pe.pe_004_01;

import nc.vo.hr.tools.notice.MailconfigVO;
import nc.vo.pe.pe_003_01.DocumentVOExt;
import nc.vo.pub.BusinessException;

public interface IDocExeService {

	MailconfigVO findNoticeTemplateMailConfig(String pkCorp) throws BusinessException;

	DocumentVOExt[] findDocsByWhere(String where) throws BusinessException;
}
