/*
 * Handles a user's password change from the dsChangePswd dataset, for the user whose key is in the
 * context attribute HRSS_PK_USER. changePswd first confirms the typed original password against
 * sm_user, then loads the user. When a password security level applies to that user, the checker
 * vets the new password before updatePassword writes it, and the checker then records the change.
 * Both database helpers read the same dataset fields and release their PersistenceManager in
 * finally.
 */
package nc.bs.hrss.navigate;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.itf.uap.rbac.userpassword.IUserPasswordChecker;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.framework.rsa.Encode;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelFinder;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelVO;

import org.marmot.nc.view.NcViewModel;

/**
 * 改变用户口令
 */
public class ChangePswdViewModel extends NcViewModel{
	/** 口令加密算法服务 */
	private static final Encode ncPswdCoder = new Encode();

	public ChangePswdViewModel() {
	}
	
	/** 改变口令 */
	public void changePswd(ParameterSet parameters, ParameterSet outParameters) throws Exception {		
		// 验证原口令是否正确
		validateOriginalPassword();
		// 获取用户主键
		String strUserPK = (String)DoradoContext.getContext().getAttribute(5, "HRSS_PK_USER");
		
		// 获取用户信息
		IUserManageQuery umQuery = (IUserManageQuery)NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
		UserVO uvo = umQuery.getUser(strUserPK);
		// A missing user aborts with a localized message before anything is written; the
		// original-password check above has already passed by this point.
		if (null == uvo) {
			// 未找到用户对象,无法改变口令
			throw new Exception(NCLangResOnserver.getInstance().getStrByID("hrss_navigate", "HRSS-NAVIGATE-000020"));
		}
		
		// 获取口令设置VO
		PasswordSecurityLevelVO pslvo = PasswordSecurityLevelFinder.getPWDLV(uvo);
		// Without a security level no rule check runs and the checker's status table is not
		// updated.
		if (null == pslvo) {
			// 不需要进行新口令检查
			// 直接进行口令更新
			updatePassword();
			return;
		}
		
		// 需要进行新口令检查
		Dataset dsChangePswd = getDataset("dsChangePswd");
		String strOriginPswd = dsChangePswd.getString("ORIGIN_PSWD");
		String strNewPswd = dsChangePswd.getString("NEW_PSWD1");
		
		// 进行新口令检查
		IUserPasswordChecker pChecker = (IUserPasswordChecker)NCLocator.getInstance().lookup(IUserPasswordChecker.class.getName());
		// Checking before updatePassword means that if the check throws, the update is never
		// reached and sm_user keeps the old password.
		pChecker.checkNewpassword(uvo.getPrimaryKey(), strNewPswd, pslvo);
		
		// 更新口令
		updatePassword();
		
		// 更新口令状态表
		pChecker.updateUPVO(uvo.getPrimaryKey(), strOriginPswd, pslvo);
		
	}
	
	/**
	 * 验证原口令是否正确
	 * @throws Exception
	 */
	private void validateOriginalPassword() throws Exception {
		Dataset dsChangePswd = getDataset("dsChangePswd");
		String strUserId = (String)DoradoContext.getContext().getAttribute(5, "HRSS_PK_USER");
		String strOriginPswd = dsChangePswd.getString("ORIGIN_PSWD");

		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// A row comes back only when the stored user_password equals the Encode form of the
			// typed original password.
			String sql = "SELECT cuserid FROM sm_user WHERE cuserid=? AND user_password=?";
			
			persist = PersistenceManager.getInstance();  
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, strUserId);
			pstmt.setString(2, ncPswdCoder.encode(strOriginPswd));
			rs = pstmt.executeQuery();
			// No row means the original password did not match; the BusinessException carries a
			// localized message.
			if(!rs.next()){
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_navigate", "HRSS-NAVIGATE-000021"));//原口令错误,请重新输入
			}

		} catch (Exception e) {
			// Every failure, including the mismatch above, is logged and rethrown, so changePswd
			// stops before any update.
			Logger.error(">>>cc>>> Error change user PSWD ... ", e);
			throw e;
		} finally { 
			// Close errors are only logged, so the release below still runs.
			try {
				if (null != rs) {
					rs.close();
				}
				if (null != pstmt) {
					pstmt.close();
				}
			} catch (Exception ce) {
				Logger.error(ce.getMessage(), ce);
			}
			if (null != persist) {
				persist.release();
			}
			 
		}		
		
	}
	
	/** 进行新口令更新 */
	private void updatePassword() throws Exception {
		Dataset dsChangePswd = getDataset("dsChangePswd");
		String strUserId = (String)DoradoContext.getContext().getAttribute(5, "HRSS_PK_USER");
		String strNewPswd = dsChangePswd.getString("NEW_PSWD1");

		PersistenceManager persist = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();

			String sql = "UPDATE sm_user SET user_password=? WHERE cuserid=?";
			PreparedStatement pstmt = conn.prepareStatement(sql);
			// The new password is stored in the same Encode form that validateOriginalPassword
			// compares against.
			pstmt.setString(1, ncPswdCoder.encode(strNewPswd));
			pstmt.setString(2, strUserId);
			pstmt.executeUpdate();
			
		} catch (Exception e) {
			Logger.error(">>>cc>>> Error change user PSWD ... ", e);
			throw e;
		} finally { 
			if (null != persist) {
				persist.release();                                                                                  
			}
		}
	}

}
