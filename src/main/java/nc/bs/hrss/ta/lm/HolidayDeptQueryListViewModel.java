/*
 * Backs a page that lists a department's employees with their accumulated leave balance for one
 * time item, and lets the user compute, check out (archive) or undo the checkout of those balances
 * for a whole year or for one accounting period. The view lifecycle methods load and refresh the
 * table, and checkout, unCheckout and getCurrentTime are called directly by the page. Each entry
 * point reads year, month, isPeriod, the time item and often a comma-separated person list from a
 * ParameterSet. It turns these into a person filter and a person query through HrssTaUtil, then
 * calls the leave service through TADelegator. Errors are reported with HrssTaUtil.setErrorMessage
 * instead of being thrown. Corporation key, department and time item are cached in fields and
 * reused for the life of the object.
 */
package nc.bs.hrss.ta.lm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Field;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.MetaData;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.control.table.DataColumn;
import com.bstek.dorado.view.control.table.DataTable;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.SQLException;
import java.util.Date;

import nc.bs.framework.common.NCLocator;
import nc.bs.hr.utils.temptable.TempTableUtils;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.ta.TADelegator;
import nc.itf.uap.bd.dept.IDeptdocQry;
import nc.vo.bd.b04.DeptdocVO;
import nc.vo.hr.tools.pub.StringPiecer;
import nc.vo.hrlm.hrlm_008.LmholidayVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_004.TimeitemVO;
import nc.vo.tbm.tbm_006.PeriodSetVO;
import nc.vo.tbm.tbm_006.PeriodVO;

public class HolidayDeptQueryListViewModel extends UFViewModel {
  /**
   * Corporation key, read lazily from the session context by getPkCorp and reused afterwards.
   */
  private String pkCorp = null;

  /**
   * Department last loaded by getDeptdocVO; it is reused only when the requested key equals its
   * key.
   */
  private DeptdocVO deptVo = null;

  /**
   * Time item last loaded by getTimeitemVO, reused under the same key-match rule.
   */
  private TimeitemVO timeitemVo = null;

  @Override
  protected void initDatasets() throws Exception {
    super.initDatasets();
    ViewDataset dsHolidayParam = (ViewDataset) this.getDataset("dsHolidayParam");
    // Gives the parameter dataset a current record when it has none, so the page's query fields
    // have a record to bind to; an existing record is left alone.
    if (dsHolidayParam != null && dsHolidayParam.getCurrent() == null) {
      dsHolidayParam.insertRecord();
    }
  }

  @Override
  protected void initControls() throws Exception {
    super.initControls();

    ViewDataset dsHolidayData = (ViewDataset) this.getDataset("dsHolidayData");
    // 表格控件
    DataTable dt = (DataTable) this.getControl("dtHoliday");
    // 获得上期结存字段
    Field lastField = dsHolidayData.getField("lastdayorhour");
    // The field label may hold a [lastyearormonth] placeholder; replaceFirst takes a regular
    // expression, so the brackets are escaped.
    String lastLabel = lastField.getLabel();
    if (lastLabel != null) {
      // 获得该数据列
      DataColumn lastCol = (DataColumn) dt.getColumn("lastdayorhour");
      // 替换标题中的期间占位符
      lastLabel = lastLabel.replaceFirst("\\[lastyearormonth\\]", NCLangResOnserver.getInstance().getStrByID(
          "hrss_ta", "HRSS-TA-000327"));
      lastCol.setLabel(lastLabel);
    }
    // 去掉各列标题中的单位占位符
    int count = dsHolidayData.getFieldCount();
    // Every field that has a same-named column gets its column label rebuilt from the field label:
    // the period placeholder is replaced again for lastdayorhour, and the first [unit] placeholder
    // is dropped, so "Balance[unit]" becomes "Balance". An empty label is copied as is, and fields
    // without a column are skipped.
    for (int i = 0; i < count; i++) {
      Field field = dsHolidayData.getField(i);
      String name = field.getName();
      DataColumn col = (DataColumn) dt.getColumn(name);
      if (col != null) {
        String label = field.getLabel();
        if (StringHelper.isNotEmpty(label)) {
          // 是否为上期结转
          if ("lastdayorhour".equals(name)) {
            label =
                label.replaceFirst("\\[lastyearormonth\\]", NCLangResOnserver.getInstance().getStrByID("hrss_ta",
                    "HRSS-TA-000327"));
          }
          label = label.replaceFirst("\\[unit\\]", "");
        }
        col.setLabel(label);
      }
    }
  }

