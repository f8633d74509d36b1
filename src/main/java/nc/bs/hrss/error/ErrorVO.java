/*
 * Holds one row of the hr_error table. The private constructor means instances come only from
 * getErrorByCode, which fills each column through the setters.
 */
package nc.bs.hrss.error;

import java.sql.SQLException;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.crossdb.CrossDBConnection;
import nc.jdbc.framework.crossdb.CrossDBPreparedStatement;
import nc.jdbc.framework.crossdb.CrossDBResultSet;
import nc.jdbc.framework.exception.DbException;

public final class ErrorVO {

	public final static String ERR_TYPE_INFO = "10";
	public final static String ERR_TYPE_WARN = "20";
	public final static String ERR_TYPE_ERROR = "30";

	public final static String ERR_CLASS_SYSTEM = "S";
	public final static String ERR_CLASS_CUSTOM = "C";

	private String err_code;
	private String err_level;
	private String err_class;
	private String fun_id;
	private String err_desc;
	private String err_detail;
	private String err_cause;
	private String err_handle;

	
	private ErrorVO(){
	}

	/**
	 * Runs a parameterized query on err_code and returns null when no row matches or a database
	 * error occurs, after logging it; if several rows match, each builds a new object and the last
	 * one read is returned.
	 */
	public static ErrorVO getErrorByCode(String errCode){
		ErrorVO err = null;
		PersistenceManager persist = null;
		String sql = "select err_code, err_level, err_class, fun_id, " +
				"err_desc, err_detail, err_cause, err_handle " +
				"from hr_error where err_code=?";
		CrossDBPreparedStatement pstmt = null;
		CrossDBResultSet rs = null;
		
		try{
			persist = PersistenceManager.getInstance();
			// The connection belongs to the persistence manager's session and is not closed here;
			// persist.release in the finally block hands it back.
			CrossDBConnection conn = (CrossDBConnection)persist.getJdbcSession().getConnection();
			pstmt = (CrossDBPreparedStatement) conn.prepareStatement(sql);
			pstmt.setString(1, errCode);
			rs = (CrossDBResultSet) pstmt.executeQuery();
			while(rs.next()){
				err = new ErrorVO();
				err.setErr_cause(rs.getString("err_cause"));
				err.setErr_class(rs.getString("err_class"));
				err.setErr_code(rs.getString("err_code"));
				err.setErr_desc(rs.getString("err_desc"));
				err.setErr_detail(rs.getString("err_detail"));
				err.setErr_handle(rs.getString("err_handle"));
				err.setErr_level(rs.getString("err_level"));
				err.setFun_id(rs.getString("fun_id"));
			}
			
		}catch(DbException e){
			Logger.error("DB error reading ErrorVO by errCode:" + errCode,e);
			// Returning null makes callers treat a failed read exactly like an unknown code.
			err = null;
		}catch(SQLException e){
			Logger.error("SQL error reading ErrorVO by errCode:" + errCode,e);
			err = null;
		}finally{
			// The result set closes before its statement; a close failure is only logged, and
			// release still runs because it sits outside this inner try.
			try{
				if(null != rs)
					rs.close();
				if(null != pstmt)
					pstmt.close();
			}catch(SQLException e){
				Logger.error("SQL error closing statement for ErrorVO by errCode:" + errCode,e);
			}
			if(null != persist)
				persist.release();
		}
		
		return err;
	}

	public String getErr_cause() {
		return err_cause;
	}


	public void setErr_cause(String err_cause) {
		this.err_cause = err_cause;
	}


	public String getErr_class() {
		return err_class;
	}


	public void setErr_class(String err_class) {
		this.err_class = err_class;
	}


	public String getErr_code() {
		return err_code;
	}


	public void setErr_code(String err_code) {
		this.err_code = err_code;
	}


	public String getErr_desc() {
		return err_desc;
	}


	public void setErr_desc(String err_desc) {
		this.err_desc = err_desc;
	}


	public String getErr_detail() {
		return err_detail;
	}


	public void setErr_detail(String err_detail) {
		this.err_detail = err_detail;
	}


	public String getErr_handle() {
		return err_handle;
	}


	public void setErr_handle(String err_handle) {
		this.err_handle = err_handle;
	}


	public String getErr_level() {
		return err_level;
	}


	public void setErr_level(String err_level) {
		this.err_level = err_level;
	}


	public String getFun_id() {
		return fun_id;
	}


	public void setFun_id(String fun_id) {
		this.fun_id = fun_id;
	}
	
	
}
