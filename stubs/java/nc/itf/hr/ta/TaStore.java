/*
 * Stand-in for the ERP host's attendance persistence: the reads and writes its attendance services
 * share, over the one connection (bills with their rows, queries by example, overlapping bills).
 */
package nc.itf.hr.ta;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;
import nc.bs.ml.NCLangResOnserver;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

class TaStore {

	static BaseDAO dao() {
		return new BaseDAO();
	}

	/** The rows whose columns equal every set attribute of the example. */
	static List<SuperVO> byExample(Class<? extends SuperVO> clazz, SuperVO example, String order) throws DAOException {
		List<String> conds = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (String name : example.getAttributeNames())
			if (example.getAttributeValue(name) != null) {
				conds.add(name + " = ?");
				values.add(String.valueOf(example.getAttributeValue(name)));
			}
		conds.add("1 = 1 order by " + order);
		return dao().query(clazz, String.join(" and ", conds), values.toArray());
	}

	/** Value objects of a class from any select, one attribute a column. */
	static <T extends SuperVO> List<T> select(Class<T> clazz, String sql, Object... values) throws BusinessException {
		List<T> list = new ArrayList<T>();
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					T vo = clazz.getDeclaredConstructor().newInstance();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
						vo.setAttributeValue(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
					list.add(vo);
				}
			}
		} catch (Exception e) {
			throw new BusinessException(sql + ": " + e.getMessage());
		}
		return list;
	}

	static Object[] insertBill(SuperVO head, SuperVO[] rows) throws BusinessException {
		String pk = dao().insertVO(head);
		insertRows(pk, rows);
		return new Object[] { pk };
	}

	/** Writes the head and puts the given rows in place of the bill's rows. */
	static void updateBill(SuperVO head, SuperVO[] rows) throws BusinessException {
		dao().updateVO(head, null);
		if (rows != null && rows.length > 0)
			dao().executeUpdate("delete from " + rows[0].getTableName() + " where " + rows[0].getParentPKFieldName() + " = ?",
					head.getPrimaryKey());
		insertRows(head.getPrimaryKey(), rows);
	}

	private static void insertRows(String pk, SuperVO[] rows) throws DAOException {
		for (int i = 0; rows != null && i < rows.length; i++) {
			rows[i].setAttributeValue(rows[i].getParentPKFieldName(), pk);
			dao().insertVO(rows[i]);
		}
	}

	/** Deletes a bill that has not been submitted (free, 8), with its rows. */
	static void deleteBill(SuperVO head, SuperVO row) throws BusinessException {
		SuperVO stored = (SuperVO) dao().retrieveByPK(head.getClass(), head.getPrimaryKey());
		if (stored == null || !"8".equals(String.valueOf(stored.getAttributeValue("approvestatus"))))
			throw error("TA-BILL-NOT-FREE");
		dao().executeUpdate("delete from " + row.getTableName() + " where " + row.getParentPKFieldName() + " = ?",
				head.getPrimaryKey());
		dao().executeUpdate("delete from " + head.getTableName() + " where " + head.getPKFieldName() + " = ?",
				head.getPrimaryKey());
	}

	static <T extends SuperVO> List<T> rows(Class<T> clazz, String pkHead, String order) throws BusinessException {
		T proto = newVO(clazz);
		return select(clazz, "select * from " + proto.getTableName() + " where " + proto.getParentPKFieldName()
				+ " = ? order by " + order, pkHead);
	}

	/**
	 * Whether the person has another bill of the kind (not refused, not this head) whose time overlaps
	 * the given time; the columns are named prefix + beginday/begintime/endday/endtime.
	 */
	static boolean overlaps(SuperVO row, String headTable, String prefix, String psn, UFDateTime begin, UFDateTime end,
			String pkHead) throws BusinessException {
		String b = row.getTableName(), fk = row.getParentPKFieldName();
		return !select(row.getClass(), "select r.* from " + b + " r join " + headTable + " h on h." + fk + " = r." + fk
				+ " where r.psncode = ? and h.approvestatus <> 0 and h.dr = 0 and h." + fk + " <> ? and concat(r." + prefix
				+ "beginday, ' ', r." + prefix + "begintime) < ? and concat(r." + prefix + "endday, ' ', r." + prefix
				+ "endtime) > ?", psn, pkHead == null ? "" : pkHead, end.toString(), begin.toString()).isEmpty();
	}

	static BusinessException error(String id) {
		return new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrtbm", id));
	}

	static <T> T newVO(Class<T> clazz) throws BusinessException {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
	}
}
