/*
 * Stand-in for the ERP host's count of an activity's approved persons: the trigger on
 * trm_billpsndoc (trm-schema.sql) recounts trm_act.fact_tr_personnum of the activity whose sign-up
 * is written, so that the count follows both the approval and the rejection of a sign-up.
 */
package nc.itf.hr.trm.trm_004_1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.h2.api.Trigger;

public class ActPersonCount implements Trigger {

	/** The column of the sign-up's activity in trm_billpsndoc. */
	private static final int PK_TRM_ACT = 1;

	public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("update trm_act set fact_tr_personnum = (select count(*)"
				+ " from trm_billpsndoc b where b.pk_trm_act = trm_act.pk_trm_act and b.apprflag = 2)"
				+ " where pk_trm_act in (?, ?)")) {
			ps.setObject(1, oldRow == null ? null : oldRow[PK_TRM_ACT]);
			ps.setObject(2, newRow == null ? null : newRow[PK_TRM_ACT]);
			ps.executeUpdate();
		}
	}
}
