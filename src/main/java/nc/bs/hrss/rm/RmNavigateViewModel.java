/*
 * Drives the recruitment navigation page. initControls shows today's date and, when a registration
 * id is stored in context scope 5, adds the info set menu to the navigation tree and switches
 * which span is shown. login checks a register id and password against the register table joined
 * with the person record, then stores the person key, status, id and name under scope 5. logout
 * removes those keys and the pending position list. initControls and RmUtils read those keys, so a
 * user only counts as logged in after login or registration has set them. doLoadData and
 * changeLang keep HRSS_LANG_CODE in scope 5 and default it to simpchn.
 */
package nc.bs.hrss.rm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.control.Control;
import com.bstek.dorado.view.control.Label;
import com.bstek.dorado.view.control.tree.DefaultTreeNode;
import com.bstek.dorado.view.control.tree.Tree;
import com.bstek.dorado.view.control.tree.TreeNode;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.hrss.pub.RmConstEnum;
import nc.bs.hrss.utils.CalendarUtil;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.hrss.utils.MD5;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;

import org.apache.commons.lang.StringUtils;
import org.marmot.nc.view.NcViewModel;

/**
 * View model of the recruitment navigation page.
 */
public class RmNavigateViewModel extends NcViewModel {
	

	@Override
	protected void initControls() throws Exception{
		// The label text comes from CalendarUtil. Any session language other than "english",
		// including null, gets getToday.
		Label lbDate=(Label) this.getControl("lbDate");
		String lang=(String) HrssSessionUtils.getSession().getAttribute("HRSS_LANG_CODE");
		if ("english".equals(lang)) {
			lbDate.setText(CalendarUtil.getEnglishToday());
		
		}else{
			lbDate.setText(CalendarUtil.getToday());
		}
		Control spanRegister = getControl("spanRegister");
		Control spanUnRegister = getControl("spanUnRegister");
		
		// A non-null registration id is taken as a logged-in user. login and
		// RmUtils.registerRmUser set this value, and logout removes it.
		String strRegId = (String) DoradoContext.getContext().getAttribute(
				5, RmConstEnum.RM_REG_ID);
		try {
			if (strRegId != null) {
				/* logged in: build the info set menu under the third root node */
				Tree trNav = (Tree) this.getControl("trNav");
				// Index 2 is the third root child, so the tree definition must keep at least three
				// root nodes or get fails.
				TreeNode tnSetParent = (TreeNode) trNav.getRoot().children()
						.get(2);
				Dataset dsRmSets = this.getDataset("dsRmSets");
				// load runs the dataset's query before the records are read.
				dsRmSets.load();
				dsRmSets.moveFirst();
				String label, path, hrssSetId;
				DefaultTreeNode node;
				// Each visited record becomes a leaf labelled with DISP_NAME. Its tag holds the
				// info set page path, so key K gives "/customInfoSet.show.d?pkHrssSets=K".
				while (!dsRmSets.isLast()) {
					hrssSetId = dsRmSets.getString("pk_hrss_sets");
					path = "/customInfoSet.show.d?pkHrssSets=" + hrssSetId;
					label = dsRmSets.getString("DISP_NAME");
					node = new DefaultTreeNode(label);
					node.setTag(path);
					tnSetParent.addNode(node);
					dsRmSets.moveNext();
				}
				// The attachment entry is added after the info set entries, so it ends up as the
				// last child of that node.
				label = NCLangResOnserver.getInstance().getStrByID("hrss_rm", "HRSS-RM-000041");
				path = "/rm/RmAttach.jsp";
				node = new DefaultTreeNode(label);
				node.setTag(path);
				tnSetParent.addNode(node);
				// setIgnored(false) shows a span and true hides it, so in each state exactly one
				// of the two spans is rendered.
				spanRegister.setIgnored(false);
				spanUnRegister.setIgnored(true);
			} else {
				spanRegister.setIgnored(true);
				spanUnRegister.setIgnored(false);
			}
			// The parent setup runs only after the tree and spans are prepared, and only if
			// nothing before it threw.
			super.initControls();
		} catch (Exception e) {
			// The error is logged and then rethrown, so the page load still fails.
			Logger.error("dev,Error initControls()... ", e);
			throw e;
		}
	}

