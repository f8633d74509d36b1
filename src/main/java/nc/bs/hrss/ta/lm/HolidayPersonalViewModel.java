/*
 * Shows the current person's holiday balances, one block for each leave class of their company.
 * init loads the company's leave-class time items, without the first one coded "111", into
 * leaveClass before super.init runs. In state 1, initDatasets chooses a year from the time period
 * that covers today, and initControls builds a read-only dataset and control for each leave class
 * and fills it for that year. In other states, doLoadData loads every class's records into
 * dsHolidayData instead. The company and person keys are read lazily from the context and cached
 * in fields.
 */
package nc.bs.hrss.ta.lm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.control.autoform.AutoForm;
import com.bstek.dorado.view.control.autoform.FormElement;
import com.bstek.dorado.view.control.autoform.FormGroup;
import com.bstek.dorado.view.control.table.DataColumn;
import com.bstek.dorado.view.control.table.DataTable;
import com.bstek.dorado.view.data.CustomDataset;
import com.bstek.dorado.view.data.ViewBaseField;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.ta.TADelegator;
import nc.vo.hrlm.hrlm_008.LmholidayVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.tbm_004.TimeitemVO;
import nc.vo.tbm.tbm_006.PeriodVO;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class HolidayPersonalViewModel extends UFViewModel {

  /**
   * Filled by init and iterated by initControls and doLoadData, so those rely on init having run
   * first.
   */
  private TimeitemVO[] leaveClass = null;

  /**
   * Cached by getPkPsndoc; pkCorp below is cached the same way by getPkCorp.
   */
  private String pkPsndoc = null;

  private String pkCorp = null;

  @Override
  public void init(int state) throws Exception {
    DoradoContext context = DoradoContext.getContext();
    String pkCorp = getPkCorp();
    //查询本公司的假类项目
    TimeitemVO conditionVO = new TimeitemVO();
    conditionVO.setDr(0);
    conditionVO.setPk_corp(pkCorp);
    // 父项目为假类
    conditionVO.setFathertimeitem("leaveclass");
    // The query asks for live rows (dr 0) of this company whose parent item is "leaveclass".
    leaveClass = TADelegator.getTimeitem().queryTimeitemByVO(conditionVO, true);

    // 剔除编码为111的项目
    for (int i = 0; i < leaveClass.length; i++) {
      if ("111".equals(leaveClass[i].getTimeitemcode())) {
        leaveClass = (TimeitemVO[]) ArrayUtils.remove(leaveClass, i);
        break;
      }

    }
    
    // The filtered list is published as a context attribute only in state 1.
    if (state == 1) {
      context.setAttribute(1, "leaveClass", leaveClass);
    }
    super.init(state);
  }

  @Override
  protected void initDatasets() throws Exception {

    super.initDatasets();

    if (getState() == 1) {
      String pkCorp = getPkCorp();

      UFDate logDate = new UFDate(new Date());

      ViewDataset dsHolidayCon = getDataset("dsHolidayCon");
      Record rec = dsHolidayCon.insertRecord();

      // No period may cover today, in which case year stays null and fillYearData decides the
      // year, using dsYear.
      PeriodVO periodVo = TADelegator.getPeriod().queryTBMPeriodData(pkCorp, logDate);
      String year = null;
      if (periodVo != null)
        year = periodVo.getTimeyear();

      year = HrssTaUtil.fillYearData(getDataset("dsYear"), pkCorp, year);

      ViewDataset dsHolidayData = getDataset("dsHolidayData");
      // An empty year leaves the YEAR parameter unset, so initControls builds empty datasets and
      // loads nothing.
      if (StringHelper.isNotEmpty(year)) {
        rec.setString("year", year);
        dsHolidayData.parameters().setString("YEAR", year);
      }
      else {
        HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000001"));
      }
    }
  }

  @Override
  protected void initControls() throws Exception {
    super.initControls();

    String pkCorp = getPkCorp();
    String pkPsndoc = getPkPsndoc();
    ViewDataset dsHolidayData = getDataset("dsHolidayData");
    // This is null unless initDatasets set it in state 1 or the request supplied it.
    String year = dsHolidayData.parameters().getString("YEAR");

    for (TimeitemVO item : leaveClass) {
	  //创建CustomDataSet。
      CustomDataset ds = createItemControl(dsHolidayData, item);
      if(year!=null){
    	  List<LmholidayVO> vos = loadItemData(item, year, pkCorp, pkPsndoc);
          ds.fromDO(vos);
      }
    }
  }

  /**
   * Copies every field of templ into a new dataset named "ds" plus the item key. Only visible
   * fields get a table column or form element. A leavesetperiod of 0 gets a DataTable, any other
   * value, including null, gets an AutoForm group.
   */
  protected CustomDataset createItemControl(ViewDataset templ, TimeitemVO item) throws Exception {
	//创建CustomDataSet。
    CustomDataset ds = (CustomDataset) createDataset("Custom", "ds" + item.getPk_timeitem());
    ds.setReadOnly(true);//设置只读
    int len = templ.getFieldCount();

    String unit = HrssTaUtil.getUnitName(item.getTimeitemunit());

    FormGroup group = null;
    DataTable dt = null;
    Integer setPeriod = item.getLeavesetperiod();
    // The null check must come first, because comparing a null Integer with 0 would throw while
    // unboxing.
    if (setPeriod != null && 0 == setPeriod) {
      dt = createDataTable(ds);
    }
    else {
      group = createAutoForm(ds);
    }

    for (int i = 0; i < len; i++) {
      ViewBaseField templField = (ViewBaseField) templ.getField(i);

      ViewBaseField field = (ViewBaseField) (Object) ds.addField(templField.getName());

      String label = templField.getLabel();
      if (StringHelper.isNotEmpty(label)) {
    	//每年，每月特殊处理。
        if ("lastdayorhour".equals(templField.getName())) {
          if (setPeriod != null && 0 == setPeriod) {
            label = label.replaceFirst("\\[lastyearormonth\\]", NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000002"));
          }
          else {
            label = label.replaceFirst("\\[lastyearormonth\\]", NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000003"));
          }
        }
        label = label.replaceFirst("\\[unit\\]", unit);

        field.setLabel(label);
      }

      field.setDataType(templField.getDataType());
      field.setEditorType(templField.getEditorType());
      field.setDropDown(templField.getDropDown());

      if (templField.isVisible()) {
    	//设置DataTable
        if (dt != null) {
          // The template field's tag, when present, is used as the column alignment.
          DataColumn col = (DataColumn) (Object) dt.addColumnByField(field);
          String align = templField.getTag();
          if (StringHelper.isNotEmpty(align)) {
            col.setAlign(templField.getTag());
          }
        }
		//设置AutoForm
        if (group != null && !"curmonth".equalsIgnoreCase(field.getName())) {
          FormElement element = group.addElement("TextEditor", field.getName());
          element.setLabelAlign("left");
          element.setField(field.getName());
        }
      }
    }
    return ds;
  }

  private DataTable createDataTable(ViewDataset ds) throws Exception {
    // Control ids are "ctl" plus the dataset id, so each leave class gets its own control.
    DataTable dt = (DataTable) createControl("DataTable", "ctl" + ds.getId());
    dt.setDataset(ds.getId());
    dt.setWidth("100%");
    dt.setHeight("300");

    return dt;
  }

  private FormGroup createAutoForm(ViewDataset ds) throws Exception {
    AutoForm form = (AutoForm) createControl("AutoForm", "ctl" + ds.getId());
    form.setDataset(ds.getId());
    form.setWidth("100%");

    FormGroup group = form.addGroup(ds.getId());
    group.setShowBevel(false);

    return group;
  }

  @Override
  protected void doLoadData() throws Exception {
    // Outside state 1, each class's records are put into the one shared dsHolidayData, one fromDO
    // call per class.
    if (getState() != 1) {
      String pkCorp = getPkCorp();
      String pkPsndoc = getPkPsndoc();

      ViewDataset dsData = getDataset("dsHolidayData");
      String year = dsData.parameters().getString("YEAR");

      if (StringHelper.isNotEmpty(year)) {
        for (TimeitemVO item : leaveClass) {
          List<LmholidayVO> vos = loadItemData(item, year, pkCorp, pkPsndoc);
          dsData.fromDO(vos);
        }
      }
    }

    super.doLoadData();
  }

  /**
   * Returns null when the search finds nothing. Otherwise it returns a list that may be empty: for
   * leavesetperiod 0 only rows with a curmonth value, else only rows without one.
   */
  private List<LmholidayVO> loadItemData(TimeitemVO item, String year, String pkCorp, String pkPsndoc) throws BusinessException {
	//按当前人员构造where条件
    String where = "bd_psndoc.pk_psndoc='" +pkPsndoc +"'";
    String psnSql = HrssTaUtil.getHolidayPsnsql(getPkCorp(), year, null, item.getPk_timeitem(), item.getTimeitemcode(),false,where);
    
    LmholidayVO[] vos = TADelegator.getLmholiday().searchPsn(psnSql, pkCorp, year, item.getPk_timeitem(), null);
    if (vos == null) {
      return null;
    }

    List<LmholidayVO> filterVos = new ArrayList<LmholidayVO>();

  //按月设置的假类保留curmonth有值的记录，否则保留curmonth为空的记录
    for (LmholidayVO vo : vos) {
      if (item.getLeavesetperiod() != null && item.getLeavesetperiod() == 0) {
        if (!StringUtils.isEmpty(vo.getCurmonth()))
          filterVos.add(vo);
      }
      else {
        // Keeps rows whose curmonth is null or empty.
        if (!StringUtils.isNotEmpty(vo.getCurmonth()))
          filterVos.add(vo);
      }
    }

    return filterVos;
  }

  public String getPkPsndoc() {
    // A null context attribute is not cached, so it is looked up again on every call.
    if (pkPsndoc == null) {
      DoradoContext context = DoradoContext.getContext();
      pkPsndoc = (String) context.getAttribute(5, "HRSS_PK_PSNDOC");
    }
    return pkPsndoc;
  }

  public String getPkCorp() {
    if (pkCorp == null) {
      DoradoContext context = DoradoContext.getContext();
      pkCorp = (String) context.getAttribute(5, "HRSS_PK_CORP");
    }
    return pkCorp;
  }
}
