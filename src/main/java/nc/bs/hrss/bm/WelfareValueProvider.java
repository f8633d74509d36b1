/*
 * Fills the BMVALUE and SEQUENCE columns of a welfare item dataset and then orders it. getWaValues
 * builds one SELECT whose column list is every record's FLDCODE, filtered by the person, class,
 * year and period taken from the dataset parameters, and reads the result through MapProcessor
 * into a map. prepareWaData walks the records and formats each value by the record's PERCITION
 * scale. It then assigns a sort key from getSequence and finally sorts the dataset ascending by
 * SEQUENCE. When there are no records or the query fails, the map is null and the dataset is left
 * unformatted and unsorted.
 */
package nc.bs.hrss.bm;

import com.bstek.dorado.data.Dataset;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import nc.bs.hrss.utils.DatasetSort;
import nc.bs.hrss.utils.SortDescriptor;
import nc.bs.hrss.utils.ValueFormatter;
import nc.bs.logging.Logger;
import nc.jdbc.framework.JdbcSession;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.exception.DbException;
import nc.jdbc.framework.processor.MapProcessor;

/**
 * 取福利真实值
 */
public class WelfareValueProvider {

  @SuppressWarnings("unchecked")
  public static void prepareWaData(Dataset dsBmItems) {
    Map waValueMap = getWaValues(dsBmItems);
    if (null == waValueMap) {
      return;
    }
    dsBmItems.moveFirst();
    while (!dsBmItems.isLast()) {
      String fldCode = dsBmItems.getString("FLDCODE").toLowerCase();

      // The lookup uses the lowercased FLDCODE, so the map keys must match in that form. A field
      // absent from the map gives null, and BMVALUE becomes empty.
      Object o = waValueMap.get(fldCode);
      BigDecimal v = null;
      if (null != o && o instanceof BigDecimal) {
        v = (BigDecimal) o;
        int newScale = dsBmItems.getInt("PERCITION");
        // Values are rounded half up to PERCITION places. With scale 4, fpsnscale 0.12345 becomes
        // 0.1235 and goes through percentFormat, while a non-percentage field shows its plain
        // toString. Any other scale goes through currencyFormat.
        v = v.setScale(newScale, BigDecimal.ROUND_HALF_UP);

        dsBmItems.setString("BMVALUE", (4 == newScale) ? (isPercentage(fldCode) ? ValueFormatter
            .percentFormat(v) : v.toString())
            : ValueFormatter.currencyFormat(v));
      } else {
        dsBmItems.setString("BMVALUE", (null == o) ? "" : ("" + o));
      }
      int iProperty = dsBmItems.getInt("PROPERTY");
      dsBmItems.setInt("SEQUENCE", getSequence(fldCode, iProperty));

      dsBmItems.moveNext();
    }
    dsBmItems_Sort(dsBmItems);
  }

  private static boolean isPercentage(String fldCode) {
    if ("fpsnscale".equals(fldCode)) {
      return true;
    }
    if ("fdeptscale".equals(fldCode)) {
      return true;
    }
    if ("fdepttscale".equals(fldCode)) {
      return true;
    }

    return false;
  }

  private static void dsBmItems_Sort(Dataset dsBmItems) {
    long t = System.currentTimeMillis();

    Map<String, Comparator> m = new HashMap<String, Comparator>();
    // The comparator casts to Integer, relying on SEQUENCE having been written with setInt for
    // every record before the sort.
    m.put("SEQUENCE", new Comparator() {
      public int compare(Object o1, Object o2) {
        Integer v1 = (Integer) o1;
        Integer v2 = (Integer) o2;
        return v1.compareTo(v2);
      }
    });
    SortDescriptor sort = new SortDescriptor(new Map[] { m });
    // A sort failure is only logged, and the records keep their existing order.
    try {
      DatasetSort.sort(dsBmItems, sort);
    } catch (Exception e) {
      Logger.error("", e);
    }

    Logger.info(">>>cc>>> dsBmItems sort time: "
        + (System.currentTimeMillis() - t));
  }

