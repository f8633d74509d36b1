/*
 * Stand-in for the ERP host's wage data rights: the wage classes a user may see in a corp, as the
 * list of an SQL in clause: ('pk1','pk2'); ('') when none.
 */
package nc.vo.wa.wa_001;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;

public class DataPowerUtil {

	public static String proClassRightDataPower(String pkUser, String pkCorp) throws Exception {
		StringBuffer in = new StringBuffer();
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(
				"select c.pk_wa_class from wa_waclass c join wa_classpower p on p.pk_wa_class = c.pk_wa_class"
						+ " where p.cuserid = ? and c.pk_corp = ? order by c.pk_wa_class")) {
			ps.setString(1, pkUser);
			ps.setString(2, pkCorp);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					in.append(in.length() == 0 ? "" : ",").append('\'').append(rs.getString(1)).append('\'');
			}
		}
		return "(" + (in.length() == 0 ? "''" : in.toString()) + ")";
	}
}
