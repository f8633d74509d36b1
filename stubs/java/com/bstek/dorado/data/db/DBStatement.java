/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 * The statement runs on the ERP host's database.
 */
package com.bstek.dorado.data.db;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nc.jdbc.framework.PersistenceManager;

import com.bstek.dorado.data.ParameterSet;

/** A SQL statement where :name stands for the parameter of that name. */
public class DBStatement {

	private static final Pattern PARAM = Pattern.compile(":([A-Za-z_][A-Za-z0-9_]*)");

	private String dataSource;
	private String sql;
	private final ParameterSet parameters = new ParameterSet();

	/** The data source to run on; there is one database here. */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public ParameterSet parameters() {
		return parameters;
	}

	/** Runs the statement and gives the count of rows it changed. */
	public int execute() throws Exception {
		List<Object> values = new ArrayList<Object>();
		StringBuffer sb = new StringBuffer();
		Matcher m = PARAM.matcher(sql);
		while (m.find()) {
			values.add(parameters.getValue(m.group(1)));
			m.appendReplacement(sb, "?");
		}
		m.appendTail(sb);
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection()
				.prepareStatement(sb.toString())) {
			for (int i = 0; i < values.size(); i++)
				ps.setObject(i + 1, values.get(i));
			return ps.executeUpdate();
		}
	}

	public void close() {
	}
}
