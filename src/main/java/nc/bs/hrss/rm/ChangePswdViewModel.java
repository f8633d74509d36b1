/*
 * Changes the recruitment login password of the user whose register id is kept in the session. It
 * reads the old and new password from the dsChangePswd dataset and checks that the MD5 digest of
 * the old one matches the stored row. It then overwrites that row with the digest of the new one.
 * Both statements share one connection from the PersistenceManager, which the finally block
 * releases.
 */
package nc.bs.hrss.rm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.hrss.pub.RmConstEnum;
import nc.bs.hrss.utils.MD5;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;

import org.marmot.nc.view.NcViewModel;

/**
 * 修改简历管理登录密码
 */
public class ChangePswdViewModel extends NcViewModel {
  public void changePswd(ParameterSet parameters, ParameterSet outParameters) throws Exception {
    // get DataSet
    Dataset dsChangePswd = getDataset("dsChangePswd");
    // The register id comes from attribute scope 5 under RM_REG_ID, the same scope the other view
    // models use for session-wide values.
    String strRegId = (String) DoradoContext.getContext().getAttribute(5, RmConstEnum.RM_REG_ID);
    String strOriginPswd = dsChangePswd.getString("ORIGIN_PSWD");
    String strNewPswd = dsChangePswd.getString("NEW_PSWD1");

    PersistenceManager persist = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      // check the original password
      String sql = "SELECT register_id FROM hrss_rm_register WHERE register_id=? AND register_pswd=?";
      persist = PersistenceManager.getInstance();
      Connection conn = persist.getJdbcSession().getConnection();
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, strRegId);
      pstmt.setString(2, MD5.digest(strOriginPswd));
      rs = pstmt.executeQuery();
      // No row means the id and the old password digest do not match, so the update never runs and
      // a localized business error is raised instead.
      if (!rs.next()) {
          throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_rm", "HRSS-RM-000119"));
      }

      // update password
      sql = "UPDATE hrss_rm_register SET register_pswd=? WHERE register_id=?";
      // The lookup's result set and statement are closed here before pstmt is reassigned, because
      // the finally block only closes whatever rs and pstmt point to last.
      rs.close();
      pstmt.close();
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, MD5.digest(strNewPswd));
      pstmt.setString(2, strRegId);
      pstmt.executeUpdate();
    } catch (Exception e) {
      // The exception is logged and rethrown unchanged, so the caller still receives the business
      // error message.
      Logger.error("Error change RM PSWD ... ", e);
      throw e;
    } finally {
      try {
        if (null != rs) {
          rs.close();
        }
        if (null != pstmt) {
          pstmt.close();
        }
      } catch (Exception e) {
        Logger.error("Error closing statement in change RM PSWD ... ", e);
      }
      // Release sits outside the inner try, so a failure while closing the statement does not keep
      // the persistence manager from being released.
      if (null != persist) {
        persist.release();
      }
    }
  }
}
