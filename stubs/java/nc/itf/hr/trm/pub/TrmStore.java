/*
 * Stand-in for the ERP host's training services: the database work they share, over the one
 * connection. Host values (dates, booleans, numbers) are written as their text.
 */
package nc.itf.hr.trm.pub;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public class TrmStore {

	public static Connection connection() throws BusinessException {
		try {
			return PersistenceManager.getInstance().getJdbcSession().getConnection();
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	/** A new key of 20 characters. */
	public static String newKey() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase();
	}

	/** The value objects of a class whose rows meet a condition with ? for the values. */
	@SuppressWarnings("unchecked")
	public static <T extends SuperVO> List<T> query(Class<T> clazz, String condition, Object... values)
			throws BusinessException {
		return (List<T>) new BaseDAO().query(clazz, condition, values);
	}

	/** The value objects of a class made from the rows of a select. */
	public static <T extends SuperVO> List<T> select(Class<T> clazz, String sql, Object... values)
			throws BusinessException {
		List<T> list = new ArrayList<T>();
		try (PreparedStatement ps = prepare(sql, values); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				T vo = clazz.getDeclaredConstructor().newInstance();
				for (int i = 1; i <= md.getColumnCount(); i++)
					vo.setAttributeValue(md.getColumnLabel(i), rs.getObject(i));
				list.add(vo);
			}
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return list;
	}

	/** The first column of the first row, or null. */
	public static Object value(String sql, Object... values) throws BusinessException {
		try (PreparedStatement ps = prepare(sql, values); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getObject(1) : null;
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	public static int execute(String sql, Object... values) throws BusinessException {
		try (PreparedStatement ps = prepare(sql, values)) {
			return ps.executeUpdate();
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	/** Inserts a value object into its table: the attributes that are columns of it. */
	public static void insert(SuperVO vo) throws BusinessException {
		List<String> cols = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		List<String> columns = columns(vo.getTableName());
		for (String name : vo.getAttributeNames())
			if (columns.contains(name.toUpperCase())) {
				cols.add(name);
				values.add(vo.getAttributeValue(name));
			}
		execute("insert into " + vo.getTableName() + " (" + String.join(", ", cols) + ") values ("
				+ String.join(", ", java.util.Collections.nCopies(cols.size(), "?")) + ")", values.toArray());
	}

	/** Updates the given fields (all columns when none) of a value object's row by its key. */
	public static void update(SuperVO vo, String[] fields) throws BusinessException {
		List<String> cols = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		List<String> columns = columns(vo.getTableName());
		for (String name : fields != null ? fields : vo.getAttributeNames())
			if (columns.contains(name.toUpperCase()) && !name.equalsIgnoreCase(vo.getPKFieldName())) {
				cols.add(name + " = ?");
				values.add(vo.getAttributeValue(name));
			}
		values.add(vo.getPrimaryKey());
		execute("update " + vo.getTableName() + " set " + String.join(", ", cols) + " where "
				+ vo.getPKFieldName() + " = ?", values.toArray());
	}

	private static List<String> columns(String table) throws BusinessException {
		List<String> list = new ArrayList<String>();
		try (ResultSet rs = connection().getMetaData().getColumns(null, null, table.toUpperCase(), null)) {
			while (rs.next())
				list.add(rs.getString("COLUMN_NAME").toUpperCase());
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return list;
	}

	private static PreparedStatement prepare(String sql, Object... values) throws Exception {
		PreparedStatement ps = connection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			boolean plain = v == null || v instanceof String || v instanceof Number || v instanceof java.util.Date;
			ps.setObject(i + 1, plain ? v : v.toString());
		}
		return ps;
	}
}