  private static Map getWaValues(Dataset dsBmItems) {
    // A null return here makes prepareWaData return before touching any record.
    if (null == dsBmItems || 0 == dsBmItems.getPossibleRecordCount()) {
      return null;
    }

    String year = dsBmItems.parameters().getString("PARAYEAR");
    String period = dsBmItems.parameters().getString("PARAPERIOD");
    String classid = dsBmItems.parameters().getString("PARACLASS");
    String pkbasdoc = dsBmItems.parameters().getString("PARAPSNBASDOC");

    StringBuffer sql = new StringBuffer("SELECT ");

    dsBmItems.moveFirst();
    while (!dsBmItems.isLast()) {
      String fldCode = dsBmItems.getString("FLDCODE");
      sql.append(fldCode).append(',');
      dsBmItems.moveNext();
    }

    // Drops the comma left after the last field, so fields fbmbase and fpsnscale give SELECT
    // fbmbase,fpsnscale.
    sql.deleteCharAt(sql.length() - 1);

    sql.append(" FROM BM_DATA D ").append(
        "INNER JOIN BD_PSNDOC M ON M.PK_PSNDOC=D.PSNID ").append(
        "INNER JOIN BD_PSNBASDOC BAS ON BAS.PK_PSNBASDOC=M.PK_PSNBASDOC ")
        .append("WHERE BAS.PK_PSNBASDOC='").append(escapeSql(pkbasdoc)).append('\'')
        .append(" AND D.BMCLASSID='").append(escapeSql(classid)).append('\'').append(
            " AND D.CFUNDYEAR='").append(escapeSql(year)).append('\'').append(
            " AND D.CFUNDMONTH='").append(escapeSql(period)).append('\'').append(
            " AND D.DR=0");

    long t = System.currentTimeMillis();

    PersistenceManager persist = null;
    Map map = null;
    try {
      persist = PersistenceManager.getInstance();
      JdbcSession jSess = persist.getJdbcSession();

      MapProcessor processor = new MapProcessor();
      map = (Map) jSess.executeQuery(sql.toString(), processor);
    } catch (DbException e) {
      Logger.error(e);
    } finally {
      if (null != persist) {
        persist.release();
      }
    }

    Logger.info(">>>cc>>> BM value query:" + (System.currentTimeMillis() - t));

    return map;
  }

  // doubles single quotes so a value cannot end its SQL literal
  private static String escapeSql(String value) {
    // String.valueOf turns a null parameter into the text null; a'b becomes a''b.
    return String.valueOf(value).replace("'", "''");
  }

  /**
   * The fixed fields map to keys from -10 to 0, so they sort first, in the order listed. A code
   * starting with f_ uses the number left after every f_ is removed, so f_12 gives 12. f_x fails
   * to parse and, like any other code, falls back to 19997.
   */
  private static int getSequence(String fldCode, int iProperty) {
    if ("fbmbase".equals(fldCode)) {
      return -10;
    }

    if ("fpsnscale".equals(fldCode)) {
      return -9;
    }

    if ("fpsnpaynum".equals(fldCode)) {
      return -8;
    }

    if ("fbmcorpbase".equals(fldCode)) {
      return -7;
    }

    if ("fdeptscale".equals(fldCode)) {
      return -6;
    }

    if ("fdepttscale".equals(fldCode)) {
      return -4;
    }

    if ("fdeppaynum".equals(fldCode)) {
      return -3;
    }

    if ("frepsnmny".equals(fldCode)) {
      return -2;
    }

    if ("fredeppmny".equals(fldCode)) {
      return -1;
    }

    if ("fredepmny".equals(fldCode)) {
      return 0;
    }

    int rv = 19997;

    try {
      if (fldCode.startsWith("f_")) {
        rv = Integer.parseInt(fldCode.replaceAll("f_", ""));
      } else {
        rv = 19997;
      }
    } catch (NumberFormatException ne) {
      rv = 19997;
    }

    return rv;
  }
}
