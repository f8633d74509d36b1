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

	private static SuperVO newVO(Class<? extends SuperVO> clazz) throws DAOException {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new DAOException(clazz.getName(), e);
		}
	}
}
