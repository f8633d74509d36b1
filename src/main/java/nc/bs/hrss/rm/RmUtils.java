/*
 * Holds static helpers that share state with the view models through DoradoContext: registration
 * id, person key, status, name and the POS_REG list of chosen positions. checkUser gates on login
 * and status. saveRegPos turns POS_REG into rows of the given dataset, checks none is already
 * registered, commits them, clears POS_REG and sets the person's corp through updatePkCorp.
 * registerRmUser inserts a person row and, for ids other than the anonymous one, a login row, then
 * sets the same context keys login does.
 */
package nc.bs.hrss.rm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.Transaction;
import com.bstek.dorado.common.TransactionManager;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.custom.CustomDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import nc.bs.hrss.core.datasource.NcPrimaryKeys;
import nc.bs.hrss.pub.RmConstEnum;
import nc.bs.hrss.utils.MD5;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.hr.validate.IDValidateUtil;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;

/**
 * Helpers for recruitment users.
 */
public class RmUtils {

	/**
	 * Returns false with forward notLogin when no registration id is stored. It throws with
	 * forward "none" for a refused status and returns true with forward applySuccess otherwise.
	 */
	public static boolean checkUser(ParameterSet outParameters) throws Exception{		
		String regId = (String)DoradoContext.getContext().getAttribute(5, RmConstEnum.RM_REG_ID);
		if(regId == null){
			outParameters.setString("forward", "notLogin");
			return false;
		}
		Integer nRegStatus = (Integer)DoradoContext.getContext().getAttribute(5, RmConstEnum.REG_STATUS);
		// only status 10 and 30 may register positions
		if (nRegStatus != null && nRegStatus != 10 && nRegStatus != 30) {
			outParameters.setString("forward", "none");
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_rm", "HRSS-RM-000029"));
		}
		outParameters.setValue("forward", "applySuccess");
		return true;
	}
	
	public static boolean saveRegPos(Dataset dsRmPsndocRegJob)throws Exception{
		DoradoContext context = DoradoContext.getContext();
		if(dsRmPsndocRegJob == null)return false;
		String strPkPsnbasdoc = (String)context.getAttribute(RmConstEnum.RM_PK_PSN);
		// A missing or empty person key returns false before the dataset is touched.
		if(strPkPsnbasdoc == null || strPkPsnbasdoc.length()==0)return false;
		List lstRegPos = (List) context.getAttribute(
				5, RmConstEnum.POS_REG);
		if (lstRegPos == null)return false;
		// The POS_REG list is loaded through fromDO into a dataset with these four fields, so its
		// values can be read by field name.
		CustomDataset dsPosReg = new CustomDataset();
		dsPosReg.addField("CORPID");
		dsPosReg.addField("DEPTID");
		dsPosReg.addField("PK_JOB_LIB");
		dsPosReg.addField("PK_EMPTY_JOB");
		dsPosReg.fromDO( lstRegPos );
		dsPosReg.moveFirst();
		// The date is computed once, so every row inserted in this call gets the same reg_date.
		String strDate = new UFDate(System.currentTimeMillis()).toString();
		Record r;
		// The dataset is cleared first so it holds only the rows built in this call.
		dsRmPsndocRegJob.clear();
		List<String> posKeys = new ArrayList<String>();
		while (!dsPosReg.isLast()) {
			r = dsRmPsndocRegJob.insertRecord();
			// Each row gets a fresh primary key from NcPrimaryKeys, and pk_psnbasdoc ties it to
			// the logged-in person.
			r.setString("pk_reg_job", new NcPrimaryKeys().getKey());
			r.setString("pk_psnbasdoc", strPkPsnbasdoc);
			r.setString("pk_reg_corp", dsPosReg.getString("CORPID"));
			r.setString("pk_reg_dept", dsPosReg.getString("DEPTID"));
			r.setString("pk_job_lib", dsPosReg.getString("PK_JOB_LIB"));
			r.setString("pk_empty_job", dsPosReg.getString("PK_EMPTY_JOB"));
			r.setString("reg_date", strDate);
			posKeys.add(dsPosReg.getString("pk_empty_job"));
			dsPosReg.moveNext();
		}
		
		// The check runs before update, so no row is written when a chosen position is already
		// registered by this person. That conflict surfaces as a BusinessException from
		// checkRegisteredPos.
		if(!checkRegisteredPos(posKeys)){
			dsRmPsndocRegJob.clear();
			DoradoContext.getContext().removeAttribute(5,
					RmConstEnum.POS_REG);
			return false;
		}
		// update writes the inserted rows, then the current Dorado transaction is committed before
		// POS_REG is removed and the corp is recomputed.
		dsRmPsndocRegJob.update();
		Transaction transaction = TransactionManager.getTransaction();
		transaction.commit();
		DoradoContext.getContext().removeAttribute(5,
				RmConstEnum.POS_REG);

		/* set the person's corp from the registered positions */
		updatePkCorp(strPkPsnbasdoc);
		
		return true;
	}
	/**
	 * Checks that none of the positions is already registered by the current person.
	 * @param posList quoted, comma separated position keys
	 * @return true if no person key is known or no position is registered yet
	 * @throws Exception
	 */
	public static boolean checkRegisteredPos(String posList)throws Exception{
		// For example, "'A', 'B'" splits into "'A'" and " 'B'", which are trimmed and unquoted to
		// A and B. An empty string gives an empty list, which is accepted as true. A lone "'" is
		// kept as it is because the length must exceed 1.
		List<String> posKeys = new ArrayList<String>();
		if (posList.length() > 0) {
			for (String key : posList.split(",")) {
				key = key.trim();
				if (key.length() > 1 && key.startsWith("'") && key.endsWith("'")) {
					key = key.substring(1, key.length() - 1);
				}
				posKeys.add(key);
			}
		}
		return checkRegisteredPos(posKeys);
	}

