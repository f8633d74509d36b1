/*
 * Loads welfare items and fills their values through WelfareValueProvider. When the load returns
 * no records, the dataset is reloaded once with PARAYEAR and PARAPERIOD taken from the largest
 * CYEAR||CPERIOD in BM_CLASSITEM. Values are then prepared in every case.
 */
package nc.bs.hrss.bm;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;

/**
 * 员工福利明细数据获取
 */
public class Welfare_dsBmItemsListener extends AbstractDatasetListener {
  /**
   * The flag lives per listener instance and is set before the reload, so the fallback happens at
   * most once, even if the reload calls afterLoadData again.
   */
  private boolean bLoadTwice = false;

  public void afterLoadData(Dataset dsBmItems) throws Exception {
    if (0 == dsBmItems.getPossibleRecordCount() && !bLoadTwice) {
      bLoadTwice = true;

      String maxYearPeriod = getMaxYearPeriod();

      if (null != maxYearPeriod) {
        // The first four characters become the year and the next two the period, so the joined
        // value needs at least six characters or substring throws.
        String maxYear = maxYearPeriod.substring(0, 4);
        String maxPeriod = maxYearPeriod.substring(4, 6);

        dsBmItems.parameters().setValue("PARAYEAR", maxYear);
        dsBmItems.parameters().setValue("PARAPERIOD", maxPeriod);

        dsBmItems.load();
      }
    }

    loadBmData(dsBmItems);
  }

  @SuppressWarnings("unchecked")
  public void loadBmData(Dataset dsBmItems) {
    WelfareValueProvider.prepareWaData(dsBmItems);
  }

  public static String getMaxYearPeriod() {
    String sql = "select max(CYEAR || CPERIOD) as MAXYEARPERIOD from BM_CLASSITEM";

    String rv = null;
    PersistenceManager persist = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      persist = PersistenceManager.getInstance();
      Connection conn = persist.getJdbcSession().getConnection();

      pstmt = conn.prepareStatement(sql);
      rs = pstmt.executeQuery();

      // The aggregate yields one row, and rv stays null when that row's value is null. Any error
      // is logged and gives null, after the finally block has closed everything.
      while (rs.next()) {
        rv = rs.getString("MAXYEARPERIOD");
      }
    } catch (Exception e) {
      Logger.error(">>>cc>>> Error get max year period of BM ... ", e);
      rv = null;

      return rv;
    } finally {
      if (null != rs) {
        try {
          rs.close();
        } catch (Exception e) {
          Logger.error(">>>cc>>> Error close result set ... ", e);
        }
      }
      if (null != pstmt) {
        try {
          pstmt.close();
        } catch (Exception e) {
          Logger.error(">>>cc>>> Error close statement ... ", e);
        }
      }
      if (null != persist) {
        persist.release();
      }
    }

    return rv;
  }
}
