/*
 * After the dataset loads, looks up the name of the manager's department from the department key
 * held in the Dorado context. It then appends one record holding that key, the department inner
 * code and the name. Together these give the query-condition dataset its starting values.
 */
package nc.bs.hrss.trm.record;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.Transaction;
import com.bstek.dorado.common.TransactionManager;
import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.logging.Logger;

public class ManagerTrmRecord_dsQueryConditionListener extends  AbstractDatasetListener{

	@Override
	public void afterLoadData(Dataset dataset) throws Exception{
		
		DoradoContext context = DoradoContext.getContext();
		
		String pkDeptdoc = (String) context.getAttribute(
				5,
				"HRSS_MNG_PK_DEPT");
		String deptInnerCode = (String) context.getAttribute(
				"HRSS_MNG_DEPT_INNERCODE");
		String deptName = null;
		String deptSql = "select DEPTNAME from BD_DEPTDOC where PK_DEPTDOC=?";
		
		Transaction transaction = TransactionManager.getTransaction();
		Connection conn = transaction
				.getConnection(null);
		PreparedStatement pstmt = conn.prepareStatement(deptSql);		
		try{
		pstmt.setString(1, pkDeptdoc);
		ResultSet rs = pstmt.executeQuery();
		// Only the first matching row is read. If the key matches no department, deptName stays
		// null and the record is still inserted with an empty name.
		if(rs.next())
			deptName = rs.getString("DEPTNAME");			
		}
		catch(Exception e){
			Logger.error(">>>cc>>> Error finding DeptInfo in JobInfo Query ... ", e);
			// Rethrowing after logging skips the record insert below, so a lookup failure leaves
			// the dataset unchanged.
			throw e;
			}
		finally{
			// Runs on success and failure alike, so the statement and the transaction's connection
			// are closed before the record is built.
			pstmt.close();
			conn.close();
		}
		
		Record r = dataset.insertRecord();
		r.setString("pkDept", pkDeptdoc);
		r.setString("DEPTINNERCODE", deptInnerCode);
		r.setString("deptName", deptName);
	}
}
