/*
 * Stand-in for the ERP host's HR persistence DAO: a thin wrapper over the one connection.
 */
package nc.hr.frame.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import nc.itf.hr.frame.PersistenceDbException;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ResultSetProcessor;

public class PersistenceDAO implements IPersistenceDAO {

	public Object executeQuery(String sql, ResultSetProcessor processor) throws Exception {
		Connection conn = PersistenceManager.getInstance().getJdbcSession().getConnection();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return processor.handleResultSet(rs);
		}
	}

	/** The rows of a select with ? for the parameters, as an array of value objects of the class. */
	public Object retrieveBySQL(Class<?> clazz, String sql, SQLParameter params) throws PersistenceDbException {
		List<Object> list = new ArrayList<Object>();
		try {
			Connection conn = PersistenceManager.getInstance().getJdbcSession().getConnection();
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				for (int i = 0; params != null && i < params.getCountParams(); i++)
					ps.setObject(i + 1, params.get(i));
				try (ResultSet rs = ps.executeQuery()) {
					ResultSetMetaData md = rs.getMetaData();
					while (rs.next()) {
						nc.vo.pub.SuperVO vo = (nc.vo.pub.SuperVO) clazz.getDeclaredConstructor().newInstance();
						for (int i = 1; i <= md.getColumnCount(); i++)
							vo.setAttributeValue(md.getColumnLabel(i), rs.getObject(i));
						list.add(vo);
					}
				}
			}
		} catch (Exception e) {
			throw new PersistenceDbException(sql, e);
		}
		return list.toArray((Object[]) java.lang.reflect.Array.newInstance(clazz, list.size()));
	}

	/** The rows of a select as objects of a class (by property name), in an array of that class. */
	public Object[] retrieveBySQL(String ds, Class<?> clazz, String sql) throws PersistenceDbException {
		try {
			java.util.List<Object> list = new java.util.ArrayList<Object>();
			java.util.Map<String, String> props = new java.util.HashMap<String, String>();
			for (java.beans.PropertyDescriptor pd : org.apache.commons.beanutils.PropertyUtils.getPropertyDescriptors(clazz))
				if (pd.getWriteMethod() != null)
					props.put(pd.getName().toLowerCase(), pd.getName());
			Connection conn = PersistenceManager.getInstance().getJdbcSession().getConnection();
			try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
				while (rs.next()) {
					Object o = clazz.getDeclaredConstructor().newInstance();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						String prop = props.get(rs.getMetaData().getColumnLabel(i).toLowerCase());
						if (prop != null && rs.getObject(i) != null)
							org.apache.commons.beanutils.BeanUtils.setProperty(o, prop, rs.getObject(i));
					}
					list.add(o);
				}
			}
			return list.toArray((Object[]) java.lang.reflect.Array.newInstance(clazz, list.size()));
		} catch (Exception e) {
			throw new PersistenceDbException(sql, e);
		}
	}

	/** The value object of a primary key, or null. */
	public Object retrieveByPk(Class<? extends nc.vo.pub.SuperVO> clazz, String pk) throws PersistenceDbException {
		try {
			return new nc.bs.dao.BaseDAO().retrieveByPK(clazz, pk);
		} catch (Exception e) {
			throw new PersistenceDbException(pk, e);
		}
	}
}
