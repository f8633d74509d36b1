/*
 * After dsHrssSets loads, an empty result under any pkCorp other than "0001" reloads it once with
 * pkCorp set to "0001"; the second pass cannot repeat the reload.
 */
package nc.bs.hrss.hi;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;

public class EmployeeInfoMain_dsHrssSetsListener
  extends AbstractDatasetListener
{
  public void afterLoadData(Dataset dsHrssSets)
    throws Exception
  {
    if ((0 == dsHrssSets.getPossibleRecordCount()) && (!"0001".equals(dsHrssSets.parameters().getString("pkCorp"))))
    {
      dsHrssSets.parameters().setString("pkCorp", "0001");
      dsHrssSets.load();
    }
  }
}
