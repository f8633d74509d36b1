/*
 * Stand-in for the ERP host's generic write service, over the one JDBC connection. Only the value
 * object's attributes that are columns of its table are written; new keys come from the host's
 * key generator.
 */
package nc.itf.hr.frame;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nc.bs.uap.oid.OidGenerator;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.CircularlyAccessibleValueObject;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDouble;

public class IPersistenceUpdateImpl implements IPersistenceUpdate {

	/** The value object statuses: unchanged, updated, new, deleted. */
	private static final int UPDATED = 1, NEW = 2, DELETED = 3;

	/** Inserts the value object under a new key (insertVOWithPK keeps the given one); gives the key. */
	public String insertVO(String dsName, SuperVO vo, String[] fields) throws BusinessException {
		try {
			vo.setPrimaryKey(OidGenerator.getInstance().nextOid((String) vo.getAttributeValue("pk_corp")));
		} catch (Exception e) {
			throw new BusinessException(vo.getTableName(), e);
		}
		return insertVOWithPK(dsName, vo, fields);
	}

	public String insertVOWithPK(String dsName, SuperVO vo, String[] fields) throws BusinessException {
		List<String> cols = columns(vo, fields);
		if (vo.getPKFieldName() != null && !contains(cols, vo.getPKFieldName()))
			cols.add(vo.getPKFieldName());
		execute("insert into " + vo.getTableName() + " (" + String.join(", ", cols) + ") values ("
				+ String.join(", ", java.util.Collections.nCopies(cols.size(), "?")) + ")", values(vo, cols));
		return vo.getPrimaryKey();
	}

	public String[] insertVOArray(String dsName, SuperVO[] vos, String[] fields) throws BusinessException {
		String[] keys = new String[vos.length];
		for (int i = 0; i < vos.length; i++)
			keys[i] = insertVO(dsName, vos[i], fields);
		return keys;
	}

	public void updateVO(String dsName, SuperVO vo, String[] fields, String condition) throws BusinessException {
		List<String> cols = columns(vo, fields);
		cols.removeIf(c -> c.equalsIgnoreCase(vo.getPKFieldName()));
		if (cols.isEmpty())
			return;
		List<Object> values = values(vo, cols);
		values.add(vo.getPrimaryKey());
		execute("update " + vo.getTableName() + " set " + String.join(" = ?, ", cols) + " = ? where "
				+ vo.getPKFieldName() + " = ?" + (condition == null ? "" : " and (" + condition + ")"), values);
	}

	public void updateVOArray(String dsName, SuperVO[] vos, String[] fields, String condition)
			throws BusinessException {
		for (SuperVO vo : vos)
			updateVO(dsName, vo, fields, condition);
	}

	public void updateVOArrayByStatus(String dsName, SuperVO[] vos, String[] fields) throws BusinessException {
		for (SuperVO vo : vos) {
			if (vo.getStatus() == NEW)
				insertVO(dsName, vo, null);
			else if (vo.getStatus() == UPDATED)
				updateVO(dsName, vo, fields, null);
			else if (vo.getStatus() == DELETED)
				deleteVOArray(dsName, new SuperVO[] { vo }, null);
		}
	}

	public void deleteVOArray(String dsName, SuperVO[] vos, String condition) throws BusinessException {
		for (SuperVO vo : vos)
			execute("delete from " + vo.getTableName() + " where " + vo.getPKFieldName() + " = ?"
					+ (condition == null ? "" : " and (" + condition + ")"),
					new ArrayList<Object>(Arrays.asList(vo.getPrimaryKey())));
	}

	public void executeSQLs(String[] sqls) throws BusinessException {
		for (String sql : sqls)
			execute(sql, new ArrayList<Object>());
	}

	public String saveAggVO(String dsName, HRAggVO bill, String[] headFields, String[] bodyFields)
			throws BusinessException {
		SuperVO head = (SuperVO) bill.getParentVO();
		String pk = head.getPrimaryKey();
		if (pk == null || pk.length() == 0 || head.getStatus() == NEW)
			pk = insertVO(dsName, head, headFields);
		else
			updateVO(dsName, head, headFields, null);
		String[] codes = bill.getTableCodes();
		String[] fks = bill.getBodyTableFKs();
		for (int i = 0; fks != null && i < fks.length; i++) {
			CircularlyAccessibleValueObject[] rows = codes != null && codes.length > i + 1
					? bill.getTableVO(codes[i + 1]) : null;
			if (rows == null && i == 0)
				rows = bill.getChildrenVO();
			if (rows == null)
				continue;
			SuperVO[] vos = Arrays.copyOf(rows, rows.length, SuperVO[].class);
			for (SuperVO vo : vos)
				vo.setAttributeValue(fks[i], pk);
			updateVOArrayByStatus(dsName, vos, bodyFields);
		}
		return pk;
	}

	static SuperVO newVO(Class<?> clazz) throws BusinessException {
		try {
			return (SuperVO) clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new BusinessException(clazz.getName(), e);
		}
	}

	/** The attributes to write (the given fields, or all) that are columns of the table. */
	private static List<String> columns(SuperVO vo, String[] fields) throws BusinessException {
		Set<String> columns = new HashSet<String>();
		try (ResultSet rs = connection().getMetaData().getColumns(null, null, vo.getTableName().toUpperCase(), null)) {
			while (rs.next())
				columns.add(rs.getString("COLUMN_NAME").toLowerCase());
		} catch (Exception e) {
			throw new BusinessException(vo.getTableName(), e);
		}
		List<String> list = new ArrayList<String>();
		for (String name : fields == null ? vo.getAttributeNames() : fields)
			if (columns.contains(name.toLowerCase()) && !contains(list, name))
				list.add(name.toLowerCase());
		return list;
	}

	private static boolean contains(List<String> list, String name) {
		for (String s : list)
			if (s.equalsIgnoreCase(name))
				return true;
		return false;
	}

	/** The values of the columns, the host's value types turned into plain JDBC values. */
	private static List<Object> values(SuperVO vo, List<String> cols) {
		List<Object> values = new ArrayList<Object>();
		for (String c : cols) {
			Object v = vo.getAttributeValue(c);
			if (v instanceof UFBoolean)
				v = ((UFBoolean) v).booleanValue() ? "Y" : "N";
			else if (v instanceof UFDouble)
				v = ((UFDouble) v).toBigDecimal();
			else if (v != null && v.getClass().getName().startsWith("nc.vo.pub.lang."))
				v = v.toString();
			values.add(v);
		}
		return values;
	}

	private static void execute(String sql, List<Object> values) throws BusinessException {
		try {
			if (values.isEmpty()) {
				try (Statement st = connection().createStatement()) {
					st.execute(sql);
				}
				return;
			}
			try (PreparedStatement ps = connection().prepareStatement(sql)) {
				for (int i = 0; i < values.size(); i++)
					ps.setObject(i + 1, values.get(i));
				ps.executeUpdate();
			}
		} catch (Exception e) {
			throw new BusinessException(sql, e);
		}
	}

	private static Connection connection() throws Exception {
		return PersistenceManager.getInstance().getJdbcSession().getConnection();
	}
}
