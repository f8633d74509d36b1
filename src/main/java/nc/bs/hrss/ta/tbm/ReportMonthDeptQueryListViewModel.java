/*
 * Department monthly report list built on ReportMonthViewModel. Once state is 1, it adds one table
 * column per time item. It builds a SQL condition that limits rows to the chosen department or its
 * subtree, always inside the manager's own department subtree, with an optional name filter. Query
 * conditions start on the manager's department.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.utils.variant.DataType;
import com.bstek.dorado.view.control.table.DataColumn;
import com.bstek.dorado.view.control.table.DataTable;
import com.bstek.dorado.view.data.ViewBaseField;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.bd.dept.IDeptdocQry;
import nc.vo.bd.b04.DeptdocVO;
import nc.vo.tbm.tbm_004.TimeitemVO;

public class ReportMonthDeptQueryListViewModel extends ReportMonthViewModel {
  /**
   * Each column is bound to dsReport field "R"+pk_timeitem, so the dataset must already define
   * that field for every item. Type 9, which the personal view shows as a check box, is centred;
   * number types are right-aligned.
   */
  public void buildReportControl()
    throws Exception
  {
    if (getState() != 1) {
      return;
    }

    DataTable dt = (DataTable)getControl("dtReport");
    ViewDataset dsReport = (ViewDataset)getDataset("dsReport");

    TimeitemVO[] items = getTimeitems();
    if (items != null)
      for (TimeitemVO item : items) {
        ViewBaseField field = (ViewBaseField)dsReport.getField("R" + item.getPk_timeitem());

        DataColumn col = (DataColumn)(Object)dt.addColumnByField(field);
        if (field.getDataType() == 9) {
          col.setAlign("center");
        }
        else if (DataType.isNumberType(field.getDataType()))
          col.setAlign("right");
      }
  }

  protected String getSqlCon(ParameterSet params)
  {
    String includeSub = params.getString("includeSub");
    String pkDeptdoc = params.getString("pkDeptdoc");
    String deptInnerCode = params.getString("deptInnerCode");
    String psnName = params.getString("psnName");
    StringBuffer where = new StringBuffer();
    // With includeSub "Y", inner code "0102" matches "0102" and "010203"; otherwise only the exact
    // department key matches. The clause added next always applies, narrowing results to the
    // HRSS_MNG_DEPT_INNERCODE subtree.
    if ("Y".equals(includeSub))
      where.append(" and bd_deptdoc.innercode like '").append(escapeSql(deptInnerCode))
        .append("%'");
    else {
      where.append(" and bd_deptdoc.pk_deptdoc='").append(escapeSql(pkDeptdoc))
        .append("'");
    }
    where.append(" and bd_deptdoc.innercode like '")
      .append(escapeSql((String)DoradoContext.getContext().getAttribute(5, "HRSS_MNG_DEPT_INNERCODE"))).append("%'");
    // The name filter is a substring match and is added only for a non-empty name.
    if (StringHelper.isNotEmpty(psnName)) {
      where.append(" and bd_psndoc.psnname like'%")
        .append(escapeSql(psnName)).append("%'");
    }
    return where.toString();
  }

  /**
   * Defaults the query to the manager's department from HRSS_MNG_PK_DEPT, without sub-departments
   * and with showNoData "Y". The lookup must find that department, or deptVo is null.
   */
  protected void initQueryCon(ViewDataset dsQueryCon, ViewDataset dsReport)
  {
    Record rec = dsQueryCon.getCurrent();
    DoradoContext context = DoradoContext.getContext();
    String pkDeptdoc = (String)context.getAttribute(5, "HRSS_MNG_PK_DEPT");
    IDeptdocQry deptSrv = 
      (IDeptdocQry)NCLocator.getInstance().lookup(IDeptdocQry.class.getName());
    DeptdocVO deptVo = deptSrv.findDeptdocVOByPK(pkDeptdoc);

    rec.setString("pkDeptdoc", deptVo.getPk_deptdoc());
    rec.setString("deptName", deptVo.getDeptname());
    rec.setString("deptInnerCode", deptVo.getInnercode());
    rec.setString("includeSub", "N");
    rec.setString("showNoData", "Y");
  }

  /**
   * Returns false, the opposite of the personal view's answer to this hook.
   */
  protected boolean isPromptNoBuild()
  {
    return false;
  }

  // Doubles single quotes so a value cannot end the SQL string literal.
  private static String escapeSql(String value)
  {
    // Null passes through unchanged; "O'Neil" becomes "O''Neil".
    return value == null ? null : value.replace("'", "''");
  }
}
