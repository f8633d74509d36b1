/*
 * After the query-condition dataset loads, appends one record holding the session's managed
 * department key and that department's name from BD_DEPTDOC. The key is read from attribute scope
 * 5 of the Dorado context, and the connection comes from the current Dorado transaction. The
 * statement and the connection are closed whether or not the lookup succeeds.
 */
package nc.bs.hrss.jf;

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

/**
 * 岗位信息查询条件数据集监听，填充登录人所在部门信息
 * 
 */
public class JobInfoViewModelDsQryConListener extends AbstractDatasetListener {

	@Override
	public void afterLoadData(Dataset dataset) throws Exception {

		// 获取登录人部门主键
		DoradoContext context = DoradoContext.getContext();
		String pkDeptdoc = (String) context.getAttribute(5,
				"HRSS_MNG_PK_DEPT");
		
		// 查找deptName
		String deptName = null;
		String deptSql = "select DEPTNAME from BD_DEPTDOC where PK_DEPTDOC=?";
		
		Transaction transaction = TransactionManager.getTransaction();
		Connection conn = transaction.getConnection(null);
		
		PreparedStatement pstmt = conn.prepareStatement(deptSql);
		try {
			pstmt.setString(1, pkDeptdoc);
			ResultSet rs = pstmt.executeQuery();
			// Only the first matching row is used. With no match, deptName stays null and the
			// record is still inserted with the key.
			if (rs.next()) deptName = rs.getString("DEPTNAME");
		} 
		catch (Exception e) {
			Logger.error(">>>zq>>> Error finding DeptInfo in JobInfo Query ... ",e);
			// The exception is rethrown after logging, so no record is inserted when the lookup
			// fails.
			throw e;
		} finally {
			pstmt.close();
			conn.close();
		}
		
		//填充dataset
		Record r = dataset.insertRecord();
		r.setString("pk_dept", pkDeptdoc);
		r.setString("deptName", deptName);
	}
}
