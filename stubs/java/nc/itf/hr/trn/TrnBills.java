/*
 * Stand-in for the ERP host's staff-change bill services: finds and deletes a bill (head and rows)
 * on its tables. Only a bill that is free (8) or not passed (0) may be deleted.
 */
package nc.itf.hr.trn;

import java.sql.PreparedStatement;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.ml.NCLangRes4VoTransl;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

class TrnBills {

	static Object find(Class<? extends SuperVO> clazz, String pk) throws BusinessException {
		return new BaseDAO().retrieveByPK(clazz, pk);
	}

	static void delete(SuperVO head, String bodyTable) throws BusinessException {
		if (head == null)
			throw new BusinessException(NCLangRes4VoTransl.getNCLangRes().getStrByID("hrtrn", "TRN-BILL-NOT-FOUND"));
		Object state = head.getAttributeValue("ibillstate");
		int s = state == null ? 8 : new java.math.BigDecimal(state.toString()).intValue();
		if (s != 8 && s != 0)
			throw new BusinessException(NCLangRes4VoTransl.getNCLangRes().getStrByID("hrtrn", "TRN-BILL-IN-FLOW"));
		try {
			run("delete from " + bodyTable + " where " + head.getPKFieldName() + " = ?", head.getPrimaryKey());
			run("delete from " + head.getTableName() + " where " + head.getPKFieldName() + " = ?", head.getPrimaryKey());
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	private static void run(String sql, String pk) throws Exception {
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(sql)) {
			ps.setString(1, pk);
			ps.executeUpdate();
		}
	}
}
