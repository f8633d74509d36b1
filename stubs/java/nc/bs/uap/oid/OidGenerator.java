/*
 * Stand-in for the ERP host's key generator: 20-character keys, the corp's key followed by a
 * number from the database sequence pub_oid.
 */
package nc.bs.uap.oid;

import java.sql.ResultSet;
import java.sql.Statement;

import nc.jdbc.framework.PersistenceManager;

public class OidGenerator {

	private static final OidGenerator INSTANCE = new OidGenerator();

	public static OidGenerator getInstance() {
		return INSTANCE;
	}

	public String nextOid(String pkCorp) throws Exception {
		try (Statement st = PersistenceManager.getInstance().getJdbcSession().getConnection().createStatement();
				ResultSet rs = st.executeQuery("select next value for pub_oid")) {
			rs.next();
			String number = String.format("%016d", rs.getLong(1));
			return (pkCorp == null ? "0000" : pkCorp) + number;
		}
	}
}
