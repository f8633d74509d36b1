/*
 * Lists the people who have no monthly data for the chosen period, scoped the same way as the
 * department list. dsNoBuild receives them, and dsHead carries a hint that either states their
 * count or reports that no such people exist. Corp falls back to session attribute HRSS_PK_CORP
 * when not passed.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.DefaultViewModel;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.ta.TADelegator;
import nc.vo.tbm.pub001.PsndocVO;

public class ReportMonthNoBuildViewModel extends DefaultViewModel {
  protected void doLoadData()
    throws Exception
  {
    DoradoContext context = DoradoContext.getContext();
    String pkCorp = context.getParameter("pkCorp");
    String pkDeptdoc = context.getParameter("pkDeptdoc");
    String deptInnerCode = context.getParameter("deptInnerCode");
    String includeSub = context.getParameter("includeSub");

    if (StringHelper.isEmpty(pkCorp)) {
      pkCorp = (String)context.getAttribute(5, "HRSS_PK_CORP");
    }
    String timeYear = context.getParameter("timeYear");
    String timeMonth = context.getParameter("timeMonth");

    StringBuffer where = new StringBuffer();
    // Department scoping matches the department list view, with one extra restriction to
    // tbm_psndoc.tbm_prop other than 0.
    if ("Y".equals(includeSub))
      where.append(" and bd_deptdoc.innercode like '").append(escapeSql(deptInnerCode))
        .append("%'");
    else {
      where.append(" and bd_deptdoc.pk_deptdoc='").append(escapeSql(pkDeptdoc))
        .append("'");
    }

    where.append(" and bd_deptdoc.innercode like '")
      .append(escapeSql((String)context.getAttribute(5, "HRSS_MNG_DEPT_INNERCODE"))).append("%'");
    where.append("  and tbm_psndoc.tbm_prop<>0 ");

    PsndocVO[] noDataPsn = TADelegator.getMonthstat().getNoDataPsnKQDataPeriod(
      pkCorp, where.toString(), 
      timeYear, timeMonth, 0);
    String hint = null;
    // The hint is message 437, then the count, then message 438; with 5 people the number 5 sits
    // between the two texts. dsNoBuild is filled only in this branch.
    if ((noDataPsn != null) && (noDataPsn.length > 0)) {
      hint = NCLangResOnserver.getInstance().getStrByID(
        "hrss_ta", "HRSS-TA-000437") + 
        noDataPsn.length + 
        NCLangResOnserver.getInstance().getStrByID(
        "hrss_ta", "HRSS-TA-000438");

      ViewDataset dsNoBuild = (ViewDataset)getDataset("dsNoBuild");
      dsNoBuild.fromDO(noDataPsn);
    }
    else {
      hint = NCLangResOnserver.getInstance().getStrByID(
        "hrss_ta", "HRSS-TA-000439");
    }
    ViewDataset dsHead = (ViewDataset)getDataset("dsHead");
    // Reuses the head record on a repeat load instead of adding a second one.
    if (dsHead.getCurrent() == null) {
      dsHead.insertRecord();
    }
    dsHead.setValue("hint", hint);
    super.doLoadData();
  }

  // Doubles single quotes so a value cannot end the SQL string literal.
  private static String escapeSql(String value)
  {
    return value == null ? null : value.replace("'", "''");
  }
}
