/*
 * Stand-in for the ERP host's password checker: the rules of sm_pwdlevel (length, letters and
 * digits, no reuse of the last passwords kept in sm_userpassword).
 */
package nc.itf.uap.rbac.userpassword;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.framework.rsa.Encode;
import nc.vo.pub.BusinessException;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelVO;

public class IUserPasswordCheckerImpl implements IUserPasswordChecker {

	public void checkNewpassword(String pkUser, String newPassword, PasswordSecurityLevelVO level)
			throws BusinessException {
		String pwd = newPassword == null ? "" : newPassword;
		if (pwd.length() < level.getMinlength())
			throw new BusinessException("password shorter than " + level.getMinlength());
		if (level.isMixed() && !(pwd.matches(".*[0-9].*") && pwd.matches(".*[A-Za-z].*")))
			throw new BusinessException("password needs letters and digits");
		String encoded = new Encode().encode(pwd);
		String sql = "select user_password from sm_userpassword where cuserid = ? order by ts desc";
		try {
			Connection conn = PersistenceManager.getInstance().getJdbcSession().getConnection();
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				ps.setString(1, pkUser);
				try (ResultSet rs = ps.executeQuery()) {
					for (int i = 0; i < level.getHistorycount() && rs.next(); i++)
						if (encoded.equals(rs.getString(1)))
							throw new BusinessException("password used before");
				}
			}
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	public void updateUPVO(String pkUser, String oldPassword, PasswordSecurityLevelVO level)
			throws BusinessException {
		String sql = "insert into sm_userpassword (cuserid, user_password, ts) values (?, ?, ?)";
		try {
			Connection conn = PersistenceManager.getInstance().getJdbcSession().getConnection();
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				ps.setString(1, pkUser);
				ps.setString(2, new Encode().encode(oldPassword));
				ps.setTimestamp(3, new java.sql.Timestamp(System.currentTimeMillis()));
				ps.executeUpdate();
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
