/*
 * Builds a leave-detail page from request parameters: year, optional month, time item and person,
 * with the company taken from the request or else from the session attribute. It checks that the
 * required ones are present, writes them with the item name into the dsHead record, and then adds
 * one dsLeave row for each leave record found.
 */
package nc.bs.hrss.ta.lm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.ta.TADelegator;
import nc.vo.hrlm.hrlm_008.LeavehbVO;
import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_004.TimeitemVO;

import org.marmot.nc.view.NcViewModel;

/**
  * 休假明细
 */
public class LeaveDetailViewModel extends NcViewModel {

  @Override
  protected void initDatasets() throws Exception {
    super.initDatasets();

    DoradoContext context = DoradoContext.getContext();
    String pkCorp = (String) context.getParameter("pkCorp");
    if (StringHelper.isEmpty(pkCorp))
      pkCorp = (String) context.getAttribute(5, "HRSS_PK_CORP");

    String year = (String) context.getParameter("curyear");
    String month = (String) context.getParameter("curmonth");
    String pkTimeitem = (String) context.getParameter("pk_timeitem");
    String pkPsndoc = (String) context.getParameter("pk_psndoc");
    TimeitemVO timeitem = null;

    // Messages for every missing parameter are joined, so a single exception reports them all;
    // month is optional.
    String msg = "";
    if (StringHelper.isEmpty(year)) {
      msg = msg + NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000498");
    }

    if (StringHelper.isEmpty(pkTimeitem)) {
      msg = msg + NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000499");
    }
    else {
      // The item is looked up only when its key is present; a missing key throws below before
      // timeitem is used.
      timeitem = TADelegator.getTimeitem().findTimeitemByPrimaryKey(pkTimeitem);
    }

    if (StringHelper.isEmpty(pkPsndoc)) {
      msg = msg + NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000500");
    }

    if (StringHelper.isNotEmpty(msg)) {
      throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000501") + msg);
    }

    ViewDataset dsHead = getDataset("dsHead");
    Record rec = dsHead.insertRecord();

    rec.setString("YEAR", year);
    rec.setString("MONTH", month);
    rec.setString("PK_TIMEITEM", pkTimeitem);
    rec.setString("TIMEITEMNAME", timeitem.getTimeitemname());
    rec.setString("PK_PSNDOC", pkPsndoc);

    dsHead.load();

    ViewDataset dsLeave = getDataset("dsLeave");
    LeavehbVO[] leaveVos = null;
    // With a month the query is limited to that month, otherwise it covers the whole year.
    if (StringHelper.isNotEmpty(month))
      leaveVos = TADelegator.getLmholiday().queryByDateCorpPsnTypScan(year, pkCorp, pkPsndoc, pkTimeitem, null, month);
    else
      leaveVos = TADelegator.getLmholiday().queryByDateCorpPsnTypScan(year, pkCorp, pkPsndoc, pkTimeitem, null);

    for (LeavehbVO leave : leaveVos) {
      rec = dsLeave.insertRecord();

      rec.setString("leavenote", leave.getLeavenote());
      // Day and time are joined with a space, so day D and time T give "D T".
      String beginTime = leave.getLeavebeginday() + " " + leave.getLeavebegintime();
      String endTime = leave.getLeaveendday() + " " + leave.getLeaveendtime();
      rec.setString("leavebegintime", beginTime);
      rec.setString("leaveendtime", endTime);
    }
  }
}
