/*
 * Stand-in for the ERP host's approval of a shift-change bill: when the bill's own approval status
 * turns to approved (1), the new shift of its rows is put on the persons' calendar days in
 * tbm_psncalendar. A trigger on tbm_changeclassh (ta-schema.sql), so it runs in the approving transaction.
 */
package nc.itf.hr.ta;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.tools.TriggerAdapter;

public class ChangeclassApproval extends TriggerAdapter {

	@Override
	public void fire(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
		if (newRow.getInt("approvestatus") != 1 || oldRow.getInt("approvestatus") == 1)
			return;
		String row = " from tbm_changeclassb r where r.pk_changeclass_h = ? and r.psncode = c.pk_psndoc"
				+ " and c.calendar between r.changeclassdate and r.changeclassenddate";
		try (PreparedStatement ps = conn.prepareStatement("update tbm_psncalendar c set pk_bclb = (select r.pk_newclass" + row
				+ ") where c.pk_corp = ? and exists (select 1" + row + ")")) {
			ps.setString(1, newRow.getString("pk_changeclass_h"));
			ps.setString(2, newRow.getString("pk_corp"));
			ps.setString(3, newRow.getString("pk_changeclass_h"));
			ps.executeUpdate();
		}
	}
}
