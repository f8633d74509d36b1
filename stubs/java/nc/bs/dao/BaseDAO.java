/*
 * Stand-in for the ERP host's base DAO: reads value objects from their tables over the one connection.
 */
package nc.bs.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.SuperVO;

public class BaseDAO {

	public Object retrieveByPK(Class<? extends SuperVO> clazz, String pk) throws DAOException {
		SuperVO proto = newVO(clazz);
		List<SuperVO> list = query(clazz, proto.getPKFieldName() + " = ?", pk);
		return list.isEmpty() ? null : list.get(0);
	}

	public Collection retrieveByClause(Class<? extends SuperVO> clazz, String condition) throws DAOException {
		return query(clazz, condition);
	}

	/** The value objects of a class whose rows meet a condition with ? for the given values. */
	public List<SuperVO> query(Class<? extends SuperVO> clazz, String condition, Object... values)
			throws DAOException {
		SuperVO proto = newVO(clazz);
		String sql = "select * from " + proto.getTableName() + (condition == null ? "" : " where " + condition);
		List<SuperVO> list = new ArrayList<SuperVO>();
		try {
			Connection conn = PersistenceManager.getInstance().getJdbcSession().getConnection();
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				for (int i = 0; i < values.length; i++)
					ps.setObject(i + 1, values[i]);
				try (ResultSet rs = ps.executeQuery()) {
					ResultSetMetaData md = rs.getMetaData();
					while (rs.next()) {
						SuperVO vo = newVO(clazz);
						for (int i = 1; i <= md.getColumnCount(); i++)
							vo.setAttributeValue(md.getColumnLabel(i), rs.getObject(i));
						list.add(vo);
					}
				}
			}
		} catch (Exception e) {
			throw new DAOException(sql, e);
		}
		return list;
	}

	/** Inserts the attributes of a value object that are columns of its table under a new key; gives the key. */
	public String insertVO(SuperVO vo) throws DAOException {
		vo.setPrimaryKey(vo.getTableName().toUpperCase().replace("_", "").substring(0, 4)
					+ java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
		List<String> cols = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (String c : columns(vo.getTableName()))
			if (vo.getAttributeValue(c) != null) {
				cols.add(c);
				values.add(jdbcValue(vo.getAttributeValue(c)));
			}
		executeUpdate("insert into " + vo.getTableName() + " (" + String.join(",", cols) + ") values ("
				+ String.join(",", java.util.Collections.nCopies(cols.size(), "?")) + ")", values.toArray());
		return vo.getPrimaryKey();
	}

	/** Updates the given fields (all columns when null) of a value object's row by its key. */
	public int updateVO(SuperVO vo, String[] fields) throws DAOException {
		List<String> sets = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (String c : fields != null ? java.util.Arrays.asList(fields) : columns(vo.getTableName()))
			if (!c.equalsIgnoreCase(vo.getPKFieldName())) {
				sets.add(c + " = ?");
				values.add(jdbcValue(vo.getAttributeValue(c)));
			}
		values.add(vo.getPrimaryKey());
		return executeUpdate("update " + vo.getTableName() + " set " + String.join(",", sets) + " where "
				+ vo.getPKFieldName() + " = ?", values.toArray());
	}

	/** Runs an insert, update or delete with ? for the given values; gives the rows changed. */
	public int executeUpdate(String sql, Object... values) throws DAOException {
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			return ps.executeUpdate();
		} catch (Exception e) {
			throw new DAOException(sql, e);
		}
	}

	private static List<String> columns(String table) throws DAOException {
		List<String> cols = new ArrayList<String>();
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection()
				.prepareStatement("select * from " + table + " where 1 = 0"); ResultSet rs = ps.executeQuery()) {
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				cols.add(rs.getMetaData().getColumnLabel(i).toLowerCase());
		} catch (Exception e) {
			throw new DAOException(table, e);
		}
		return cols;
	}

	/** The host's value types go to the database as numbers or as their written form. */
	private static Object jdbcValue(Object v) {
		if (v instanceof nc.vo.pub.lang.UFDouble)
			return ((nc.vo.pub.lang.UFDouble) v).toBigDecimal();
		return v == null || v instanceof Number || v instanceof String ? v : v.toString();
	}

	private static SuperVO newVO(Class<? extends SuperVO> clazz) throws DAOException {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new DAOException(clazz.getName(), e);
		}
	}
}
