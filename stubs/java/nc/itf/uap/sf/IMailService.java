/*
 * Stand-in for the ERP host's mail service.
 */
package nc.itf.uap.sf;

import nc.vo.pub.BusinessException;

public interface IMailService {

	void sendEmail(String sender, String subject, String content, String[] receivers, String[] attachments)
			throws BusinessException;
}
