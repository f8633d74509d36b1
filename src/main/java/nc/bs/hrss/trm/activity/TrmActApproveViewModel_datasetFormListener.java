/*
 * After its dataset loads, appends one record holding the manager's department key, inner code and
 * name. The name comes from a one-row lookup on BD_DEPTDOC through the current Dorado
 * transaction's connection.
 */
package nc.bs.hrss.trm.activity;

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
 * 培训项目管理-负责人查看
 */

public class TrmActApproveViewModel_datasetFormListener extends
		AbstractDatasetListener {

	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		// 到这个页面基本是要加载数据的,所以直接插入部门
		String pkDeptdoc = (String) context.getAttribute(5, "HRSS_MNG_PK_DEPT");
		String deptInnerCode = (String) context.getAttribute("HRSS_MNG_DEPT_INNERCODE");
		
		String deptName = null;

		String deptSql = "select DEPTNAME from BD_DEPTDOC where PK_DEPTDOC=?";
		Transaction trsFlag = TransactionManager.getTransaction();
		Connection conn = trsFlag.getConnection(null);
		PreparedStatement pstmt = conn.prepareStatement(deptSql);
		try {

			// If no department row matches, deptName stays null and the record still gets
			// inserted.
			pstmt.setString(1, pkDeptdoc);
			ResultSet rs = pstmt.executeQuery();
			if (rs.next()) {
				deptName = rs.getString("DEPTNAME");
			}

		} catch (Exception e) {
			Logger.error(">>>jdoe>>> Error finding DeptInfo in JobInfo Query ... ",
					e);
			throw e;
		} finally {
			// The statement and connection are closed whether or not the lookup succeeded.
			pstmt.close();
			conn.close();
		}
		
		// The field names deptPk and DEPTINNERCODE are the same as the parameters read in
		// TrmActApproveViewModel.getQueryCondition.
		Record r = dataset.insertRecord();
		r.setString("deptPk", pkDeptdoc);
		r.setString("DEPTINNERCODE",deptInnerCode);
		r.setString("department", deptName);
		
	}
}
