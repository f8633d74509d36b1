/*
 * Stand-in for the ERP host's parameter service: a corp's parameter value from pub_sysinit, or
 * null when the corp has not set it.
 */
package nc.itf.hr.comp;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;

public class IParValueImpl implements IParValue {

	public String getParaString(String pkCorp, String paraCode) throws BusinessException {
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection()
				.prepareStatement("select value from pub_sysinit where pk_corp = ? and initcode = ?")) {
			ps.setString(1, pkCorp);
			ps.setString(2, paraCode);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