	/**
	 * Logs in a registered recruitment user.
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void login(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		Dataset dsRegUser = getDataset("dsRegUser");
		// Both values come from the current record of dsRegUser. A missing password is refused
		// before any query runs.
		String registerId = dsRegUser.getCurrent().getString("REGISTER_ID"), 
			pswdPlainText = dsRegUser.getCurrent().getString("REGISTER_PSWD");
		if (null == pswdPlainText) {
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_rm", "HRSS-RM-000256"));
		}
		// The LEFT OUTER JOIN keeps a register row even when no person row matches, which lets the
		// later null check on pk_psnbasdoc spot an orphaned login.
		String sql = "SELECT r.register_pswd,r.pk_rm_psnbasdoc,b.pk_psnbasdoc,b.psnname,b.reg_status"
				+ " FROM hrss_rm_register r LEFT OUTER JOIN rm_psnbasdoc b"
				+ " ON r.pk_rm_psnbasdoc=b.pk_psnbasdoc"
				+ " WHERE r.register_id=?";
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, registerId);
			rs = pstmt.executeQuery();
			String pswd = null,strRmPsnbasdoc = null,strPsnName = null;
			int nRegStatus = -1;
			// An unknown id and an orphaned login both raise message HRSS-RM-000257, so the user
			// sees the same text in either case.
			if(!rs.next()){
				throw new BusinessException(NCLangResOnserver.getInstance()
						.getStrByID("hrss_rm", "HRSS-RM-000257"));
			}
			// the person record is gone: drop the orphaned login record
			if(null == rs.getString("pk_psnbasdoc")){
				// The register row is deleted before the exception is thrown. removeRmRegUser gets
				// its own connection handle and commits the delete itself.
				removeRmRegUser(registerId);
				throw new Exception(NCLangResOnserver.getInstance().getStrByID("hrss_rm", "HRSS-RM-000257"));
			}
			strRmPsnbasdoc = rs.getString("pk_rm_psnbasdoc");
			strPsnName = rs.getString("psnname");
			nRegStatus = rs.getInt("reg_status");
			pswd = rs.getString("REGISTER_PSWD");
			// The stored value is compared with the MD5 digest of the entered plain text, the same
			// digest that RmUtils.registerRmUser writes. A null stored value also fails.
			if (null == pswd|| !MD5.digest(pswdPlainText).equals(pswd)) {
				throw new Exception(NCLangResOnserver.getInstance().getStrByID(
						"hrss_rm", "HRSS-RM-000258"));
			}
			// These attributes are written only after the password matches, so a failed login
			// leaves any earlier values in place.
			DoradoContext.getContext().setAttribute( 5, RmConstEnum.RM_PK_PSN,strRmPsnbasdoc );
			DoradoContext.getContext().setAttribute( 5, RmConstEnum.REG_STATUS, nRegStatus );
			DoradoContext.getContext().setAttribute( 5, RmConstEnum.RM_REG_ID, registerId );
			DoradoContext.getContext().setAttribute( 5, RmConstEnum.PSN_NAME, strPsnName );
		} catch (Exception e) {
			Logger.error("dev, Error login() ... ", e);
			throw e;
		} finally {
			// Close failures are only logged so they cannot replace the original exception, and
			// release still runs afterwards.
			try {
				if (null != rs)
					rs.close();
				if (null != pstmt)
					pstmt.close();
			} catch (Exception e) {
				Logger.error("dev, Error closing statement in login() ... ", e);
			}
			if (null != persist)
				persist.release();
		}
	}

	/**
	 * Logs out the current recruitment user.
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void logout(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// POS_REG is the pending position list that RmUtils.saveRegPos reads. Removing it with the
		// other keys drops any unsaved choices.
		DoradoContext.getContext().removeAttribute(5,
				RmConstEnum.RM_PK_PSN);
		DoradoContext.getContext().removeAttribute(5,
				RmConstEnum.RM_REG_ID);
		DoradoContext.getContext().removeAttribute(5,
				RmConstEnum.POS_REG);
		DoradoContext.getContext().removeAttribute(5,
				RmConstEnum.REG_STATUS);
		DoradoContext.getContext().removeAttribute(5,
				RmConstEnum.PSN_NAME);
	}

	
	/**
	 * Saves the registered positions.
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void doSaveRegPos(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		Dataset dsRmPsndocRegJob = getDataset("dsRmPsndocRegJob");
		// saveRegPos returns false when there is no dataset, no person key or no pending
		// positions. In that case "none" is sent as the forward.
		if(RmUtils.saveRegPos(dsRmPsndocRegJob)){
			outParameters.setValue("forward", "applySuccess");
		}else{
			outParameters.setValue("forward", "none");
		}
	}
	
	/**
	 * Deletes a login record.
	 * @param strRegId
	 * @throws Exception
	 */
	private void removeRmRegUser(String strRegId)throws Exception{
		String sql = "DELETE FROM hrss_rm_register WHERE register_id=?";
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		try{
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			// Autocommit makes the delete persist even though login throws straight afterwards.
			conn.setAutoCommit(true);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, strRegId);
			pstmt.executeUpdate();
		}catch (Exception e) {
			Logger.error("dev,Error removeRmRegUser() ... ", e);
			throw e;
		} finally {
			try {
				if (null != pstmt)
					pstmt.close();
			} catch (Exception e) {
				Logger.error("dev,Error closing statement in removeRmRegUser() ... ", e);
			}
			if (null != persist)
				persist.release();
		}
	}

	
	@Override
    protected void doLoadData() throws Exception {
		
	    // The parent load runs first, then initConfig fills the config record.
	    super.doLoadData();
	    
	    initConfig();
	    
    }
	
	private void initConfig() throws Exception{
	    ViewDataset dsUserConfig = this.getDataset("dsUserConfig");
	    // Pages without this dataset skip the language setup.
	    if(dsUserConfig == null)  return;
	    
	    if (dsUserConfig.getCurrent() == null) {
	        // A record is inserted so that setString below has a current record to write to.
	        dsUserConfig.insertRecord();
        }
	    
		DoradoContext context = DoradoContext.getContext();
		String langCode = (String) context.getAttribute(5, "HRSS_LANG_CODE");
		// A null or empty code becomes simpchn and is written back to the context, so later reads
		// see the same value.
		if(StringUtils.isEmpty(langCode)){
            langCode = "simpchn";
            context.setAttribute(5, "HRSS_LANG_CODE", langCode);
        }
        dsUserConfig.setString("hrss_lang_code", langCode);
	}
	
	
	
	/**
	 * Stores the requested language code in scope 5, defaulting to simpchn when it is empty. No
	 * out parameter is set.
	 */
	public void changeLang(ParameterSet parameters, ParameterSet outParameters) throws Exception{
		 String langCode = parameters.getString("langCode");
		    
		    if(StringUtils.isEmpty(langCode)){
	            langCode = "simpchn";
	        }
		    
		    DoradoContext context = DoradoContext.getContext();
		    context.setAttribute(5, "HRSS_LANG_CODE", langCode);
	      
	}
}
