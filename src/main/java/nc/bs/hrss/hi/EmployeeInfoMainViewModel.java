/*
 * Builds the "tabsetForm" tab set with one frame tab for each record loaded into dsHrssSets. Each
 * tab points at customInfoSet.show.d with the person keys from the request and the record's
 * PK_HRSS_SETS. Before the tabs are built, isCrossCorp reads the corp that owns the person's basic
 * document and compares it with the login corp. When they differ, crossCorpFlag=Y is added to
 * every tab URL.
 */
package nc.bs.hrss.hi;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.control.tabset.FrameTab;
import com.bstek.dorado.view.control.tabset.TabSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;

import org.marmot.nc.view.NcViewModel;

public class EmployeeInfoMainViewModel
  extends NcViewModel
{
  protected void initControls()
    throws Exception
  {
    super.initControls();
    
    TabSet tabSet = (TabSet)getControl("tabsetForm");
    
    DoradoContext context = DoradoContext.getContext();
    
    String pkPsnbasdoc = context.getParameter("pkPsnbasdoc");
    String pkPsndoc = context.getParameter("pkPsndoc");
    // This is worked out once before the loop because it depends only on pkPsnbasdoc, so all tabs
    // carry the same flag.
    boolean isCrossCorp = isCrossCorp(pkPsnbasdoc);
    
    Dataset ds = getDataset("dsHrssSets");
    // The number of loaded records sets the number of tabs, and an empty dataset adds no tabs.
    ds.load();
    RecordIterator ri = ds.recordIterator();
    while (ri.hasNext())
    {
      Record rec = ri.nextRecord();
      String name = rec.getString("PK_HRSS_SETS");
      String label = rec.getString("DISP_NAME");
      // Values are joined without encoding; for example pkPsnbasdoc=A, pkPsndoc=B and key S give
      // "/customInfoSet.show.d?pkPsnbasdoc=A&pkPsndoc=B&pkHrssSets=S".
      String path = "/customInfoSet.show.d?pkPsnbasdoc=" + pkPsnbasdoc + "&pkPsndoc=" + pkPsndoc + "&pkHrssSets=" + name;
      if (isCrossCorp) {
        path = path + "&crossCorpFlag=Y";
      }
      FrameTab frame = new FrameTab(name, label);
      frame.setPath(path);
      tabSet.addTab(frame);
    }
  }
  
  /**
   * Returns true when the owner's pk_corp differs from the login corp; if no row matches or the
   * query fails, ownerPkCorp stays null, so a non-null login corp yields true.
   */
  private static boolean isCrossCorp(String owner)
  {
    String viewerPkCorp = HrssSessionUtils.getLoginPkCorp();
    String ownerPkCorp = null;
    
    String querySql = "select pk_corp from bd_psnbasdoc where pk_psnbasdoc=?";
    PersistenceManager persist = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      persist = PersistenceManager.getInstance();
      Connection conn = persist.getJdbcSession().getConnection();
      stmt = conn.prepareStatement(querySql);
      stmt.setString(1, owner);
      rs = stmt.executeQuery();
      // If several rows match, the pk_corp of the last row read is used.
      while (rs.next()) {
        ownerPkCorp = rs.getString("pk_corp");
      }
    }
    catch (Exception e)
    {
      Logger.error(">>>cc>>> Error retrieving owner pk_corp in MSS-psnQuery.", e);
      ownerPkCorp = null;
    }
    finally
    {
      try
      {
        if (null != rs) {
          rs.close();
        }
        if (null != stmt) {
          stmt.close();
        }
      }
      catch (Exception e)
      {
        Logger.error(">>>cc>>> Error closing statement in MSS-psnQuery.", e);
      }
      // The persistence manager is released last, after the result set and statement are closed.
      if (null != persist) {
        persist.release();
      }
    }
    return !viewerPkCorp.equals(ownerPkCorp);
  }
}
