/*
 * Stand-in for the ERP host's bill code service: codes are the bill type, the corp and a number
 * counted in pub_billcode for each bill type and corp; the last code given back is taken back.
 */
package nc.itf.uap.sfapp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;
import nc.vo.pub.billcodemanage.BillCodeObjValueVO;

public class IBillcodeRuleServiceImpl implements IBillcodeRuleService {

	public synchronized String getBillCode_RequiresNew(String billType, String pkCorp, String pkUser,
			BillCodeObjValueVO values) throws BusinessException {
		int last = last(billType, pkCorp);
		if (last < 0)
			run("insert into pub_billcode (billtype, pk_corp, lastno) values (?, ?, 1)", billType, pkCorp);
		else
			run("update pub_billcode set lastno = lastno + 1 where billtype = ? and pk_corp = ?", billType, pkCorp);
		return code(billType, pkCorp, Math.max(last, 0) + 1);
	}

	public synchronized void returnBillCodeOnDelete(String pkCorp, String billType, String billCode,
			BillCodeObjValueVO values) throws BusinessException {
		int last = last(billType, pkCorp);
		if (last > 0 && code(billType, pkCorp, last).equals(billCode))
			run("update pub_billcode set lastno = lastno - 1 where billtype = ? and pk_corp = ?", billType, pkCorp);
	}

	private static String code(String billType, String pkCorp, int no) {
		return billType + pkCorp + String.format("%04d", no);
	}

	private static int last(String billType, String pkCorp) throws BusinessException {
		try (PreparedStatement ps = connection().prepareStatement(
				"select lastno from pub_billcode where billtype = ? and pk_corp = ?")) {
			ps.setString(1, billType);
			ps.setString(2, pkCorp);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : -1;
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	private static void run(String sql, String billType, String pkCorp) throws BusinessException {
		try (PreparedStatement ps = connection().prepareStatement(sql)) {
			ps.setString(1, billType);
			ps.setString(2, pkCorp);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	private static Connection connection() throws Exception {
		return PersistenceManager.getInstance().getJdbcSession().getConnection();
	}
}
