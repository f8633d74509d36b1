/*
 * Builds the welfare page's per-class datasets and adjusts its controls when a different person is
 * viewed. After the base load, in state 1, it creates one dataset from dsBmItems for each row of
 * dsBmClasses, pairing ITEMNAME with BMVALUE. With no classes, it only reveals the no-data label,
 * and only when the request carries both year and month.
 */
package nc.bs.hrss.bm;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.control.Label;

import javax.servlet.http.HttpServletRequest;

import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.hrss.utils.ParityDatasetCreator;

import org.marmot.nc.view.NcViewModel;

public class WelfareViewModel extends NcViewModel {

  private static final String BMCLASSID = "BMCLASSID";
  private static final String ITEMNAME = "ITEMNAME";
  private static final String BMVALUE = "BMVALUE";

  protected void doLoadData() throws Exception {
    super.doLoadData();

    if (this.getState() == 1) {
      Dataset dsBmClasses = this.getDataset("dsBmClasses");
      if (null == dsBmClasses
          || 0 == dsBmClasses.getPossibleRecordCount()) {
        if (null != HrssSessionUtils.getRequest().getParameter("year")
            && null != HrssSessionUtils.getRequest().getParameter("month")) {
          this.getControl("lbNoData").setIgnored(false);
        }
        return;
      }

      Dataset dsBmItems = this.getDataset("dsBmItems");

      dsBmClasses.moveFirst();
      while (!dsBmClasses.isLast()) {
        ParityDatasetCreator pdc = new ParityDatasetCreator(this);
        pdc.autoCreateDataset(dsBmClasses
            .getString(BMCLASSID), dsBmItems, ITEMNAME, BMVALUE);
        dsBmClasses.moveNext();

      }

      // Rewinding leaves dsBmClasses on its first record for whatever reads it next.
      dsBmClasses.moveFirst();
    }
  }

  protected void initControls() throws Exception {

    // An empty pkPsnbasdoc, or one equal to the session's own HRSS_PK_PSNBASDOC, returns early,
    // before super.initControls runs. Only a different person hides the query controls and shows
    // year and month as fixed labels, each made of the request value, a space, then the label's
    // existing text.
    String reqPsnPk = HrssSessionUtils.getRequest().getParameter("pkPsnbasdoc");
    if (null == reqPsnPk || "".equals(reqPsnPk)) {
      return;
    } else {
      if (reqPsnPk.equals(HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC"))) {
        return;
      }
    }

    this.getControl("btnQuery").setIgnored(true);
    this.getControl("edtYear").setIgnored(true);
    this.getControl("edtMonth").setIgnored(true);

    HttpServletRequest req = HrssSessionUtils.getRequest();

    Label lbYear = (Label)this.getControl("lbYear");
    lbYear.setIgnored(false);
    lbYear.setText(req.getParameter("year") + " " + lbYear.getText());

    Label lbMonth = (Label)this.getControl("lbMonth");
    lbMonth.setIgnored(false);
    lbMonth.setText(req.getParameter("month") + " " + lbMonth.getText());

    super.initControls();
  }

}
