/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 * The SQL runs on the ERP host's database.
 */
package com.bstek.dorado.data.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nc.bs.uap.oid.OidGenerator;
import nc.jdbc.framework.PersistenceManager;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Field;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;

/**
 * Loads its records with its SQL, where :name stands for the dataset parameter of that name,
 * narrowed by its match rules. Saves new, modified and deleted records to its table by its key fields.
 */
public class SqlDataset extends Dataset {

	private static final Pattern PARAM = Pattern.compile(":([A-Za-z_][A-Za-z0-9_]*)");

	private String sql;
	private String table;
	private String keyFields;
	private final List<MatchRule> matchRules = new ArrayList<MatchRule>();

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getKeyFields() {
		return keyFields;
	}

	public void setKeyFields(String keyFields) {
		this.keyFields = keyFields;
	}

	public List<MatchRule> matchRules() {
		return matchRules;
	}

	@Override
	protected Field createField(String name) {
		return new DBField(name);
	}

	/** The select to run: the SQL as given; a subclass may build it. */
	protected String buildSql() {
		return sql;
	}

	protected Connection connection() throws Exception {
		return PersistenceManager.getInstance().getJdbcSession().getConnection();
	}

	@Override
	public void doLoad() throws Exception {
		clear();
		List<Object> values = new ArrayList<Object>();
		StringBuffer sb = new StringBuffer();
		Matcher m = PARAM.matcher(buildSql());
		while (m.find()) {
			values.add(parameters().getValue(m.group(1)));
			m.appendReplacement(sb, "?");
		}
		m.appendTail(sb);
		String select = sb.toString();
		List<String> conditions = new ArrayList<String>();
		for (MatchRule rule : matchRules) {
			String c = rule.toSql(parameters(), values);
			if (c != null)
				conditions.add(c);
		}
		if (!conditions.isEmpty())
			select = withConditions(select, conditions);
		try (PreparedStatement ps = connection().prepareStatement(select)) {
			for (int i = 0; i < values.size(); i++)
				ps.setObject(i + 1, values.get(i));
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						Field f = getField(md.getColumnLabel(i));
						row.put(f != null ? f.getName() : md.getColumnLabel(i), rs.getObject(i));
					}
					addLoadedRecord(row);
				}
			}
		}
	}

	/** The select narrowed by the match rules' conditions. */
	protected String withConditions(String select, List<String> conditions) {
		return "select * from (" + select + ") t where " + String.join(" and ", conditions);
	}

	/** The column a field is saved to. */
	protected String column(String field) {
		return field;
	}

	@Override
	public void doSave() throws Exception {
		if (table == null)
			return;
		Connection conn = connection();
		Set<String> columns = columns(conn);
		String[] keys = keyFields == null ? new String[0] : keyFields.split(",");
		RecordIterator it = recordIterator();
		it.setVisibility("all");
		while (it.hasNext()) {
			Record r = it.nextRecord();
			// a new record without its key takes a new one from the host's key generator
			if (r.getState() == Record.STATE_NEW && keys.length == 1
					&& (r.getValue(keys[0].trim()) == null || "".equals(r.getValue(keys[0].trim()))))
				r.loadValue(keys[0].trim(), OidGenerator.getInstance().nextOid(null));
			List<String> cols = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			for (String name : r.keySet())
				if (columns.contains(column(name).toUpperCase())) {
					cols.add(column(name));
					values.add(r.getValue(name));
				}
			String where = "";
			List<Object> keyValues = new ArrayList<Object>();
			for (String k : keys) {
				where += (where.length() == 0 ? " where " : " and ") + column(k.trim()) + " = ?";
				keyValues.add(r.getValue(k.trim()));
			}
			String stmt;
			if (r.getState() == Record.STATE_NEW) {
				stmt = "insert into " + table + " (" + String.join(", ", cols) + ") values ("
						+ String.join(", ", java.util.Collections.nCopies(cols.size(), "?")) + ")";
			} else if (r.getState() == Record.STATE_MODIFIED && keys.length > 0) {
				stmt = "update " + table + " set " + String.join(" = ?, ", cols) + " = ?" + where;
				values.addAll(keyValues);
			} else if (r.getState() == Record.STATE_DELETED && keys.length > 0) {
				stmt = "delete from " + table + where;
				values = keyValues;
			} else {
				continue;
			}
			try (PreparedStatement ps = conn.prepareStatement(stmt)) {
				for (int i = 0; i < values.size(); i++)
					ps.setObject(i + 1, jdbcValue(values.get(i)));
				ps.executeUpdate();
			}
		}
	}

	/** A host value type (UFDate, UFBoolean, ...) is written as its text. */
	private static Object jdbcValue(Object v) {
		return v == null || v instanceof String || v instanceof Number || v instanceof java.util.Date
				|| v instanceof Boolean || v instanceof byte[] ? v : v.toString();
	}

	private Set<String> columns(Connection conn) throws SQLException {
		Set<String> set = new HashSet<String>();
		// the information schema also lists the invisible columns that areas add to shared tables
		try (PreparedStatement ps = conn.prepareStatement("select column_name from information_schema.columns where table_name = ?")) {
			ps.setString(1, table.toUpperCase());
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					set.add(rs.getString(1).toUpperCase());
			}
		}
		return set;
	}
}
