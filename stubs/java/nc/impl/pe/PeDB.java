/*
 * Stand-in helper of the ERP host's performance appraisal services: runs their SQL (values as ?
 * parameters) on the one connection and maps rows to value objects by column name.
 */
package nc.impl.pe;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public class PeDB {

	private static Connection connection() throws Exception {
		return PersistenceManager.getInstance().getJdbcSession().getConnection();
	}

	public static List<Map<String, Object>> rows(String sql, Object... args) throws BusinessException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try (PreparedStatement ps = connection().prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (int i = 1; i <= md.getColumnCount(); i++)
						row.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
					list.add(row);
				}
			}
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			throw new BusinessException(e.getMessage() + ": " + sql);
		}
		return list;
	}

	public static Object value(String sql, Object... args) throws BusinessException {
		List<Map<String, Object>> rows = rows(sql, args);
		return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
	}

	@SuppressWarnings("unchecked")
	public static <T extends SuperVO> T[] vos(Class<T> clazz, String sql, Object... args) throws BusinessException {
		List<Map<String, Object>> rows = rows(sql, args);
		T[] vos = (T[]) Array.newInstance(clazz, rows.size());
		try {
			for (int i = 0; i < vos.length; i++) {
				vos[i] = clazz.getDeclaredConstructor().newInstance();
				for (Map.Entry<String, Object> e : rows.get(i).entrySet())
					vos[i].setAttributeValue(e.getKey(), e.getValue());
			}
		} catch (ReflectiveOperationException e) {
			throw new BusinessException(e.toString());
		}
		return vos;
	}

	public static int update(String sql, Object... args) throws BusinessException {
		try (PreparedStatement ps = connection().prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			return ps.executeUpdate();
		} catch (Exception e) {
			throw new BusinessException(e.getMessage() + ": " + sql);
		}
	}
}
