/*
 * Fills the employee query's condition dataset after it loads. It reads the managed department key
 * and corp from context attributes, then reads that department's name and inner code from
 * BD_DEPTDOC. Finally it appends one record that holds these values, with includeSubDept set to N.
 */
package nc.bs.hrss.hi;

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

public class EmployeeInfoQueryDsConditionListener
  extends AbstractDatasetListener
{
  public void afterLoadData(Dataset dataset)
    throws Exception
  {
    DoradoContext context = DoradoContext.getContext();
    // Both values come from context attribute scope 5; pkDeptdoc is bound as the query parameter
    // below.
    String pkDeptdoc = (String)context.getAttribute(5, "HRSS_MNG_PK_DEPT");
    String pkCorp = (String)context.getAttribute(5, "HRSS_PK_CORP");
    String deptName = null;
    String deptInnerCode = null;
    
    String deptSql = "select DEPTCODE, DEPTNAME, INNERCODE from BD_DEPTDOC where PK_DEPTDOC=?";
    Transaction transaction = TransactionManager.getTransaction();
    
    Connection conn = transaction.getConnection(null);
    PreparedStatement pstmt = conn.prepareStatement(deptSql);
    try
    {
      pstmt.setString(1, pkDeptdoc);
      ResultSet rs = pstmt.executeQuery();
      // Only the first matching row is read; with no match, deptName and deptInnerCode stay null
      // and the record is still inserted with those nulls.
      if (rs.next())
      {
        deptName = rs.getString("DEPTNAME");
        deptInnerCode = rs.getString("INNERCODE");
      }
      if (rs != null) {
        rs.close();
      }
    }
    catch (Exception e)
    {
      Logger.error(">>>cc>>> Error finding DeptInfo in EmployeeInfoQuery Query ... ", e);
      // The error is logged and rethrown, so no condition record is inserted; finally still closes
      // the statement and connection.
      throw e;
    }
    finally
    {
      pstmt.close();
      conn.close();
    }
    Record newRecord = dataset.insertRecord();
    newRecord.setString("pkCorp", pkCorp);
    newRecord.setString("deptInnerCode", deptInnerCode);
    newRecord.setString("deptName", deptName);
    newRecord.setString("includeSubDept", "N");
  }
}
