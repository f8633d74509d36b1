/*
 * Stand-in for the ERP host's approval-flow query service: the flow definitions (pub_wf_def: who
 * checks a bill type in a corp) and the work items of submitted bills (pub_workflownote: one row a
 * check-man, approvestatus 0 while open).
 */
package nc.itf.uap.pf;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;

public class IPFWorkflowQryImpl implements IPFWorkflowQry {

	public boolean isExistWorkFlow(String billType, String busiType, String pkCorp, String pkUser)
			throws BusinessException {
		return exists("select 1 from pub_wf_def where pk_billtype = ? and pk_corp = ?", billType, pkCorp);
	}

	public boolean isCheckman(String billId, String billType, String pkUser) throws BusinessException {
		return exists("select 1 from pub_workflownote where billid = ? and pk_billtype = ? and checkman = ?"
				+ " and approvestatus = 0", billId, billType, pkUser);
	}

	private static boolean exists(String sql, String... values) throws BusinessException {
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection()
				.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, values[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		} catch (Exception e) {
			throw new BusinessException(sql, e);
		}
	}
}
