/*
 * Stand-in for the ERP host's mail service: each mail goes to the local outbox table pub_mail_outbox
 * (one row a receiver) instead of a mail server.
 */
package nc.itf.uap.sf;

import java.sql.PreparedStatement;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;

public class IMailServiceImpl implements IMailService {

	public void sendEmail(String sender, String subject, String content, String[] receivers, String[] attachments)
			throws BusinessException {
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(
				"insert into pub_mail_outbox (sender, receiver, subject, content, ts) values (?, ?, ?, ?, current_timestamp)")) {
			for (String receiver : receivers) {
				ps.setString(1, sender);
				ps.setString(2, receiver);
				ps.setString(3, subject);
				ps.setString(4, content);
				ps.executeUpdate();
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
