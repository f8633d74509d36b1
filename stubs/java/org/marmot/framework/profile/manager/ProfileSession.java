/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): the session of the profile
 * store (an ORM session in the host). save and delete are kept until flush, which writes them to
 * the mmt_* tables; a saved object with a null id is inserted with new ids, its children too.
 */
package org.marmot.framework.profile.manager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import nc.jdbc.framework.PersistenceManager;

import org.hibernate.FlushMode;
import org.marmot.framework.profile.domain.AutoForm;
import org.marmot.framework.profile.domain.AutoFormElement;
import org.marmot.framework.profile.domain.AutoFormGroup;
import org.marmot.framework.profile.domain.DataTable;
import org.marmot.framework.profile.domain.DataTableColumn;

public class ProfileSession {

	/**
	 * The flush mode is only stored in this stub and never read: writes happen only when flush is
	 * called, while a Hibernate session in AUTO mode also flushes on its own before queries and at
	 * commit.
	 */
	private FlushMode flushMode = FlushMode.AUTO;
	/** Pending work in order: {object, Boolean.TRUE to save or FALSE to delete}. */
	private final List<Object[]> pending = new ArrayList<Object[]>();

	public FlushMode getFlushMode() {
		return flushMode;
	}

	public void setFlushMode(FlushMode flushMode) {
		this.flushMode = flushMode;
	}

	/**
	 * Saving here only queues the object, so its id and its children's ids stay null until flush,
	 * while a Hibernate session's save assigns and returns the generated identifier at once.
	 */
	public void save(Object object) {
		pending.add(new Object[] { object, Boolean.TRUE });
	}

	public void delete(Object object) {
		pending.add(new Object[] { object, Boolean.FALSE });
	}

	public void evict(Object object) {
		pending.removeIf(p -> p[0] == object);
	}

	public void clear() {
		pending.clear();
	}

	public void flush() {
		try {
			Connection conn = PersistenceManager.getInstance().getJdbcSession().getConnection();
			for (Object[] p : pending) {
				if (p[0] instanceof AutoForm)
					write(conn, (AutoForm) p[0], (Boolean) p[1]);
				else if (p[0] instanceof DataTable)
					write(conn, (DataTable) p[0], (Boolean) p[1]);
			}
			pending.clear();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot write the profile", e);
		}
	}

	private void write(Connection conn, AutoForm form, boolean save) throws Exception {
		if (!save) {
			update(conn, "delete from mmt_autoform_elements where group_id in (select id from mmt_autoform_groups where autoform_id = ?)", form.getId());
			update(conn, "delete from mmt_autoform_groups where autoform_id = ?", form.getId());
			update(conn, "delete from mmt_autoforms where id = ?", form.getId());
			return;
		}
		if (form.getId() != null)
			return;
		form.setId(insert(conn, "insert into mmt_autoforms (user_id, form_name) values (?, ?)", form.getUserId(), form.getFormName()));
		for (AutoFormGroup group : form.getGroups()) {
			group.setId(insert(conn, "insert into mmt_autoform_groups (autoform_id) values (?)", form.getId()));
			for (AutoFormElement element : group.getElements())
				element.setId(insert(conn, "insert into mmt_autoform_elements (group_id, field_name) values (?, ?)", group.getId(), element.getFieldName()));
		}
	}

	private void write(Connection conn, DataTable table, boolean save) throws Exception {
		if (!save) {
			update(conn, "delete from mmt_datatable_columns where datatable_id = ?", table.getId());
			update(conn, "delete from mmt_datatables where id = ?", table.getId());
			return;
		}
		if (table.getId() != null)
			return;
		table.setId(insert(conn, "insert into mmt_datatables (user_id, table_name) values (?, ?)", table.getUserId(), table.getTableName()));
		for (DataTableColumn column : table.getColumns())
			column.setId(insert(conn, "insert into mmt_datatable_columns (datatable_id, field_name) values (?, ?)", table.getId(), column.getFieldName()));
	}

	private static void update(Connection conn, String sql, Object... args) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ps.executeUpdate();
		}
	}

	private static Long insert(Connection conn, String sql, Object... args) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/** Runs a select of ids and one more column, for the managers' loads. */
	public static List<Object[]> rows(String sql, Object... args) {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					rows.add(new Object[] { rs.getLong(1), rs.getString(2) });
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the profile", e);
		}
		return rows;
	}
}
