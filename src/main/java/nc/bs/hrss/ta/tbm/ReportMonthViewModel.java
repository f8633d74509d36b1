/*
 * Backs a monthly attendance report screen. On init it fills one query-condition record with a
 * year and month, which default to the attendance period containing today. On load it refreshes
 * the month list, adds one report field per time item, lets the subclass build its controls, then
 * inserts one report record per person from the period statistics, rounding values to the time
 * rule's decimal places. Company, person, time rule and time items are fetched lazily and cached
 * in fields; the time items are also shared through session attributes. Subclasses supply the
 * query-condition setup, the SQL filter, the report controls and whether to warn when nothing is
 * found.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewBaseField;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.Date;
import java.util.Map;

import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.ta.TADelegator;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;
import nc.vo.tbm.tbm_004.TimeitemVO;
import nc.vo.tbm.tbm_005.TimeruleVO;
import nc.vo.tbm.tbm_006.PeriodVO;
import nc.vo.tbm.tbm_021.KQWAPeriodVO;

public abstract class ReportMonthViewModel extends UFViewModel {

	
	/**
	 * Module code returned by getItemModuleCode and passed to the time item query.
	 */
	public static final String NCHRFUNCODE_REPORT="6017010707";
	
	public static final String WORKDAYS = "WORKDAYS";
	public static final String ACTUALWORKDAYS = "ACTUALWORKDAYS";

	/**
	 * Cached values that start null and are filled on first use by their getters.
	 */
	private String pkCorp = null;
	private String pkPsndoc = null;
	private TimeruleVO ruleVO = null;
	private TimeitemVO[] selectedItems = null;

	/**
	 * Called last in initDatasets, after the year and month have been stored in the new query
	 * record.
	 */
	protected abstract void initQueryCon(ViewDataset dsQueryCon,ViewDataset dsReport);
	/**
	 * doLoadData appends " and tbm_psndoc.tbm_prop<>0" to the result, so it must be a condition
	 * that can be followed by "and".
	 */
	protected abstract String getSqlCon(ParameterSet parameters);
	/**
	 * Runs after buildReportDataset, so the "R" fields for each time item already exist when
	 * controls are built.
	 */
	protected abstract void buildReportControl() throws Exception;
	/**
	 * When this returns true and the statistics query finds no rows, an error message is shown.
	 */
	protected abstract boolean isPromptNoBuild();
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initDatasets() throws Exception {
		super.initDatasets();
		DoradoContext ctx = DoradoContext.getContext();
		ViewDataset dsQueryCon = getDataset("dsQueryCon"); //查询条件数据集
		ViewDataset dsReport = getDataset("dsReport"); //报表数据集
		if (dsQueryCon != null) {
			String pkCorp = getPkCorp();//获取公司id
			// The record is inserted empty and gets its year and month at the end of this block.
			Record rec = dsQueryCon.insertRecord();//添加一行空白记录,返回新一行  
			UFDate date = new UFDate(new Date());//当前日期
			String timeyear = ctx.getParameter("timeYear"); //获取查询条件年
			String timemonth = ctx.getParameter("timeMonth");// 获取查询条件月
			// The period containing today is used only to default a year or month that the request
			// left blank.
			PeriodVO periodVO1 = TADelegator.getPeriod().queryTBMPeriodData(pkCorp, date);
			if (periodVO1 != null) {
				if (StringHelper.isEmpty(timeyear)) 
					timeyear = periodVO1.getTimeyear();
				if (StringHelper.isEmpty(timemonth)) 
					timemonth = periodVO1.getTimemonth();
			}
            //填充年、月下拉数据
			timeyear = HrssTaUtil.fillYearData(getDataset("dsYear"), pkCorp, timeyear);
			// The year list is filled first because the month list depends on the chosen year;
			// each helper returns the value that is then stored.
			timemonth = HrssTaUtil.fillMonthData(getDataset("dsMonth"), pkCorp, timeyear, timemonth);
			//存储查询条件
			rec.setString("timeYear", timeyear);
			rec.setString("timeMonth", timemonth);
			initQueryCon(dsQueryCon,dsReport);
		}
	}

	/**
	 * The order is fixed: refresh the month list, add report fields, build controls, insert data
	 * rows, then call super.
	 */
	protected void doLoadData() throws Exception {
		ViewDataset dsReport = (ViewDataset) getDataset("dsReport");
		ViewDataset dsMonth = (ViewDataset) getDataset("dsMonth");
		if (dsMonth != null) {
			String timeYear = dsMonth.parameters().getString("timeYear");
		    if (StringHelper.isNotEmpty(timeYear)){
			     String pkCorp = getPkCorp();
			     // Passing null as the month refreshes the list without a preferred selection.
			     HrssTaUtil.fillMonthData(dsMonth, pkCorp, timeYear, null);
		    }
		}
		buildReportDataset();		
		buildReportControl();
		
		if(dsReport != null){
			ParameterSet params = dsReport.parameters();
			String timeYear = params.getString("timeYear");
			String timeMonth = params.getString("timeMonth");
			String showNoData=params.getString("showNoData");
			// Only the exact value "N" hides rows without data; null or any other value keeps
			// every row.
			Boolean b=true;
			if("N".equals(showNoData)){//根据查询的“是否显示无数据部门”选项来决定是否显示无数据部门
				b=false;
			}
			// Rows are queried only when both year and month are present.
			if (StringHelper.isNotEmpty(timeYear)&&StringHelper.isNotEmpty(timeMonth)) {
				//获取查询条件
				String sqlCon = getSqlCon(params);
				sqlCon+=" and tbm_psndoc.tbm_prop<>0";
				TimeitemVO [] items = getTimeitems();
				KQWAPeriodVO[] vos = TADelegator.getMonthstat()
						.getKQDataPsnPeriod(getPkCorp(), timeYear, timeMonth,sqlCon);
				
				// A null or empty result skips row building and may trigger the no-data message.
				if (vos!=null&&vos.length!=0) {
					//获取时间规则的小数位
					int ruleScale = getRuleVO().getTimedecimal();
					//获取考勤天数的小数位
					int workDaysScale = getRuleVO().getMReportNode();
					// Each statistics VO becomes one report record; its map holds person and
					// department columns plus one value per time item key.
					for(int i=0;i<vos.length;i++){
						Map result = vos[i].gethtbValue();
						Record rec = dsReport.insertRecord();
						rec.setString("pk_psndoc",vos[i].getPKPsn());
					    rec.setString("psncode",(String)result.get("psncode"));
					    rec.setString("psnname",(String)result.get("psnname"));
					    rec.setString("pk_deptdoc",(String)result.get("pk_deptdoc"));
					    rec.setString("deptname",(String)result.get("deptname"));
					    rec.setString("year",(String)result.get("year"));
					    rec.setString("month",(String)result.get("month"));

					    // The flag below becomes true once any numeric item is non-zero, or any
					    // non-numeric item of a "tbm_item" parent has a value.
					    if(items!=null) {
						    // 该行是否存在有效数据
						    boolean bIsNullDate = false;
							for(int j = 0;j < items.length; j++) {								
								Object tempobj = result.get(items[j].getPk_timeitem());
								int type = tranDateType(items[j].getData_type());
								// Blank numeric values become zero (BigDecimal for type 8, Integer
								// for type 4); other types keep the blank value.
								if(tempobj == null || StringHelper.isEmpty(tempobj.toString().trim())){
									if(type == 8)
										tempobj = new UFDouble(0.0).toBigDecimal();
									else if(type == 4) // integer
										tempobj = new Integer(0);
								} else {
									// 处理精度
									if(items[j].getFathertimeitem() != null &&
										items[j].getFathertimeitem().trim().equalsIgnoreCase("tbm_item")) {
										// For items under "tbm_item", type 4 values are only
										// checked for non-zero and are stored unchanged; type 8
										// values are rounded.
										if(type == 8 || type == 4) {
											UFDouble data = new UFDouble(tempobj.toString());
											bIsNullDate = bIsNullDate || (data.toDouble().doubleValue() != 0);
											int itemScale = ruleScale;
											// Attendance-day items use the day scale instead of
											// the rule scale.
											if (isAttendantItem(items[j].getPk_timeitem())) {
												itemScale = workDaysScale;
											}
											// Rounding is half-up, so 7.125 at scale 2 becomes
											// 7.13.
											if(type == 8) {
												// 4: 四舍五入
												data = data.setScale(itemScale, UFDouble.ROUND_HALF_UP);
												tempobj = data.toBigDecimal();
											}
										} else {
											bIsNullDate = true;
										}
									} else {
										// Items under any other parent are always parsed as
										// numbers and rounded to the rule scale, whatever their
										// data type.
										UFDouble data = new UFDouble(tempobj.toString());
										bIsNullDate = bIsNullDate || (data.toDouble().doubleValue() != 0);
										data = data.setScale(ruleScale, UFDouble.ROUND_HALF_UP);
										tempobj = data.toBigDecimal();
									}
								}
								// The "R" prefix matches the field names added by
								// buildReportDataset.
								rec.setValue("R" + items[j].getPk_timeitem(),tempobj);
							}
							// When rows without data are hidden and this row had none, the record
							// is deleted; this check runs only when items exist.
							if (b == false && bIsNullDate == false)
								dsReport.deleteRecord();
						}
					}
				} else if (isPromptNoBuild()){
					HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000545"));
				}
			}
		}
		// Called after the rows are inserted.
		super.doLoadData();
	}
	/**
	 * 根据选择的时间项目动态生成报表字段 <br>
	 * 时间型按数字型处理
	 * 
	 * @throws BusinessException
	 */
	public void buildReportDataset() throws BusinessException {
		ViewDataset dsReport = (ViewDataset) getDataset("dsReport");
		if (dsReport == null) return;
		TimeruleVO ruleVo = getRuleVO();//时间规则
		if (ruleVo == null) return;
		// The format gets one "#" per decimal place: scale 2 gives "#.##", scale 0 gives "#".
		int scale = ruleVo.getTimedecimal();
		String dataFormat = "#";
		if (scale > 0) {
			dataFormat += ".";
			while (scale-- > 0) 
				dataFormat += "#";
		}
		//考勤天数的显示精度
		int workDaysScale = ruleVo.getMReportNode();
		String workDaysDataFormat = "#";
		if (workDaysScale > 0) {
			workDaysDataFormat += ".";
			while (workDaysScale-- > 0)
				workDaysDataFormat += "#";
		}
		// Stored in view properties alongside the day-item key list.
		properties().setString("dataformat", dataFormat);
		properties().setString("workdaysformat",workDaysDataFormat);
		properties().setString("attendantItemScope",getAttendantItemScope());
		TimeitemVO[] items = getTimeitems();

		if (items != null) {			
			int dataType;			
			for(TimeitemVO item : items) {
				// 当前选择的时间项目和记录时间项目字段对应
				ViewBaseField fd = (ViewBaseField) dsReport.addField("R" + item.getPk_timeitem());
				// 设置显示名称
				String displayName = item.getTimeitemname();
				// Units 1, 2 and 3 append a localized suffix to the label; any other unit or null
				// leaves the plain name.
				if(item.getTimeitemunit() != null){
					  if(item.getTimeitemunit().intValue() == 1){
						  displayName = displayName + NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000453");

					  }else if(item.getTimeitemunit().intValue() == 2){
						  displayName = displayName + NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000454");

					  }else if(item.getTimeitemunit().intValue() == 3){
						  displayName = displayName + NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000455");

					  }
				}
				fd.setLabel(displayName);
				dataType = tranDateType(item.getData_type());				
				// Type 9 is shown as a checkbox, type 8 supports sums with a decimal format, type
				// 4 supports sums without a format.
				fd.setDataType(dataType);
				// 布尔型显示为复选框
				if(dataType == 9) {
					fd.setEditorType("checkbox");
				} else if(dataType == 8) {
					fd.setSupportsSum(true);					
					if (isAttendantItem(item.getPk_timeitem())) {//判断指定的时间项目是否属于【出勤天数】项目，如果是则用workDaysDataFormat格式来显示
						fd.setFormat(workDaysDataFormat);	
					} else {
						fd.setFormat(dataFormat);
					}
				} else if(dataType == 4) {
					fd.setSupportsSum(true);
				}
			}
		}
	}

    /**
     * Maps item data types to field types; null and unknown codes fall back to 8, and both date
     * and varchar map to 1.
     */
    public int tranDateType(Integer oldType) {
	    if(oldType == null) return 8;
	    switch (oldType.intValue())
		{
			case 0: //integer
				return 4;
			case 1://number
				return 8;
			case 2: //date
				return 1;
			case 3://Boolean
				return 9;
			case 4: //Varchar
				return 1;
			default:
				return 8;
		}
    }

	/** 指定项目是否属于【出勤天数】项目 */
	private boolean isAttendantItem(String pkTimeItem){
		// This is a substring test on the comma-joined list, so any key contained in a listed key
		// also counts.
		return getAttendantItemScope().indexOf(pkTimeItem)>=0;
	}
	/**获取【出勤天数】项目主键范围*/
	public String getAttendantItemScope(){
		return "TAITEMMONTH000000007,TAITEMMONTH000000008,TAITEMMONTH000000009,TAITEMMONTH000000010";
	}
	/**
	 * 获取模块编码
	 */
	public String getItemModuleCode() {//默认的模块编码是“6017010707”
		// moduleCode starts as null, so the branch always applies and the constant is returned.
		String moduleCode = null;
		if (moduleCode == null || moduleCode.trim().equals("100000")|| moduleCode.trim().length()<1) {
			moduleCode = NCHRFUNCODE_REPORT;
		}
		return moduleCode;
	}

	/**
	 * 获取报表时间项目
	 * 
	 * @return
	 * @throws BusinessException 
	 */
	public TimeitemVO[] getTimeitems() throws BusinessException {
		DoradoContext ctx = DoradoContext.getContext();
		// Lookup order: instance field, then the session attribute, then a query whose result is
		// stored back in the session for later calls.
		if(selectedItems == null){
			// 5: 会话范围
			selectedItems = (TimeitemVO[]) ctx.getAttribute(5, "TAREPORTMONTHITEM");
		}
		if (selectedItems == null) {
		     selectedItems = TADelegator.getTimeitem().queryAllForViewOrder(getPkCorp(), getItemModuleCode(), 0);
		     ctx.setAttribute(5, "TAREPORTMONTHITEM", selectedItems);
		}
		return selectedItems;
	}

	/**
	 * 获取时间规则 VO 对象
	 * 
	 * @return
	 * @throws BusinessException 
	 */
	public TimeruleVO getRuleVO() throws BusinessException {
		// Queried once per instance; a null result makes buildReportDataset return without adding
		// fields.
		if (ruleVO == null) {
			ruleVO = TADelegator.getTbmCall().queryTimeRule(getPkCorp());
		}
		return ruleVO;
	}

	/** 获取公司编码 **/
	public String getPkCorp() {
		// While the session attribute is null, each call reads it again.
		if (pkCorp == null) {
			DoradoContext ctx = DoradoContext.getContext();
			// Scope 5 is the session scope, as in getTimeitems.
			pkCorp = (String) ctx.getAttribute(5, "HRSS_PK_CORP");
		}
		return pkCorp;
	}

	/** 获取人员编码 **/
	public String getPkPsndoc() {
		if (pkPsndoc == null) {
			DoradoContext ctx = DoradoContext.getContext();
			// Read the same way as the company key, from the same session scope.
			pkPsndoc = (String) ctx.getAttribute(5, "HRSS_PK_PSNDOC");
		}
		return pkPsndoc;
	}
}
