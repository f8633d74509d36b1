/*
 * Handles the recruitment registration page. register reads the current record of dsRegisterForm
 * and refuses an id already present in hrss_rm_register. It then creates the person and login
 * records through RmUtils.registerRmUser, which also fills the login context, and saves the
 * pending positions with RmUtils.saveRegPos. checkId returns IDValidateUtil's verdict on a given
 * ID number as IS_ID_OK.
 */
package nc.bs.hrss.rm;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.hr.validate.IDValidateUtil;
import nc.vo.pub.BusinessException;

import org.marmot.nc.view.NcViewModel;

/**
 * View model of the recruitment registration page.
 */
public class RmRegisterViewModel extends NcViewModel {

	/**
	 * Registers a new user and saves the chosen positions.
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void register( ParameterSet parameters,
			ParameterSet outParameters ) throws Exception {
		ViewDataset dsRegisterForm = this
				.getDataset("dsRegisterForm");
		// Without a current record the method returns silently and sets no forward.
		if (dsRegisterForm.getCurrent() == null) return;
		String strRegId = dsRegisterForm.getString("REGISTER_ID");
		// An id that is already taken raises HRSS-RM-000120 before anything is written.
		if(!checkRegId(strRegId)){
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_rm", "HRSS-RM-000120"));
		}
		String strPsnName = dsRegisterForm.getCurrent().getString("PANNAME"), 
			strID = dsRegisterForm.getCurrent().getString("ID"),
			strPswdPlain = dsRegisterForm.getString("REGISTER_PSWD");
		// registerRmUser also stores the id, the new person key, the name and the status in
		// context, and saveRegPos reads the person key from there next.
		RmUtils.registerRmUser(strRegId,strID,strPsnName,strPswdPlain);
		Dataset dsRmPsndocRegJob = this.getDataset("dsRmPsndocRegJob");
		// The forward is set only when positions are saved. Otherwise outParameters is left
		// untouched.
		if(RmUtils.saveRegPos(dsRmPsndocRegJob)){
			outParameters.setValue("forward", "applySuccess");
		}
	}
	
	
	/**
	 * Checks whether the register id is still free.
	 * @param strRegId
	 * @return true if no login record with this id exists
	 * @throws Exception
	 */
	private boolean checkRegId( String strRegId ) throws Exception{
		String sql = "SELECT register_pswd FROM hrss_rm_register WHERE register_id=?";
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, strRegId);
			rs = pstmt.executeQuery();
			// Any matching row means the id is taken, whatever its password value.
			if(rs.next()){
				return false;
			}else {
				return true;
			}
		} catch (Exception e) {
			Logger.error("Error checking rm person ... ", e);
			throw e;
		} finally {
			try {
				if (null != rs)
					rs.close();
				if (null != pstmt)
					pstmt.close();
			} catch (Exception e) {
				Logger.error("Error closing statement in checkRegId() ... ", e);
			}
			if (null != persist)
				persist.release();
		}
	}

	/**
	 * Validates the given ID number.
	 */
	public void checkId( ParameterSet parameters, ParameterSet outParameters )
			throws Exception {
		String id = parameters.getString("ID");
		IDValidateUtil iDValidator = new IDValidateUtil(id);
		// An invalid ID is reported through the boolean, not through an exception.
		outParameters.setBoolean("IS_ID_OK", iDValidator.validate());
	}
}
