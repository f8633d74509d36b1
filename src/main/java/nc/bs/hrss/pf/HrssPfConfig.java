/*
 * Reads from hrss_pfconfig which head fields hold the bill code, writer, approver and approval
 * status for one bill type, and wraps them in a PFConfig. getConfig builds a new instance on every
 * call, and PFViewModel uses it to find the status and approver fields.
 */
package nc.bs.hrss.pf;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.hr.comp.pf.PFConfig;

/**
 * 单据类型的审批流配置（hrss_pfconfig）：单据号、制单人、审批人、审批状态所在的表头字段
 */
public class HrssPfConfig {

	private final PFConfig pfConfig = new PFConfig();

	public PFConfig getPfConfig() {
		return pfConfig;
	}

	/**
	 * 取单据类型的配置；没有配置的单据类型各字段为空
	 */
	public static HrssPfConfig getConfig(String billType) {
		HrssPfConfig config = new HrssPfConfig();
		String sql = "select billcodefield, billwriterfield, approverfield, approvestatusfield"
				+ " from hrss_pfconfig where pk_billtype = ?";
		PersistenceManager manager = null;
		try (PreparedStatement ps = (manager = PersistenceManager.getInstance()).getJdbcSession().getConnection()
				.prepareStatement(sql)) {
			ps.setString(1, billType);
			try (ResultSet rs = ps.executeQuery()) {
				// With no row the four codes stay unset, and PFViewModel then falls back to the
				// field approvestatus.
				if (rs.next()) {
					config.pfConfig.setBillCodeFieldCode(rs.getString(1));
					config.pfConfig.setBillWriterFieldCode(rs.getString(2));
					config.pfConfig.setApproverFieldCode(rs.getString(3));
					config.pfConfig.setApproveStatusFieldCode(rs.getString(4));
				}
			}
		} catch (Exception e) {
			// Any SQL failure becomes an unchecked exception that carries the query text, and
			// release still runs in finally.
			throw new IllegalStateException(sql, e);
		} finally {
			if (manager != null) {
				manager.release();
			}
		}
		return config;
	}
}
