/*
 * Builds a two-list picker of time items for the monthly report. getAllTimeItems assembles the
 * full candidate list from tbm items plus leave, overtime, away and shutdown items. doLoadData
 * splits that list into dsSelected and dsUnselect. The split uses the array kept in session scope
 * 5 under "TAREPORTMONTHITEM", or the module's default view order when nothing is stored there.
 * doUpdateData writes the rows of dsSelected back to that same attribute, so the next load shows
 * the saved choice. getPkCorp caches the corp key that every query here uses.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.ArrayList;
import java.util.List;

import nc.itf.hr.ta.TADelegator;
import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_004.TimeitemVO;
import nc.vo.tbm.tbm_032.ItemVO;

import org.marmot.nc.view.NcViewModel;

public class ReportItemSelectViewModel extends NcViewModel {
  /**
   * Corp key read from the context by getPkCorp; it stays null until that first call.
   */
  private String pkCorp = null;

  protected void doLoadData() throws Exception {
    DoradoContext context = DoradoContext.getContext();
    TimeitemVO[] selectedItem =
      (TimeitemVO[])(TimeitemVO[])context.getAttribute(5, "TAREPORTMONTHITEM");
    // With no stored selection, the default view-order list for this corp and module is treated as
    // the selected set.
    if (selectedItem == null) {
      selectedItem =
          TADelegator.getTimeitem().queryAllForViewOrder(getPkCorp(), getModuleCode(), 0);
    }
    
    ViewDataset dsUnselect = (ViewDataset)getDataset("dsUnselect");
    ViewDataset dsSelected = (ViewDataset)getDataset("dsSelected");

    TimeitemVO[] allItem = getAllTimeItems();

    // Each selected item is matched against the full list by trimmed pk_timeitem. dsSelected
    // therefore follows the selection order, and a selected item not in the full list is dropped.
    for (int k = 0; k < selectedItem.length; ++k) {
      TimeitemVO select = selectedItem[k];
      for (int i = 0; i < allItem.length; ++i) {
        TimeitemVO item = allItem[i];
        // A null slot was already claimed by an earlier match, so a duplicate key in the selection
        // yields only one row.
        if ((item == null) || 
          (!select.getPk_timeitem().trim().equals(item.getPk_timeitem().trim())))
          continue;
        Record rec = dsSelected.insertRecord();
        rec.fromDO(item);
        // Nulling the claimed slot is what keeps the item out of dsUnselect in the next loop.
        allItem[i] = null;
        break;
      }
    }

    for (int i = 0; i < allItem.length; ++i) {
      if (allItem[i] == null)
        continue;
      Record rec = dsUnselect.insertRecord();
      rec.fromDO(allItem[i]);
    }

    // Both datasets start positioned on their first record.
    dsUnselect.moveFirst();
    dsSelected.moveFirst();
    super.doLoadData();
  }

  /**
   * Stores the current rows of dsSelected as a TimeitemVO array under the attribute doLoadData
   * reads. A missing dsSelected leaves the stored selection untouched.
   */
  protected void doUpdateData(ParameterSet parameters, ParameterSet outParameters) throws Exception
  {
    ViewDataset dsSelected = (ViewDataset)getDataset("dsSelected");
    if (dsSelected != null) {
      DoradoContext context = DoradoContext.getContext();

      List<TimeitemVO> selectedList = dsSelected.toDO();
      TimeitemVO[] selectedItem = (TimeitemVO[])selectedList.toArray(new TimeitemVO[0]);

      context.setAttribute(5, "TAREPORTMONTHITEM", selectedItem);
    }

    super.doUpdateData(parameters, outParameters);
  }

  /**
   * Concatenates items in a fixed order: base, leave, overtime, away, then shutdown. A null query
   * result counts as length 0. Example: 3 base, 2 leave, 0 overtime, 1 away and 4 shutdown give a
   * length-10 array, with shutdown items at indexes 6 to 9, even though they are queried first.
   */
  public TimeitemVO[] getAllTimeItems()
    throws BusinessException
  {
    String pkCorp = getPkCorp();
    ItemVO[] item = TADelegator.getITBMItem().queryItemVOsByCorp(pkCorp, 1);

    TimeitemVO[] baseTimeitemVos = objectAdpaterFactory(item);

    int baseCount = 0;
    if (baseTimeitemVos == null)
      baseCount = 0;
    else {
      baseCount = baseTimeitemVos.length;
    }
    // One condition VO is reused; only its father item changes between the shutdown, overtime and
    // away queries, with dr reset to 0 each time.
    TimeitemVO timeitemConVo = new TimeitemVO();
    timeitemConVo.setPk_corp(pkCorp);
    timeitemConVo.setFathertimeitem("shutdownclass");
    timeitemConVo.setDr(new Integer(0));
    TimeitemVO[] shutdownTimeitemVos = 
      TADelegator.getTimeitem().queryTimeitemByVO(timeitemConVo, Boolean.TRUE);
    int shutdownItemLen = 0;
    if (shutdownTimeitemVos == null)
      shutdownItemLen = 0;
    else {
      shutdownItemLen = shutdownTimeitemVos.length;
    }
    // Leave items come from a different query that takes the corp and class name directly.
    TimeitemVO[] leaveTimeitemVos = 
      TADelegator.getTimeitem().queryitembycon(pkCorp, "leaveclass");
    int leaveItemLen = 0;
    if (leaveTimeitemVos == null)
      leaveItemLen = 0;
    else {
      leaveItemLen = leaveTimeitemVos.length;
    }
    timeitemConVo.setFathertimeitem("overtimeclass");
    timeitemConVo.setDr(new Integer(0));
    TimeitemVO[] overtimeTimeitemVos = 
      TADelegator.getTimeitem().queryTimeitemByVO(timeitemConVo, Boolean.TRUE);
    int overtimeItemLen = 0;
    if (overtimeTimeitemVos == null)
      overtimeItemLen = 0;
    else {
      overtimeItemLen = overtimeTimeitemVos.length;
    }
    timeitemConVo.setFathertimeitem("awayclass");
    timeitemConVo.setDr(new Integer(0));
    TimeitemVO[] awayTimeitemVos = 
      TADelegator.getTimeitem().queryTimeitemByVO(timeitemConVo, Boolean.TRUE);
    int awayItemLen = 0;
    if (awayTimeitemVos == null)
      awayItemLen = 0;
    else {
      awayItemLen = awayTimeitemVos.length;
    }

    int allItemLen = baseCount + leaveItemLen + overtimeItemLen + 
      awayItemLen + shutdownItemLen;
    TimeitemVO[] allTimeitem = new TimeitemVO[allItemLen];

    // pos is the next free index; each block is skipped when its count is 0.
    int pos = 0;
    if (baseCount > 0) {
      System.arraycopy(baseTimeitemVos, 0, allTimeitem, pos, 
        baseCount);
      pos += baseCount;
    }

    if (leaveItemLen > 0) {
      System.arraycopy(leaveTimeitemVos, 0, allTimeitem, pos, 
        leaveItemLen);
      pos += leaveItemLen;
    }

    if (overtimeItemLen > 0) {
      System.arraycopy(overtimeTimeitemVos, 0, allTimeitem, pos, 
        overtimeItemLen);
      pos += overtimeItemLen;
    }

    if (awayItemLen > 0) {
      System.arraycopy(awayTimeitemVos, 0, allTimeitem, pos, 
        awayItemLen);
      pos += awayItemLen;
    }

    if (shutdownItemLen > 0) {
      System.arraycopy(shutdownTimeitemVos, 0, allTimeitem, pos, 
        shutdownItemLen);
    }

    return allTimeitem;
  }

  /**
   * Maps each ItemVO to a TimeitemVO carrying its key, database code, name and data type, marked
   * with father item "tbm_item". An empty input returns null rather than an empty array. The loop
   * needs a non-null array.
   */
  public TimeitemVO[] objectAdpaterFactory(ItemVO[] items) {
    TimeitemVO[] newTimeitem = (TimeitemVO[])null;
    List newList = new ArrayList();
    int i = 0;
    for(ItemVO ls:items)
    {
        TimeitemVO vo=new TimeitemVO();
        vo.setPk_timeitem(ls.getPk_tbm_item());
        vo.setTimeitemcode(ls.getItem_db_code());
        vo.setTimeitemname(ls.getItem_name());
        vo.setData_type(ls.getData_type());
        vo.setFathertimeitem("tbm_item");
        newList.add(vo);
        i++;
    }

    if ((newList != null) && (!newList.isEmpty())) {
      newTimeitem = new TimeitemVO[newList.size()];
      newTimeitem = (TimeitemVO[])newList.toArray(new TimeitemVO[0]);
    }
    return newTimeitem;
  }

  /**
   * code starts as null, so the condition is always true and the method returns "6017010707".
   */
  public String getModuleCode()
  {
    String code = null;
    if ((code == null) || (code.trim().equals("100000")) || 
      (code.trim().length() < 1)) {
      code = "6017010707";
    }

    return code;
  }

  /**
   * The value is read lazily from session attribute HRSS_PK_CORP. If the attribute is null, it is
   * read again on every call.
   */
  public String getPkCorp() {
    if (this.pkCorp == null) {
      DoradoContext context = DoradoContext.getContext();
      this.pkCorp = ((String)context.getAttribute(5, "HRSS_PK_CORP"));
    }
    return this.pkCorp;
  }
}
