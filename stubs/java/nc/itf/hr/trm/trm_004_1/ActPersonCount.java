/*
 * Stand-in for the ERP host's count of an activity's approved persons: the trigger on
 * trm_billpsndoc (trm-schema.sql) recounts trm_act.fact_tr_personnum whenever sign-ups are written,
 * so that the count follows both the approval and the rejection of a sign-up.
 */
package nc.itf.hr.trm.trm_004_1;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.h2.api.Trigger;

public class ActPersonCount implements Trigger {

	public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("update trm_act set fact_tr_personnum = (select count(*) from trm_billpsndoc b"
					+ " where b.pk_trm_act = trm_act.pk_trm_act and b.apprflag = 2)");
		}
	}
}
