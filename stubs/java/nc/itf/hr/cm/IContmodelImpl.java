/*
 * Stand-in for the ERP host's contract template service: a template's text (as stored: a Word
 * document is gzip-compressed) from hrcm_conttext, or null.
 */
package nc.itf.hr.cm;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;

public class IContmodelImpl implements IContmodel {

	public byte[] queryContTextByPk(String pkContText) throws BusinessException {
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection()
				.prepareStatement("select conttext from hrcm_conttext where pk_conttext = ?")) {
			ps.setString(1, pkContText);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getBytes(1) : null;
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
