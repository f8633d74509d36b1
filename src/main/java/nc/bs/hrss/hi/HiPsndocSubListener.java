/*
 * Keeps the RECORDNUM and LASTFLAG columns of a person's subset table in step when a dataset is
 * saved. beforeUpdateData numbers the new records -1, -2, … and sets their LASTFLAG, then stores
 * insertCount in the dataset properties. afterUpdateData reads insertCount back and runs SQL that
 * shifts existing rows up, closes gaps above deleted rows and resets LASTFLAG. The two methods
 * must run in that order on the same dataset. In the SQL templates, :tableName, :insertCount and
 * :recordNumCon are replaced as text, while the person key is set as a parameter.
 */
package nc.bs.hrss.hi;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.data.db.DBStatement;

import org.marmot.nc.dataset.AutoSqlDataset;

public class HiPsndocSubListener
  extends AbstractDatasetListener
{
  public static String UPDATE_SQL_RECORDNUM_INSERT = "UPDATE :tableName SET RECORDNUM=RECORDNUM+:insertCount WHERE PK_PSNBASDOC=:pkPsnBasDoc";
  public static String UPDATE_SQL_RECORDNUM_DEL = "UPDATE :tableName SET RECORDNUM=RECORDNUM-1 WHERE PK_PSNBASDOC=:pkPsnBasDoc AND RECORDNUM>:recordNum";
  public static String UPDATE_SQL_LASTFLAG_Y = "UPDATE :tableName SET LASTFLAG='Y' WHERE PK_PSNBASDOC=:pkPsnBasDoc AND :recordNumCon";
  public static String UPDATE_SQL_LASTFLAG_N = "UPDATE :tableName SET LASTFLAG='N' WHERE PK_PSNBASDOC=:pkPsnBasDoc AND LASTFLAG='Y' AND :recordNumCon";
  
  public boolean beforeUpdateData(Dataset dataset)
  {
    boolean uniqueLastFlag = dataset.properties().getBoolean("uniqueLastFlag");
    RecordIterator ri = dataset.recordIterator();
    ri.setVisibility("new");
    int count = 0;
    while (ri.hasNext())
    {
      Record rec = ri.nextRecord();
      count++;
      
      // Negative numbers keep new records clear of existing ones until the later shift by count;
      // with 3 inserts, -1, -2 and -3 become 2, 1 and 0.
      int num = 0 - count;
      rec.setLong("RECORDNUM", num);
      // With uniqueLastFlag only the last new record iterated gets Y, and after the shift it holds
      // RECORDNUM 0; otherwise every new record gets Y.
      if ((uniqueLastFlag) && (ri.hasNext())) {
        rec.setString("LASTFLAG", "N");
      } else {
        rec.setString("LASTFLAG", "Y");
      }
    }
    // afterUpdateData reads this count back from the dataset properties.
    dataset.properties().setInt("insertCount", count);
    return true;
  }
  
  public void afterUpdateData(Dataset dataset)
    throws Exception
  {
    boolean uniqueLastFlag = dataset.properties().getBoolean("uniqueLastFlag");
    int insertCount = dataset.properties().getInt("insertCount");
    
    // All records are taken to belong to the person of the current, first or first deleted record.
    Record cur = dataset.getCurrent();
    if (cur == null)
    {
      dataset.moveFirst();
      cur = dataset.getCurrent();
    }
    if (cur == null)
    {
      RecordIterator delIt = dataset.recordIterator();
      delIt.setVisibility("deleted");
      if (!delIt.hasNext()) {
        return;
      }
      cur = delIt.nextRecord();
    }
    String pkPsnbasdoc = cur.getString("PK_PSNBASDOC");
    // Only AutoSqlDataset supplies the table name through getOriginTable, so any other dataset
    // type makes no updates.
    if (!(dataset instanceof AutoSqlDataset)) {
      return;
    }
    AutoSqlDataset autoSqlDataset = (AutoSqlDataset)dataset;
    String tableName = autoSqlDataset.getOriginTable();
    DBStatement dbStatement = new DBStatement();
    dbStatement.setDataSource("hrss");
    try
    {
      String sql = null;
      ParameterSet params = dbStatement.parameters();
      // Shifts every row of the person by insertCount; with 2 inserts, existing rows 0 and 1
      // become 2 and 3, and new rows -1 and -2 become 1 and 0.
      if (insertCount > 0)
      {
        sql = UPDATE_SQL_RECORDNUM_INSERT.replaceAll(":tableName", tableName)
          .replaceAll(":insertCount", Integer.toString(insertCount));
        dbStatement.setSql(sql);
        params.setString("pkPsnbasdoc", pkPsnbasdoc);
        dbStatement.execute();
      }
      RecordIterator ri = dataset.recordIterator();
      ri.setVisibility("deleted");
      sql = UPDATE_SQL_RECORDNUM_DEL.replaceAll(":tableName", tableName);
      dbStatement.setSql(sql);
      int delCount = 0;
      while (ri.hasNext())
      {
        Record rec = ri.nextRecord();
        long recNum = rec.getLong("RECORDNUM");
        params.setString("pkPsnbasdoc", pkPsnbasdoc);
        // The deleted record's loaded number is offset by insertCount because the shift has
        // already run; with 2 inserts, a deleted row loaded as 1 compares as 3, so rows 4 and up
        // drop by one.
        params.setLong("recordNum", recNum + insertCount);
        delCount++;
        dbStatement.execute();
      }
      String recNumConN = null;
      String recNumConY = null;
      if (insertCount == 0)
      {
        // When records are only deleted, row 0 is set to Y, which restores the flag if the last
        // record was removed; no row is set to N.
        if (delCount > 0) {
          recNumConY = "RECORDNUM=0";
        }
      }
      else if (uniqueLastFlag) {
        // Only the row that held number 0 before the shift loses its Y; with 2 inserts that is row
        // 2.
        recNumConN = "RECORDNUM=" + insertCount;
      } else {
        // All rows that existed before the insert, numbered insertCount and above, that are
        // flagged Y are set to N.
        recNumConN = "RECORDNUM>=" + insertCount;
      }
      if (recNumConY != null)
      {
        sql = UPDATE_SQL_LASTFLAG_Y.replaceAll(":tableName", tableName).replaceAll(":recordNumCon", recNumConY);
        dbStatement.setSql(sql);
        params.setString("pkPsnbasdoc", pkPsnbasdoc);
        dbStatement.execute();
      }
      if (recNumConN != null)
      {
        sql = UPDATE_SQL_LASTFLAG_N.replaceAll(":tableName", tableName).replaceAll(":recordNumCon", recNumConN);
        dbStatement.setSql(sql);
        params.setString("pkPsnbasdoc", pkPsnbasdoc);
        dbStatement.execute();
      }
    }
    finally
    {
      // The statement is closed even when one of the updates throws.
      dbStatement.close();
    }
  }
}