  /**
   * 加载数据，查询有休假时间项目的人员列表。
   */
  @Override
  protected void doLoadData() throws Exception {
    // The query runs only when the view state is not 1; in state 1 only the superclass load runs.
    if (this.getState() != 1) {
      ViewDataset dsHolidayData = (ViewDataset) this.getDataset("dsHolidayData");
      ParameterSet params = dsHolidayData.parameters();
      LmholidayVO[] vos = queryHolidayData(params);
      // Replaces the table contents with the queried value objects; the dataset's own parameters
      // supply the filters.
      dsHolidayData.fromDO(vos);
    }
    super.doLoadData();
  }

  /**
   * 更新休假数据。
   * @param parameters
   * @param outParameters
   * @throws Exception
   */
  @Override
  protected void doUpdateData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
    ViewDataset dsHolidayData = (ViewDataset) this.getDataset("dsHolidayData");
    // compute returns null after it has already set an error message, and then no row changes.
    // Otherwise each result is written back into the row whose pk_psndoc matches.
    LmholidayVO[] vos = compute(parameters);
    if (vos != null) {
      for (LmholidayVO vo : vos) {
        Record rec = dsHolidayData.find("pk_psndoc", vo.getPk_psndoc());
        rec.fromDO(vo);
      }
    }
    super.doUpdateData(parameters, outParameters);
  }

  /**
   * 查询出有对应的累计时间项目，并且人员属于该部门的的人员列表。
   * @param params
   * @return
   * @throws BusinessException
   */
  public LmholidayVO[] queryHolidayData(ParameterSet params) throws BusinessException {
    // All filters come from the dataset parameters; pkDeptdoc may be null, in which case
    // getDeptdocVO falls back to the managed department.
    String year = params.getString("year");
    String month = params.getString("month");
    String isPeriod = params.getString("isPeriod");
    String pkTimeitem = params.getString("pkTimeitem");
    String timeitemCode = params.getString("timeitemCode");
    String psnName = params.getString("psnName");
    String pkDeptdoc = params.getString("pkDeptdoc");
    String isIncludeSub = params.getString("isIncludeSub");

    boolean isPeriodCheck = true;
    // Only "0" selects period mode. Any other value, such as "1", clears month and queries the
    // whole year.
    if (!"0".equals(isPeriod)) {
      month = null;
      isPeriodCheck = false;
    }

    // 人员过滤
    String where = "";
    // Contains-match on the person name with quotes doubled; the trailing " and " joins it to the
    // department condition that is always appended next.
    if (StringHelper.isNotEmpty(psnName)) {
      where = where + "bd_psndoc.psnname like '%" + escapeSql(psnName) + "%' and ";
    }
    // Including subdepartments matches by innercode prefix: innercode "0102" also matches "010201"
    // and "01020305". Otherwise only the exact department key matches.
    if ("Y".equalsIgnoreCase(isIncludeSub)) {
      // 包含下级部门
      DeptdocVO deptVo = getDeptdocVO(pkDeptdoc);
      where = where + "bd_deptdoc.innercode like '" + deptVo.getInnercode() + "%'";
    }
    else {
      where = where + "bd_deptdoc.pk_deptdoc='" + escapeSql(pkDeptdoc) + "'";
    }

    // The unit code is turned into a display name and exposed to the view as the unitName
    // property.
    int unit = params.getInt("unit");
    MetaData props = properties();
    // 获得单位
    String unitName = HrssTaUtil.getUnitName(unit);
    props.setString("unitName", unitName);

    // The person query is built once and passed to searchPsn, which returns one value object per
    // matching person with the balance for the year, or for the month when month is not null.
    String psnSql =
        HrssTaUtil.getHolidayPsnsql(this.getPkCorp(), year, month, pkTimeitem, timeitemCode, isPeriodCheck, where);
    LmholidayVO[] vos = TADelegator.getLmholiday().searchPsn(psnSql, this.getPkCorp(), year, pkTimeitem, month);
    return vos;
  }

  /**
   * 单引号转义，用于拼接到sql字符串常量中。
   */
  private static String escapeSql(String value) {
    // Doubles each single quote for use inside a SQL string literal, so O'Neil becomes O''Neil;
    // null is returned unchanged.
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * 计算休假数据。
   * @param parameters
   * @return
   * @throws Exception
   */
  public LmholidayVO[] compute(ParameterSet parameters) throws Exception {
    String year = parameters.getString("year");
    String month = parameters.getString("month");
    String isPeriod = parameters.getString("isPeriod");
    boolean isPeriodCheck = false;
    // As in the other handlers, only "0" selects period (monthly) mode; anything else, including
    // null, means year mode.
    if ("0".equals(isPeriod)) {
      isPeriodCheck = true;
    }
    String pkTimeitem = parameters.getString("pkTimeitem");
    String timeitemCode = parameters.getString("timeitemCode");
    String unit = parameters.getString("unit");
    String computeDate = parameters.getString("computeDate");
    String computeTime = parameters.getString("computeTime");
    // Date and time arrive as separate parameters and are joined with a single space into one
    // datetime string.
    UFDateTime comDatetime = new UFDateTime(computeDate + " " + computeTime);

    String psnList = parameters.getString("psnList");
    // psnList holds person keys separated by commas, so "a,b,c" yields three keys.
    String[] pkPsndocs = psnList.split(",");
    return computeTimeitem(pkTimeitem, timeitemCode, unit, year, month, isPeriodCheck, comDatetime, pkPsndocs);
  }

  /**
   * Page handler that archives balances for the listed people as of checkoutDate; it reads the
   * same mode and item parameters as compute, and any outcome is reported through the error
   * message and not through outParameters.
   */
  public void checkout(ParameterSet parameters, ParameterSet outParameters) throws Exception {
    String year = parameters.getString("year");
    String month = parameters.getString("month");
    String isPeriod = parameters.getString("isPeriod");
    boolean isPeriodCheck = false;
    if ("0".equals(isPeriod)) {
      isPeriodCheck = true;
    }
    String pkTimeitem = parameters.getString("pkTimeitem");
    String timeitemCode = parameters.getString("timeitemCode");
    String checkoutDate = parameters.getString("checkoutDate");
    UFDate checkDate = new UFDate(checkoutDate);

    String psnList = parameters.getString("psnList");
    String[] pkPsndocs = psnList.split(",");
    checkoutTimeitem(pkTimeitem, timeitemCode, year, month, isPeriodCheck, checkDate, pkPsndocs);
  }

  /**
   * 取消归档。
   * @param parameters
   * @param outParameters
   * @throws Exception
   */
  public void unCheckout(ParameterSet parameters, ParameterSet outParameters) throws Exception {
    String year = parameters.getString("year");
    String month = parameters.getString("month");
    String timeitemCode = parameters.getString("timeitemCode");
    String isPeriod = parameters.getString("isPeriod");
    boolean isPeriodCheck = false;
    if ("0".equals(isPeriod)) {
      isPeriodCheck = true;
    }
    String pkTimeitem = parameters.getString("pkTimeitem");
    String psnList = parameters.getString("psnList");
    String[] pkPsndocs = psnList.split(",");
    // Unlike checkout, no date is needed; the mode, time item and person list are enough to undo
    // the archive.
    unCheckoutTimeitem(pkTimeitem, timeitemCode, year, month, isPeriodCheck, pkPsndocs);
  }

  /**
   * 获得服务器当前时间
   * @param parameters
   * @param outParameters
   */
  public void getCurrentTime(ParameterSet parameters, ParameterSet outParameters) {
    // Server time is returned as separate date and time strings, the same split that compute
    // expects in computeDate and computeTime.
    UFDateTime curDateTime = new UFDateTime(new Date());
    outParameters.setString("date", curDateTime.getDate().toString());
    outParameters.setString("time", curDateTime.getTime());
  }

  /**
   * 计算时间项目
   * @param pkTimeitem
   * @param itemCode
   * @param timeitemUnit
   * @param year
   * @param month
   * @param isPeriod false年结；true月结
   * @param computeTime
   * @param pkPsndocs
   * @throws BusinessException
   */
  private LmholidayVO[] computeTimeitem(String pkTimeitem, String itemCode, String timeitemUnit, String year,
      String month, boolean isPeriod, UFDateTime computeTime, String[] pkPsndocs) throws BusinessException {
    // 计算之前，需要检查计算日期是否在会计期间开始日期之后。
    String pkCorp = this.getPkCorp();
    // 根据年获得年初的时间
    PeriodSetVO[] periodSetVOs = TADelegator.getPeriod().queryByCorpAndTimeyear(getPkCorp(), year);
    // Without periods for the year there is no start date to check against, so the computation
    // stops with an error.
    if (periodSetVOs == null || periodSetVOs.length <= 0) {
      HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000331"));
      return null;
    }
    UFDate startDate = null;
    // In period mode the start date comes from the period whose month equals month; if several
    // match, the last one wins, and if none matches the null check below stops the computation.
    if (isPeriod) {
      // 按会计期间计算
      for (PeriodSetVO vo : periodSetVOs) {
        if (vo.getTimemonth().equals(month)) {
          startDate = vo.getBegindate();
        }
      }
    }
    else {
      // 按年
      startDate = periodSetVOs[0].getBegindate();
    }
    UFDate comDate = computeTime.getDate();
    if (startDate == null) {
      HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000330"));
      return null;
    }

    // 不能小于开始日期
    if (comDate.before(startDate)) {
      String msg = NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000328") + startDate;
      if (isPeriod) {
        msg = NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000329") + startDate;
      }
      HrssTaUtil.setErrorMessage(this, msg);
      return null;
    }
    TempTableUtils ttu = null;
    try {
      // 个数在200以上，使用临时表
      if (pkPsndocs.length > 200) {
        ttu = new TempTableUtils();
      }
      String psnConWhere = getPsnInListSql(pkPsndocs, ttu);
      // The person query is built while month still holds its original value; month is cleared
      // only afterwards, for the service calls in year mode.
      String psnSql = HrssTaUtil.getHolidayPsnsql(this.getPkCorp(), year, month, pkTimeitem, itemCode, isPeriod, psnConWhere);

      // 先查询出满足条件的人员
      if (!isPeriod) {
        month = null;
      }
      // People are searched before the computation to give the service its input, and searched
      // again afterwards to read the stored results.
      LmholidayVO[] vos = TADelegator.getLmholiday().searchPsn(psnSql, pkCorp, year, pkTimeitem, month);
      if (isPeriod) {
        // 如果为按会计期间计算月度结存，指定月份需要传入
        TADelegator.getLmholiday().computeHoliayForPeriod(vos, computeTime, pkTimeitem, timeitemUnit, pkCorp, year,
            psnConWhere, HrssSessionUtils.getFpFuncParser(), month);
      }
      else {
        TADelegator.getLmholiday().computeHoliay(vos, computeTime, pkTimeitem, timeitemUnit, pkCorp, year,
            psnConWhere, HrssSessionUtils.getFpFuncParser());
      }
      // 取计算结果
      vos = TADelegator.getLmholiday().searchPsn(psnSql, pkCorp, year, pkTimeitem, month);
      return vos;
    }
    catch (Exception e) {
      // Any failure becomes an error message carrying the exception text, and null is returned, so
      // doUpdateData leaves the table untouched.
      HrssTaUtil.setErrorMessage(
          this,
          NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000332")
              + e.getMessage());
      return null;
    }
    finally {
      // The temporary table is cleared even after a failure; a failure while clearing is reported
      // with the same message.
      try {
        if (ttu != null) {
          ttu.clear();
        }
      }
      catch (SQLException e) {
        HrssTaUtil
            .setErrorMessage(
                this,
                NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000332")
                    + e.getMessage());
      }
    }
  }

  /**
   * 人员归档操作。
   * @param pkTimeitem
   * @param itemCode
   * @param year
   * @param month
   * @param isPeriod
   * @param checkoutDate
   * @param pkPsndocs
   * @throws BusinessException
   */
  private void checkoutTimeitem(String pkTimeitem, String itemCode, String year, String month, boolean isPeriod,
      UFDate checkoutDate, String[] pkPsndocs) throws BusinessException {
    String pkCorp = this.getPkCorp();
    TempTableUtils ttu = null;
    try {
      // Here month is cleared before the person query is built, so in year mode the query never
      // carries a month.
      if (!isPeriod) {
        month = null;
      }
      // Checkout passes the time item's leave settlement setting to the service, so the item is
      // loaded first.
      TimeitemVO timeitem = getTimeitemVO(pkTimeitem);
      if (pkPsndocs.length > 200) {
        ttu = new TempTableUtils();
      }
      String psnConWhere = getPsnInListSql(pkPsndocs, ttu);
      // 根据年度或者会计期间和关联的sql条件，获得人员所在页面显示的人员
      String psnSql = HrssTaUtil.getHolidayPsnsql(this.getPkCorp(), year, month, pkTimeitem, itemCode, isPeriod, psnConWhere);

      // 检查上期是否已经归档
      String msg = isPriorCheckOut(pkCorp, pkTimeitem, year, month, isPeriod, psnSql);
      if (StringHelper.isNotEmpty(msg)) {
        if (isPeriod) {
          HrssTaUtil.setErrorMessage(
              this,
              msg + NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000333"));
        }
        else {
          HrssTaUtil.setErrorMessage(
              this,
              msg + NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000334"));
        }
        return;
      }
      // 检查归档日期是否在会计期间开始日期之后
      PeriodSetVO[] periodSetVOs = TADelegator.getPeriod().queryByCorpAndTimeyear(this.getPkCorp(), year);
      if (periodSetVOs != null && periodSetVOs.length > 0) {
        UFDate startDate = null;
        if (isPeriod) {
          for (PeriodSetVO vo : periodSetVOs) {
            if (vo.getTimemonth().equals(month)) {
              startDate = vo.getBegindate();
            }
          }
        }
        else {
          startDate = periodSetVOs[0].getBegindate();
        }

        if (startDate != null) {
          // 不能小于开始日期
          if (checkoutDate.before(startDate)) {
            String exMsg = NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000335") + startDate;
            if (isPeriod) {
              exMsg = NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000336") + startDate;
            }
            HrssTaUtil.setErrorMessage(this, exMsg);
            return;
          }
        }
        else {
          HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000330"));
          return;
        }
      }
      else {
        HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000331"));
        return;
      }

      // 先查询出满足条件的人员
      LmholidayVO[] vos = TADelegator.getLmholiday().searchPsn(psnSql, pkCorp, year, pkTimeitem, month);
      if (isPeriod) {
        // 如果为按会计期间计算月度结存，指定月份需要传入
        TADelegator.getLmholiday().checkOutPeriod(vos, checkoutDate, year, timeitem.getLeavesettlement(), pkTimeitem,
            pkCorp, psnConWhere, month);
      }
      else {
        TADelegator.getLmholiday().checkOut(vos, checkoutDate, year, timeitem.getLeavesettlement(), pkTimeitem,
            pkCorp, psnConWhere);
      }
    }
    catch (Exception e) {
      HrssTaUtil.setErrorMessage(
          this,
          NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000337")
              + e.getMessage());
    }
    finally {
      try {
        if (ttu != null) {
          ttu.clear();
        }
      }
      catch (SQLException e) {
        HrssTaUtil
            .setErrorMessage(
                this,
                NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000337")
                    + e.getMessage());
      }
    }
  }

  /**
   * 取消归档
   * @param pkTimeitem
   * @param itemCode
   * @param year
   * @param month
   * @param isPeriod
   * @param pkPsndocs
   * @throws BusinessException
   */
  private void unCheckoutTimeitem(String pkTimeitem, String itemCode, String year, String month, boolean isPeriod,
      String[] pkPsndocs) throws BusinessException {
    String pkCorp = this.getPkCorp();
    TempTableUtils ttu = null;
    try {
      // Undoing a checkout needs the same leave settlement setting, but runs neither the
      // prior-period check nor the date check.
      TimeitemVO timeitem = getTimeitemVO(pkTimeitem);
      if (pkPsndocs.length > 200) {
        ttu = new TempTableUtils();
      }
      String psnConWhere = getPsnInListSql(pkPsndocs, ttu);
      // 根据年度或者会计期间和关联的sql条件，获得人员所在页面显示的人员
      String psnSql = HrssTaUtil.getHolidayPsnsql(this.getPkCorp(), year, month, pkTimeitem, itemCode, isPeriod, psnConWhere);

      // 先查询出满足条件的人员
      if (!isPeriod) {
        // month is cleared only after the person query is built, so in year mode the query still
        // receives the original month.
        month = null;
      }
      LmholidayVO[] vos = TADelegator.getLmholiday().searchPsn(psnSql, pkCorp, year, pkTimeitem, month);
      if (isPeriod) {
        // 按会计期间取消归档，指定月份需要传入
        TADelegator.getLmholiday().notCheckOutPeriod(vos, year, timeitem.getLeavesettlement(), pkTimeitem, pkCorp,
            psnConWhere, month);
      }
      else {
        TADelegator.getLmholiday().notCheckOut(vos, year, timeitem.getLeavesettlement(), pkTimeitem, pkCorp,
            psnConWhere);
      }
    }
    catch (Exception e) {
      HrssTaUtil.setErrorMessage(
          this,
          NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000338")
              + e.getMessage());
    }
    finally {
      try {
        if (ttu != null) {
          ttu.clear();
        }
      }
      catch (SQLException e) {
        HrssTaUtil
            .setErrorMessage(
                this,
                NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000338")
                    + e.getMessage());
      }
    }
  }

  /**
   * 获得人员的过滤sql条件。 人员可能很多，需要考虑到临时表构造。
   * @param pkPsndocs
   * @param ttu
   * @return
   * @throws Exception
   */
  private String getPsnInListSql(String[] pkPsndocs, TempTableUtils ttu) throws Exception {
    String inSql = null;
    if (ttu == null) {
      // Small lists are joined inline by StringPiecer; large lists come back from the temporary
      // table as an IN subquery. Either way the result has the form bd_psndoc.pk_psndoc in(...).
      inSql = StringPiecer.getDefaultPiecesTogether(pkPsndocs);
    }
    else {
      inSql = ttu.getInSQL(pkPsndocs);
    }
    String where = "bd_psndoc.pk_psndoc in(" + inSql + ")";
    return where;
  }

  /**
   * 判断上期是否已经归档
   * @param pkCorp
   * @param pkTimeitem
   * @param year
   * @param month
   * @param isPeriod
   * @param psnCon
   * @return
   * @throws BusinessException
   */
  public String isPriorCheckOut(String pkCorp, String pkTimeitem, String year, String month, boolean isPeriod,
      String psnCon) throws BusinessException {
    // Returns an empty string when nothing blocks checkout; otherwise it returns one bracketed
    // name per blocking person, followed by two spaces, such as "[name1]  [name2]  ".
    String msg = "";
    String priorMonth = null;
    if (isPeriod) {
      // 根据会计期间查找上一期间
      PeriodSetVO[] allPeriod = TADelegator.getPeriod().queryByCorpAndTimeyear(pkCorp, year);
      // Scans the year's periods from the end to find month; the element just before it gives the
      // prior month. With months 01 to 12 and month "05", the prior month is "04". When month is
      // the first element, priorMonth stays null.
      for (int i = allPeriod.length - 1; i >= 0; i--) {
        if (month.equals(allPeriod[i].getTimemonth())) {
          if (i > 0) {
            priorMonth = allPeriod[i - 1].getTimemonth();
          }
          break;
        }
      }

      // 如果是第一个期间，则取上一年度最后一期
      if (priorMonth == null) {
        // The first period of a year falls back to the last period of the previous year; if that
        // year has none, there is nothing to check and the empty message is returned.
        year = (new Integer(year)).intValue() - 1 + "";
        PeriodVO[] lastPeriod = TADelegator.getPeriod().queryLastTimePeriod(pkCorp, year);
        if (lastPeriod == null || lastPeriod.length == 0) {
          return msg;
        }
        priorMonth = lastPeriod[0].getTimemonth();
      }

      if (priorMonth == null) {
        return msg;
      }
    }
    else {
      // 判断年结的情况
      year = (new Integer(year)).intValue() - 1 + "";
      priorMonth = null;
    }

    // 只判断已计算过的情况
    LmholidayVO[] priorVOs = TADelegator.getLmholiday().searchPsn(psnCon, pkCorp, year, pkTimeitem, priorMonth);
    if (priorVOs == null) {
      return msg;
    }
    for (int i = 0; i < priorVOs.length; i++) {
      // Only people whose prior balance has a calculation time count; among them, those whose seal
      // flag is null or false are reported as not yet archived.
      if (priorVOs[i].getCalculatetime() != null) {
        if (priorVOs[i].getIsseal() == null || !priorVOs[i].getIsseal().booleanValue()) {
          msg += "[" + priorVOs[i].getPsnname() + "]  ";
        }
      }
    }
    return msg;
  }

  /**
   * 获得部门，未指定时取当前管理部门，并缓存。
   */
  private DeptdocVO getDeptdocVO(String pkDeptdoc) {
    // A null key falls back to the department the current user manages, read from the context
    // attribute HRSS_MNG_PK_DEPT.
    if (pkDeptdoc == null) {
      DoradoContext context = DoradoContext.getContext();
      pkDeptdoc = (String) context.getAttribute(5, "HRSS_MNG_PK_DEPT");
    }
    // Cache hit only when the cached department's key equals the requested one; any other key
    // triggers a new lookup that replaces the cache.
    if (deptVo != null && deptVo.getPk_deptdoc().equals(pkDeptdoc)) {
      return deptVo;
    }
    // The department is fetched through the service locator's department query interface and then
    // cached.
    IDeptdocQry deptSrv = (IDeptdocQry) NCLocator.getInstance().lookup(IDeptdocQry.class.getName());
    deptVo = deptSrv.findDeptdocVOByPK(pkDeptdoc);
    return deptVo;
  }

  /**
   * 获得时间项目，并缓存。
   */
  private TimeitemVO getTimeitemVO(String pkTimeitem) throws BusinessException {
    // Reuses the cached time item when its key matches; otherwise it fetches the item by primary
    // key and replaces the cache.
    if (this.timeitemVo != null && this.timeitemVo.getPk_timeitem().equals(pkTimeitem)) {
      return this.timeitemVo;
    }
    this.timeitemVo = TADelegator.getTimeitem().findTimeitemByPrimaryKey(pkTimeitem);
    return this.timeitemVo;
  }

  private String getPkCorp() {
    // Read once from the context attribute HRSS_PK_CORP; later calls return the cached value even
    // if it was null.
    if (this.pkCorp == null) {
      DoradoContext context = DoradoContext.getContext();
      this.pkCorp = (String) context.getAttribute(5, "HRSS_PK_CORP");
    }
    return this.pkCorp;
  }
}