	private static boolean checkRegisteredPos(List<String> posKeys)throws Exception{
		// An empty list returns true before any query, so the IN clause is never built empty.
		if (posKeys.isEmpty()) return true;
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
        try{
	       	StringBuffer sbSql = new StringBuffer("SELECT job_name FROM rm_psndoc_reg_job r,rm_job_lib l ")
	    	.append(" WHERE r.pk_psnbasdoc=? AND r.pk_job_lib = l.pk_job_lib AND r.pk_empty_job IN (");
	       	// One placeholder is added per key, so three keys give "IN (?,?,?)". Parameter 1 is
	       	// the person key and the keys bind from 2 onward.
	       	for (int i = 0; i < posKeys.size(); i++) {
	       		if (i > 0) sbSql.append(",");
	       		sbSql.append("?");
	       	}
	       	sbSql.append(")");
	       	String strPkPsn = (String)DoradoContext.getContext().getAttribute(RmConstEnum.RM_PK_PSN);
	    	// Without a person key in context the check is skipped and true is returned.
	    	if(strPkPsn == null)return true;
	    	persist = PersistenceManager.getInstance();
	    	Connection conn = persist.getJdbcSession().getConnection();
	        pstmt = conn.prepareStatement(sbSql.toString());
	        pstmt.setString(1, strPkPsn);
	        for (int i = 0; i < posKeys.size(); i++) {
	        	pstmt.setString(i + 2, posKeys.get(i));
	        }
	        rs = pstmt.executeQuery();
	        StringBuffer sbJobName = new StringBuffer();
	        while(rs.next()){
	        	sbJobName.append(",").append(rs.getString(1));
	        }
	        // Names are collected with a leading comma that deleteCharAt drops, so ",Clerk,Driver"
	        // becomes "Clerk,Driver" and is appended to message HRSS-RM-000030.
	        if(sbJobName.length()>0){
	        	sbJobName.deleteCharAt(0);
		        throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_rm", "HRSS-RM-000030")
		        	+ sbJobName.toString());
	        }
    		return true;
        } catch(Exception e){
        	Logger.error("dev Error checkRegisteredPos() ... ", e);
        	throw e;
        } finally{
        	if (rs != null)rs.close();
        	if (pstmt != null)pstmt.close();
        	if (persist != null)persist.release();
        }
	}
	
	
	
	/**
	 * Updates the person's corp from the issuing corps of the registered positions.
	 * @param pkPsnbasdoc
	 * @throws Exception
	 */
	public static void updatePkCorp(String pkPsnbasdoc) throws Exception {
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			StringBuffer sbSql = new StringBuffer(
					"SELECT DISTINCT r.pk_issue_corp FROM rm_psndoc_reg_job p,rm_empty_job r")
					.append(" WHERE p.pk_psnbasdoc=?").
					append(" AND p.pk_empty_job=r.pk_empty_job");
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sbSql.toString());
			pstmt.setString(1, pkPsnbasdoc);
			rs = pstmt.executeQuery();
			// With no registered position the person keeps PK_CORP_NOT_APPLY.
			String  pkCorp = RmConstEnum.PK_CORP_NOT_APPLY;
			// one issuing corp is taken as is, several fall back to the default corp
			if(rs.next()){
				pkCorp = rs.getString("pk_issue_corp");
				if(rs.next()){
					pkCorp = RmConstEnum.DEF_PK_CORP;
				}
			}
			// The query's result set and statement are closed here because pstmt is reused for the
			// update on the same connection. The finally block then closes whichever statement is
			// current.
			rs.close();
			pstmt.close();
			sbSql = null;
			sbSql = new StringBuffer("UPDATE rm_psnbasdoc SET pk_corp=?")
					.append(" WHERE pk_psnbasdoc=?");
			pstmt = conn.prepareStatement(sbSql.toString());
			pstmt.setString(1, pkCorp);
			pstmt.setString(2, pkPsnbasdoc);
			pstmt.executeUpdate();
		} catch (Exception e) {
			Logger.error("dev Error updatePkCorp() ... ", e);
			throw e;
		} finally {
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
			if (persist != null)
				persist.release();
		}
	}
	

	
	
	/**
	 * Registers a recruitment user.
	 * @param regId
	 * @param id
	 * @param name
	 * @param password
	 * @throws Exception
	 */
	public static void registerRmUser(String regId,String id,String name,String password) throws Exception{
		PersistenceManager persist = null;
		try {
			String strDate = new UFDate(System.currentTimeMillis()).toString();
			IDValidateUtil iDValidator = new IDValidateUtil(id);
			DoradoContext context = DoradoContext.getContext();
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			// The new person key is generated before the inserts and is used by both rows and by
			// the context.
			String strPkPsnbasdoc = new NcPrimaryKeys().getKey();
			String sex = NCLangResOnserver.getInstance().getStrByID("hrss_rm", "HRSS-RM-000031"), 
				birthdate = "";
			// Sex and birthdate are derived only from a 15 or 18 character ID that validates.
			// Otherwise sex keeps the HRSS-RM-000031 text and birthdate stays empty.
			if ((id.length() == 15 || id.length() == 18)&& iDValidator.validate()) {
				sex = iDValidator.getSex();
				birthdate = iDValidator.getBirthdate();
			}
			
			String email = "";
			// the anonymous id is not an e-mail and gets no login record
			if(!regId.equals("anonymous@anonymous.com"))
				email = regId;
			// For the anonymous id the email column gets an empty string.
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append(
					"INSERT INTO rm_psnbasdoc(pk_psnbasdoc,reg_date,reg_status_date,email,id,psnname,")
					.append(
							"sex,birthdate,pk_corp,reg_status,reg_talent_bank_flag,reg_data_source,reg_type) ")
					.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
			PreparedStatement pstmt = conn.prepareStatement(sbSQL
					.toString());
			pstmt.setString(1, strPkPsnbasdoc);
			pstmt.setString(2, strDate);
			pstmt.setString(3, strDate);
			pstmt.setString(4, email);
			pstmt.setString(5, id);
			pstmt.setString(6, name);
			pstmt.setString(7, sex);
			pstmt.setString(8, birthdate);
			pstmt.setString(9, RmConstEnum.PK_CORP_NOT_APPLY);
			// A new person starts at reg_status 10, the same value put in the context, and that is
			// a status checkUser accepts.
			pstmt.setInt(10, 10);
			pstmt.setString(11, "N");
			pstmt.setInt(12, 6);
			pstmt.setInt(13, 1);
			
			// Each insert must affect exactly one row, or the matching BusinessException is
			// raised.
			if (pstmt.executeUpdate() != 1) {
				throw new BusinessException(NCLangResOnserver.getInstance()
						.getStrByID("hrss_rm", "HRSS-RM-000032"));
			}
			if(!regId.equals("anonymous@anonymous.com")){
				sbSQL.delete(0, sbSQL.length());
				sbSQL.append("INSERT INTO HRSS_RM_REGISTER").append(
						"(REGISTER_ID,REGISTER_DATE,REGISTER_PSWD,PK_RM_PSNBASDOC) ")
						.append("VALUES(?,?,?,?)");
				// The password is stored as its MD5 digest, which login compares with the digest
				// of the entered text.
				String strPswd = MD5.digest(password);
				pstmt = conn.prepareStatement(sbSQL.toString());
				pstmt.setString(1, regId);
				pstmt.setString(2, strDate);
				pstmt.setString(3, strPswd);
				pstmt.setString(4, strPkPsnbasdoc);
				if (pstmt.executeUpdate() != 1) {
					throw new BusinessException(NCLangResOnserver.getInstance()
							.getStrByID("hrss_rm", "HRSS-RM-000033"));
				}
			}
			// These are the keys login sets, so registering also logs the user in, including under
			// the anonymous id.
			context.setAttribute(5, RmConstEnum.RM_REG_ID,
					regId);
			context.setAttribute(5, RmConstEnum.RM_PK_PSN,
					strPkPsnbasdoc);
			context.setAttribute(5, RmConstEnum.PSN_NAME,
					name);
			context.setAttribute(5, RmConstEnum.REG_STATUS,
					10);
		} catch (Exception e) {
			Logger.error("Error checking rm person ... ", e);
			throw e;
		} finally {
			if (null != persist)
				persist.release();
		}
	}
}
