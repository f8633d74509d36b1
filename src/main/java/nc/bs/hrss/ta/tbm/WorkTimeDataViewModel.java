/*
 * Loads one person's attendance for one period into two optional view datasets, one for manual
 * attendance (dsManualData) and one for machine attendance (dsMachineData), and colors each punch
 * slot for display. loadWorkTimeData resolves the period, the person's attendance records in it
 * and their shift calendar, and for each record hands off to the manual or machine loader. Each
 * loader inserts one dataset row per day and regulates it against the cached calendar, marking the
 * source VO normal or abnormal; rows can then be filtered to abnormal days only. Company, rule and
 * decimal scale are looked up lazily and cached on the instance, and the category names and
 * calendar are refreshed on each load.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.utils.ResHelper;
import nc.itf.hr.ta.TADelegator;
import nc.itf.hr.ta.util.PubUISet;
import nc.vo.jcom.lang.DateUtil;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;
import nc.vo.tbm.pub001.LateearlyVO;
import nc.vo.tbm.pub001.TimedataVO;
import nc.vo.tbm.tbm_003.PsncalendarAllVO;
import nc.vo.tbm.tbm_003.PsncalendarVO;
import nc.vo.tbm.tbm_003.PsncalendarbVO;
import nc.vo.tbm.tbm_005.TimeruleVO;
import nc.vo.tbm.tbm_006.PeriodVO;
import nc.vo.tbm.tbm_029.BclbHeaderVO;
import nc.vo.tbm.tbm_029.BclbVO;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

/**
 * Subclasses supply initQueryCon; the dsManualData and dsMachineData datasets are each optional,
 * and only the ones the view defines are filled. The instance keeps state across calls: company,
 * rule and scale once resolved, and the category names and calendar from the latest load, which
 * the regulate methods read.
 */
public abstract class WorkTimeDataViewModel extends UFViewModel {
	
	// 机考的时间长度
	public static String WT_MACHINELEN = "wtMachineLen";
	
	// 人工考勤的时间长度
	public static String WT_MANUALLEN = "wtManualLen";
	
	// GX 班次类别名称
	private String LBMC_GX = null;
	
	// 不在岗班次类别名称
	private String LBMC_NOTATPOST = null;
	
	// DIMISSION 班次类别名称
	private String LBMC_DIMISSION = null;
	
	// 登录企业
	private String pkCorp = null;
	
	// 考勤规则
	private TimeruleVO ruleVO = null;
	
	// 规则的小数位数
	private int ruleScale = -1;
	
	// 排班信息
	private Vector<PsncalendarAllVO> psnAllCalInfos = null;
	
	/**
	 * super.initDatasets runs first so the datasets exist, then the rounding scale is published as
	 * a view property before the subclass builds its query conditions. Getting the scale may query
	 * the time rule, which needs the login company from the request context.
	 */
	@Override
	protected void initDatasets() throws Exception {
		super.initDatasets();
		properties().setInt("ruleScale", this.getRuleScale());
		this.initQueryCon();
	}

	/**
	 * Called once at the end of initDatasets.
	 */
	protected abstract void initQueryCon() throws Exception;

	/**
	 * 加载人员的日常工作时间数据
	 * 
	 * @param timeYear
	 * @param timeMonth
	 * @param pk_psndoc
	 * @return 人员的考勤方式（1 人工，2 机器，3 混用）
	 * @throws BusinessException
	 */
	@SuppressWarnings("unchecked")
	public int loadWorkTimeData(String timeYear, String timeMonth, String pk_psndoc, boolean isNormal, String addWhere) throws BusinessException {

		// All three of year, month and person must be non-empty; otherwise nothing is loaded and 0
		// is returned with no error message.
		if (!StringHelper.isEmpty(timeYear) && !StringHelper.isEmpty(timeMonth) && !StringHelper.isEmpty(pk_psndoc)) {

			// 获得开始和结束时间
			PeriodVO periodVO = this.getPeriodVO(timeYear, timeMonth);
			// No period for this year, month and company ends the load with an error message and
			// 0, before any dataset is touched.
			if (periodVO == null) {
				HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000345"));
				return 0;
			}
			UFDate beginDate = periodVO.getBegindate();
			UFDate endDate = periodVO.getEnddate();
			
			// 查询条件
			String strWhere = " tbm_psndoc.pk_psndoc=" + "'" + pk_psndoc.replace("'", "''") + "'";
			// An extra clause that already starts with "and" (after trimming) is appended
			// unchanged; any other clause gets " and " in front, so "dr=0" becomes "... and dr=0".
			if (StringHelper.isNotEmpty(addWhere)) {
				if (addWhere.trim().startsWith("and")) {
					strWhere += addWhere;
				} else {
					strWhere += " and " + addWhere;
				}
			}
			
			// 查询人员的TbmPsndocVOs
			
			Map<String,List<TBMPsndocVO>> psnTbmPsndocVOsArrMap =  TADelegator.getITBMPsndoc().queryTBMPsndocsByDatePeriod(getPkCorp(), strWhere, beginDate, endDate, true);
			// A null map, and below an empty list for this person, report the same error message
			// and return 0.
			if (psnTbmPsndocVOsArrMap == null) {
				HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000345"));
				return 0;
			}
			// One person can have several attendance records in the period, for example after a
			// transfer, each with its own dates and attendance method.
			List<TBMPsndocVO> psnTbmPsndocVOs = psnTbmPsndocVOsArrMap.get(pk_psndoc);
			
			if (psnTbmPsndocVOs == null || psnTbmPsndocVOs.size() == 0) {
				HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000345"));
				return 0;
			}
			
			// 排班信息
			Map<String,Vector<PsncalendarAllVO>> psnAllVOsMap = TADelegator.getTbmCall().getPsncalendarAllByCond(getPkCorp(), strWhere, beginDate, endDate);
			// The calendar is replaced only when the map is non-null; if the person has no entry
			// it becomes null and the regulate methods then find no shift for any day.
			if (psnAllVOsMap != null) {
				this.psnAllCalInfos = psnAllVOsMap.get(pk_psndoc);
			}
			
			// 判断是否包含人工考勤和机器考勤的数据集
			ViewDataset dsManualData = this.getDataset("dsManualData");
			// A dataset the view does not define means that attendance method is skipped entirely,
			// including its width property.
			boolean manualType = dsManualData != null;
			ViewDataset dsMachineData = this.getDataset("dsMachineData");
			boolean machineType = dsMachineData != null;
			
			// 人工考勤数据的最大的时间列
			int maxManualWtLen = 0;
			// 机考数据的最大时间列
			int maxMachineWtLen = 0;
			
			// 该员工设定的考勤方式 全部都是人工，全部都是机考，或者混用
			int tbmProp = 0;
			
			// 获得公共班次类别名称
			BclbVO gxVO = TADelegator.getBclb029().findBclbByPrimaryKey("GX");
			// The display names of the three public categories are re-read on every load; a lookup
			// that returns null leaves the earlier name (or null) in place for getPubLbmc.
			if (gxVO != null) {
				this.LBMC_GX = gxVO.getLbmc();
			}
			
			BclbVO notatpostVO = TADelegator.getBclb029().findBclbByPrimaryKey("NOTATPOST");
			if (notatpostVO != null) {
				this.LBMC_NOTATPOST = notatpostVO.getLbmc();
			}
			
			BclbVO dimissionVO = TADelegator.getBclb029().findBclbByPrimaryKey("DIMISSION");
			if (dimissionVO != null) {
				this.LBMC_DIMISSION = dimissionVO.getLbmc();
			}
			
			// 这段时间内出现多种异动时，也可以知道
			for (TBMPsndocVO psnTbmPsndocVO : psnTbmPsndocVOs) {

				// 获得人员的考勤方式 全部都是人工，全部都是机考，或者混用
				if (tbmProp != psnTbmPsndocVO.getTbm_prop() && tbmProp < 3) {
					// Adds each distinct method until the sum reaches 3. Records with methods 1,
					// 1, 2 give 0+1=1, then skip, then 1+2=3 (mixed); 2, 2 gives 2; a single 1
					// gives 1.
					tbmProp += psnTbmPsndocVO.getTbm_prop();
				}

				// 加载数据
				if (psnTbmPsndocVO.getTbm_prop() == 1 && manualType) {
					// 人工考勤
					int wtLen = this.loadManualDataByTBMPsndoc(psnTbmPsndocVO, isNormal);
					// Keeps the largest number of time segments over all loaded records, which
					// sets how many slot columns the view shows.
					maxManualWtLen = maxManualWtLen < wtLen ? wtLen : maxManualWtLen;
				} else if (psnTbmPsndocVO.getTbm_prop() == 2 && machineType) {
					// 机器考勤
					int wtLen = this.loadMachineDataByTBMPsndoc(psnTbmPsndocVO, isNormal);
					maxMachineWtLen = maxMachineWtLen < wtLen ? wtLen : maxMachineWtLen;
				}
			}
			
			// 没有数据时默认长度为4
			if (maxManualWtLen == 0) {
				// With no rows loaded, the view still gets a four-slot layout.
				maxManualWtLen = 4;
			}
			
			if (maxMachineWtLen == 0) {
				maxMachineWtLen = 4;
			}
			
			// 放到属性中
			if (machineType) {
				// The widths go into the view properties only for datasets that exist, under the
				// keys WT_MACHINELEN and WT_MANUALLEN.
				properties().setInt(WorkTimeDataViewModel.WT_MACHINELEN, maxMachineWtLen);
			}
			if (manualType) {
				properties().setInt(WorkTimeDataViewModel.WT_MANUALLEN, maxManualWtLen);
			}
			
			// 1 means manual only, 2 machine only, 3 both; it is computed from the records even
			// when the matching dataset is absent.
			return tbmProp;
			
		}

		return 0;
	}

	/**
	 * 加载人员的人工数据
	 * @param psnTbmPsndocVO
	 * @param isNormal   是否都显示数据
	 * @return 最大的时间段数
	 * @throws BusinessException 
	 */
	@SuppressWarnings("unchecked")
	protected int loadManualDataByTBMPsndoc(TBMPsndocVO psnTbmPsndocVO, boolean isNormal) throws BusinessException {

		// 人员的人工考勤数据
		ViewDataset dsManualData = this.getDataset("dsManualData");

		// 开始和结束时间
		UFDate beginDate = psnTbmPsndocVO.getBegindate();
		UFDate endDate = psnTbmPsndocVO.getEnddate();

		// 其他的条件
		String pk_corp = this.getPkCorp();
		String pk_psndoc = psnTbmPsndocVO.getPk_psndoc();
		String psnName = psnTbmPsndocVO.getPsnname();
		String deptName = psnTbmPsndocVO.getDeptname();

		// 具体加载数据
		LateearlyVO[] lateearlyVOs = TADelegator.getTbmCall().queryLateEarlyData(pk_corp, new String[] { pk_psndoc }, new String[] { psnName }, beginDate, endDate);

		// 规定时间长度
		int wtLen = 0;

		if (lateearlyVOs != null) {
			Record record = null;
			int tempStatus = -1;
			for (int i = 0; i < lateearlyVOs.length; i++) {
				// Each day gets a row first because regulateManualData writes into it and sets the
				// VO's normal flag that the filter below reads.
				record = dsManualData.insertRecord();
				
				// 当前时间长度
				tempStatus = lateearlyVOs[i].getTimenum();
				
				// 规整 人工的数据
				this.regulateManualData(lateearlyVOs[i], record);
				
				// 设置部门名称
				record.setString("deptname", deptName);
				
				// 判断是否加载正常的
				if (isNormal || (!isNormal && lateearlyVOs[i].getIsNormal() != null && !lateearlyVOs[i].getIsNormal().booleanValue())) {
					// With isNormal false, a row is kept only when the VO is explicitly flagged
					// not normal; a null or true flag drops it. Only kept rows raise the segment
					// count.
					wtLen = wtLen < tempStatus ? tempStatus : wtLen;
				} else {
					// 删除正常的
					dsManualData.deleteRecord();
				}
			}

			// Puts the dataset cursor back on the first row after the inserts and deletes.
			dsManualData.moveFirst();
		}

		return wtLen;
	}

	/**
	 * 规整人工考勤数据
	 * @param lateearlyVO
	 * @param record
	 * @throws BusinessException 
	 */
	@SuppressWarnings("unchecked")
	private void regulateManualData(LateearlyVO lateearlyVO, Record record) throws BusinessException {
		
		// 缺勤时长、夜间缺勤时长
		UFDouble bizHour = lateearlyVO.getAbsenthour();
		UFDouble nightBizHour = lateearlyVO.getNightabsenthour();
		// Missing absence hours count as zero so the rounding below never sees null.
		bizHour = (bizHour == null) ? UFDouble.ZERO_DBL : bizHour;
		nightBizHour = (nightBizHour == null) ? UFDouble.ZERO_DBL : nightBizHour;
		
		// Rounds half up to the rule's decimal places, e.g. 1.235 with scale 2 becomes 1.24; this
		// happens on the VO before fromDO so the record gets the rounded values.
		int scale = this.getRuleScale();
		// 精度
		lateearlyVO.setAbsenthour(bizHour.setScale(scale, UFDouble.ROUND_HALF_UP));
		lateearlyVO.setNightabsenthour(nightBizHour.setScale(scale, UFDouble.ROUND_HALF_UP));
		
		// 转换为record
		record.fromDO(lateearlyVO);
		// Rows start editable; the no-shift, public-category and null-rest branches below turn
		// this off.
		record.setBoolean("isedit", true);
		
		// 加入星期
		DateUtil dateUtil = new DateUtil();
		// Appends the weekday text from DateUtil to the date, separated by one space.
		String calendar = lateearlyVO.getCalendar() + " " + dateUtil.getStrWeek(lateearlyVO.getCalendar());
		record.setString("weekcalendar", calendar);
		
		// 首先获得当天的排班信息
		Vector<PsncalendarbVO> bclbWtVOs = null;
		Vector<PsncalendarAllVO> psnCalVOs = this.getPsnAllCalInfos();
		
		PsncalendarVO caVO = null;
		if (psnCalVOs != null) {
			
			// Takes the first calendar entry whose date string equals the row's date; both the
			// segment list and the day header come from it.
			for (PsncalendarAllVO psncalVO : psnCalVOs) {
				if (psncalVO.getPsncalendarVO().getCalendar().equals(lateearlyVO.getCalendar())) {
					bclbWtVOs = psncalVO.getPsncalendarbVOs();
					caVO = psncalVO.getPsncalendarVO();
					break;
				}
			}
		}			
		
		// 班次类别
		String pk_bclb = lateearlyVO.getPk_bclb();
		// No shift category: every slot gets status STATUSUNNEED and color 5, the VO is flagged
		// normal if not yet flagged, and the absence hours are blanked.
		if (StringHelper.isEmpty(pk_bclb) || pk_bclb.trim().length() == 0) {
			
			// 没有排班
			this.setAllStatusColor(record, 5, STATUSUNNEED);
			// 设置正常状态
			this.setLateEarlyIsNormal(lateearlyVO, 0);
			
			// 清空 缺勤时长、夜间缺勤时长
			record.setString("absenthour", null);
			record.setString("nightabsenthour", null);
			// 不可编辑
			record.setBoolean("isedit", false);
			
			return;
		}
		
		pk_bclb = pk_bclb.trim();
		
		// The three public categories, or a shift with zero time segments, show the category name,
		// color 0 and status STATUSUNNEED in all slots and count as normal.
		if (PubUISet.BclbType_GX.equals(pk_bclb) 
				|| PubUISet.NOT_AT_POST.equals(pk_bclb)
				|| PubUISet.DIMISSION.equals(pk_bclb)
				|| lateearlyVO.getTimenum().intValue() == 0) {
			
			// GX、不在岗、DIMISSION 班次类别，或者没有时间段
			String lbmc = this.getPubLbmc(pk_bclb);
			// 类别名称
			record.setString("lbmc", lbmc);
			// 设置正常状态
			this.setAllStatusColor(record, 0, STATUSUNNEED);
			// 设置正常状态
			this.setLateEarlyIsNormal(lateearlyVO, 0);
			
			// 清空 缺勤时长、夜间缺勤时长
			record.setString("absenthour", null);
			record.setString("nightabsenthour", null);
			// 不可编辑
			record.setBoolean("isedit", false);
		
			return;
		} else if (lateearlyVO.getIsRest() == null) {
			// 休息标志为空
			this.setAllStatusColor(record, 0, STATUSUNNEED);
			// 设置为异常
			this.setLateEarlyIsNormal(lateearlyVO, 3);
			
			// 不可编辑
			record.setBoolean("isedit", false);
		
			// A null rest flag ends here: code 3 is neither NORMAL nor NULL, so the VO is flagged
			// not normal and the row is not editable.
			return;
		} else if (caVO != null) {
			// 工作时间
			UFDouble gzsj = caVO.getGzsj();
			// The day's working hours are taken from the calendar header and rounded like the
			// absence hours; without a calendar entry the gzsj field keeps whatever fromDO put
			// there.
			gzsj = gzsj == null ? UFDouble.ZERO_DBL : gzsj;
			gzsj = gzsj.setScale(scale, UFDouble.ROUND_HALF_UP);
			record.setString("gzsj", gzsj.toString());
		}
		
		// 夜间工作时间
		BclbHeaderVO bclbVO = lateearlyVO.getBclbVO();
		// Night hours come from the shift header on the VO, 0 when the header or its value is
		// missing.
		UFDouble nightGzsj = (bclbVO == null || bclbVO.getNightgzsj() == null) ? UFDouble.ZERO_DBL : bclbVO.getNightgzsj();
		// Only a zero value forces "N"; otherwise the flag stays as copied by fromDO.
		if (nightGzsj.compareTo(UFDouble.ZERO_DBL) == 0) {
			record.setString("isincludenightshift", "N");
		} 
		nightGzsj = nightGzsj.setScale(scale, UFDouble.ROUND_HALF_UP);
		record.setString("nightgzsj", nightGzsj.toString());
		
		// 遍历时间设置
		PsncalendarbVO wtVo = null;
		// Each entry is one time segment, numbered 1 to 4 by timeid, with separate check-in and
		// check-out flags deciding whether that punch is needed.
		for (int i = 0; i < bclbWtVOs.size(); i++) {
			wtVo = bclbWtVOs.get(i);
			
			// 上班时间	
			if (wtVo.checkInFlag != null && wtVo.checkInFlag.booleanValue()) {
				
				int timeColor = 0;
				
				if (wtVo.getTimeid().intValue() == 1) {
					Integer statusValue = lateearlyVO.getOnebeginstatus();
					int statusIntvalue = -1;
					// For segment one only, a missing status or any status of 10 or more is shown
					// as -1 (NULL) in both status and color; other values become the color and the
					// status stays as copied.
					if (statusValue == null || statusValue.intValue() >= 10) {
						record.setInt("onebeginstatus", -1);
						record.setInt("onebegincolor", -1);
					} else {
						
						statusIntvalue = statusValue;
						record.setInt("onebegincolor", statusIntvalue);	
					}
					
					// -1 counts as normal in setLateEarlyIsNormal, so an unreadable first-segment
					// status does not mark the day abnormal.
					timeColor = statusIntvalue;
					
				} else if (wtVo.getTimeid().intValue() == 2) {
					
					// Segments two to four treat a missing status as 0 (NORMAL).
					int statusIntValue = lateearlyVO.getTwobeginstatus() == null ? 0 : lateearlyVO.getTwobeginstatus().intValue();
					
					record.setInt("twobegincolor", statusIntValue);
					
					timeColor = statusIntValue;
				} else if (wtVo.getTimeid().intValue() == 3) {

					int statusIntValue = lateearlyVO.getThreebeginstatus() == null ? 0 : lateearlyVO.getThreebeginstatus().intValue();
					
					record.setInt("threebegincolor", statusIntValue);
					
					timeColor = statusIntValue;

				} else if (wtVo.getTimeid().intValue() == 4) {

					int statusIntValue = lateearlyVO.getFourbeginstatus() == null ? 0 : lateearlyVO.getFourbeginstatus().intValue();

					record.setInt("fourbegincolor", statusIntValue);
					
					timeColor = statusIntValue;
				}
				
				// 判断正常和异常
				this.setLateEarlyIsNormal(lateearlyVO, timeColor);
			} else {
				// 不需考勤
				if (wtVo.getTimeid().intValue() == 1) {

					// A segment with no check-in needed shows status STATUSUNNEED; the first
					// segment always gets color 0.
					record.setInt("onebeginstatus", STATUSUNNEED);
					
					record.setInt("onebegincolor", 0);

				} else if (wtVo.getTimeid().intValue() == 2) {

					// A later segment's unneeded check-in takes ABSENT only when the previous
					// segment's check-out color on the record is ABSENT, so it depends on that
					// slot already holding its value.
					int timeColor = record.getInt("oneendcolor") == ABSENT ? ABSENT : 0;
					
					record.setInt("twobeginstatus", STATUSUNNEED);
					
					record.setInt("twobegincolor", timeColor);
				} else if (wtVo.getTimeid().intValue() == 3) {

					int timeColor = record.getInt("twoendcolor") == ABSENT ? ABSENT : 0;
					
					record.setInt("threebeginstatus", STATUSUNNEED);
					
					record.setInt("threebegincolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 4) {
					
					int timeColor = record.getInt("threeendcolor") == ABSENT ? ABSENT : 0;
					
					record.setInt("fourbeginstatus", STATUSUNNEED);
					
					record.setInt("fourbegincolor", timeColor);
				}
			}

			// 下班时间
			if (wtVo.checkOutFlag != null && wtVo.checkOutFlag.booleanValue()) {
				
				int timeColor = 0;
				
				if (wtVo.getTimeid().intValue() == 1) {

					Integer statusValue = lateearlyVO.getOneendstatus();
					int statusIntvalue = -1;
					if (statusValue == null || statusValue.intValue() >= 10) {
						record.setInt("oneendstatus", -1);
						record.setInt("oneendcolor", -1);
					} else {
						
						statusIntvalue = statusValue;
						record.setInt("oneendcolor", statusIntvalue);	
					}
					timeColor = statusIntvalue;
				} else if (wtVo.getTimeid().intValue() == 2) {

					int statusIntValue = lateearlyVO.getTwoendstatus() == null ? 0 : lateearlyVO.getTwoendstatus().intValue();

					record.setInt("twoendcolor", statusIntValue);
					timeColor = statusIntValue;
				} else if (wtVo.getTimeid().intValue() == 3) {

					int statusIntValue = lateearlyVO.getThreeendstatus() == null ? 0 : lateearlyVO.getThreeendstatus().intValue();

					record.setInt("threeendcolor", statusIntValue);
					timeColor = statusIntValue;
				} else if (wtVo.getTimeid().intValue() == 4) {

					int statusIntValue = lateearlyVO.getFourendstatus() == null ? 0 : lateearlyVO.getFourendstatus().intValue();

					record.setInt("fourendcolor", statusIntValue);
					timeColor = statusIntValue;
				}
				
				// The flag only moves toward abnormal: any color other than 0 or -1 sets it false,
				// and later normal slots do not reset it.
				this.setLateEarlyIsNormal(lateearlyVO, timeColor);
				
			} else {

				// 不需考勤
				if (wtVo.getTimeid().intValue() == 1) {

					// An unneeded check-out copies ABSENT from the same segment's check-in color,
					// otherwise shows 0.
					int timeColor = record.getInt("onebegincolor") == ABSENT ? ABSENT : 0;

					record.setInt("oneendstatus", STATUSUNNEED);

					record.setInt("oneendcolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 2) {

					int timeColor = record.getInt("twobegincolor") == ABSENT ? ABSENT : 0;

					record.setInt("twoendstatus", STATUSUNNEED);

					record.setInt("twoendcolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 3) {

					int timeColor = record.getInt("threebegincolor") == ABSENT ? ABSENT : 0;

					record.setInt("threeendstatus", STATUSUNNEED);

					record.setInt("threeendcolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 4) {

					int timeColor = record.getInt("fourbegincolor") == ABSENT ? ABSENT : 0;

					record.setInt("fourendstatus", STATUSUNNEED);

					record.setInt("fourendcolor", timeColor);
				}
			}
		}
	}
	
	/**
	 * 设置 人工考勤数据的是否正常
	 * @param lateEarlyVO
	 * @param timeColor 颜色
	 */
	public void setLateEarlyIsNormal(LateearlyVO lateEarlyVO, int timeColor) {
		// NORMAL and NULL set the flag true only if it is still null, so a false from an earlier
		// slot survives; every other code sets it false.
		if (timeColor == NORMAL || timeColor == NULL) {
			if (lateEarlyVO.getIsNormal() == null) {
				lateEarlyVO.setIsNormal(UFBoolean.TRUE);
			}
		} else {
			lateEarlyVO.setIsNormal(UFBoolean.FALSE);
		}
	}
	
	/**
	 * 设置  人工考勤数据  的所用的颜色和状态
	 * @param record
	 * @param color
	 * @param status
	 */
	public void setAllStatusColor(Record record, int color, int status) {
		
		// The eight slot prefixes; each gets a "status" and a "color" field, e.g. onebeginstatus
		// and onebegincolor.
		String[] headNames = {
				"onebegin",
				"oneend",
				"twobegin",
				"twoend",
				"threebegin",
				"threeend",
				"fourbegin",
				"fourend"
		};
		
		for (String headName : headNames) {
			record.setInt(headName + "status", status);
			record.setInt(headName + "color", color);
		}

	}
	
	/**
	 * 根据人员的TBMPsndocVO，加载人员的机器考勤数据
	 * 
	 * @param psnTbmPsndocVO 人员的考勤档案VO
	 * @param isNormal       true 获取全部数据 false 只获得异常的数据
	 * @return 最大的时间段数
	 * @throws BusinessException 
	 */
	@SuppressWarnings("unchecked")
	protected int loadMachineDataByTBMPsndoc(TBMPsndocVO psnTbmPsndocVO, boolean isNormal) throws BusinessException {
		
		// 机器考勤数据集
		ViewDataset dsMachineData = this.getDataset("dsMachineData");
		
		// 开始和结束时间
		UFDate beginDate = psnTbmPsndocVO.getBegindate();
		UFDate endDate = psnTbmPsndocVO.getEnddate();
		
		// 其他的条件
		String pk_corp = this.getPkCorp();
		String pk_psndoc = psnTbmPsndocVO.getPk_psndoc();
		String psnName = psnTbmPsndocVO.getPsnname();
		String pk_tbm_psndoc = psnTbmPsndocVO.getPk_tbm_psndoc();
		String deptName = psnTbmPsndocVO.getDeptname();
		
		// 规定时间长度
		int wtLen = 0;
		
		// 具体加载数据
		TimedataVO[] timeDataVOs = TADelegator.getTbmCall()
		    .queryChkAttdData(pk_corp, new String[]{pk_psndoc}, new String[]{psnName}, beginDate, endDate);
		
		if (timeDataVOs != null) {
			Record rec = null;
			int tempStatus = -1;
			for (int i = 0; i < timeDataVOs.length; i++) {
				// As with manual data, the row is inserted and regulated before the filter decides
				// whether to drop it.
				rec = dsMachineData.insertRecord();
				
				// 规整机器考勤数据
				this.regularMachineData(timeDataVOs[i], rec);
				
				// 判断是否滤掉正常的
				if (isNormal || timeDataVOs[i].getIsNormal() == null || !timeDataVOs[i].getIsNormal().booleanValue()) {
					
					// Unlike the manual filter, a null normal flag keeps the row here; only a VO
					// flagged true is dropped when isNormal is false. The person keys and
					// department are set only on kept rows.
					rec.setString("pk_tbm_psndoc", pk_tbm_psndoc);
					
					rec.setString("deptname", deptName);
					
					// 当前时间长度
					tempStatus = timeDataVOs[i].getTimenum();
					
					// The segment count is taken only from kept rows.
					wtLen = wtLen < tempStatus ? tempStatus : wtLen;
				} else {
					dsMachineData.deleteRecord();
				}
			}
			
			// Returns the cursor to the first row after filtering.
			dsMachineData.moveFirst();
		}
		
		return wtLen;
	}
	
	/**
	 * 规整机器考勤数据
	 * 
	 * @param timeDataVO
	 * @param rec
	 * @throws BusinessException 
	 */
	@SuppressWarnings("unchecked")
	private void regularMachineData(TimedataVO timeDataVO, Record rec) throws BusinessException {

		// 转换为Record
		rec.fromDO(timeDataVO);
		
		// 加入星期
		DateUtil dateUtil = new DateUtil();
		// Same date plus weekday text as for manual rows.
		String calendar = timeDataVO.getCalendar() + " " + dateUtil.getStrWeek(timeDataVO.getCalendar());
		rec.setString("weekcalendar", calendar);
				
		// Localized text shown instead of a number when the midway-out value is -1.
		String showNoMid = ResHelper.getString("6017010407", "UPP6017010407-000221");
		
		// 中途外出次数
		if (timeDataVO.getMidwayoutcount() != null && timeDataVO.getMidwayoutcount().intValue() == -1) {
			// A count of -1 is replaced by that text; other counts stay as copied by fromDO.
			rec.setString("midwayoutcount", showNoMid);
		}
		
		// 中途外出 秒转 精确度分钟
		if (timeDataVO.getMidwayouttime() == null || timeDataVO.getMidwayouttime().intValue() != -1) {
			int scale = this.getRuleScale();
			// Stored seconds become minutes rounded half up to the rule scale, e.g. 150 seconds is
			// 2.5 at scale 1 and 3 at scale 0; null counts as 0 seconds and -1 shows the text
			// instead.
			double secondTime = timeDataVO.getMidwayouttime() == null ? 0 : timeDataVO.getMidwayouttime().intValue();
			
			UFDouble minuteNumber = new UFDouble(secondTime).div(60.0);
			minuteNumber = minuteNumber.setScale(scale, UFDouble.ROUND_HALF_UP);
			
			rec.setString("midwayouttime", minuteNumber.toString());
		} else {
			rec.setString("midwayouttime", showNoMid);
		}
		
		// 首先获得当天的排班信息
		Vector<PsncalendarbVO> bclbWtVOs = null;
		Vector<PsncalendarAllVO> psnCalVOs = this.getPsnAllCalInfos();
		if (psnCalVOs != null) {
			
			for (PsncalendarAllVO psncalVO : psnCalVOs) {
				// First calendar entry with the same date supplies the day's segments.
				if (psncalVO.getPsncalendarVO().getCalendar().equals(timeDataVO.getCalendar())) {
					bclbWtVOs = psncalVO.getPsncalendarbVOs();
					break;
				}
			}
		}
		
		// 班次类别
		String pk_bclb = timeDataVO.getPk_bclb();
		// No shift: all eight slots take NOSHIFT, the midway color 0, and the day counts as
		// normal.
		if (StringHelper.isEmpty(pk_bclb) || pk_bclb.trim().length() == 0) {
			
			// 没有排班 设置正常状态
			this.setMachinDataAllColor(rec, NOSHIFT);
			this.setTimedataVOIsNormal(timeDataVO, NOSHIFT);
			
			return;
		}
		
		pk_bclb = pk_bclb.trim();
		
		// Public categories or zero segments show the category name with NORMAL colors and count
		// as normal.
		if (PubUISet.BclbType_GX.equals(pk_bclb) 
				|| PubUISet.NOT_AT_POST.equals(pk_bclb)
				|| PubUISet.DIMISSION.equals(pk_bclb)
				|| timeDataVO.getTimenum().intValue() == 0) {
			
			// GX、不在岗、DIMISSION 班次类别，或者没有时间段
			String lbmc = this.getPubLbmc(pk_bclb);
			// 类别名称
			rec.setString("lbmc", lbmc);
			// 设置正常状态
			this.setMachinDataAllColor(rec, NORMAL);
			this.setTimedataVOIsNormal(timeDataVO, NORMAL);
			
			return;
		} else if (StringHelper.isEmpty(timeDataVO.getPk_timedata())) {
			// 没有考勤记录 设置正常状态
			this.setMachinDataAllColor(rec, NOTATPOST);
			// An empty timedata key means no punch record for the day; slots show NOTATPOST but
			// the flag uses NOSHIFT, and both codes count as normal.
			this.setTimedataVOIsNormal(timeDataVO, NOSHIFT);
			
			return;
		}
		
		// 先设置为正常颜色
		this.setMachinDataAllColor(rec, NORMAL);
		
		// 遍历时间
		PsncalendarbVO wtVo = null;
		// All slots are first reset to NORMAL, so slots for segments the shift lacks stay NORMAL;
		// each listed segment then overwrites its check-in and check-out colors.
		for (int i = 0; i < bclbWtVOs.size(); i++) {
			wtVo = bclbWtVOs.get(i);
			
			// 上班时间
			if (wtVo.checkInFlag != null && wtVo.checkInFlag.booleanValue()) {
				
				int timeColor = NORMAL;

				if (wtVo.getTimeid().intValue() == 1) {

					// 缺勤
					if (timeDataVO.getOneisabsent().intValue() == 1) {
						// Priority is absent, then late-absent, both ABSENT, then late as LATE;
						// the first match wins.
						timeColor = ABSENT;
					} else if (timeDataVO.getOneislateabsent().intValue() == 1) {// 迟到旷工
						timeColor = ABSENT;
					} else if (timeDataVO.getOneislate().intValue() == 1) {// 迟到
						timeColor = LATE;
					}

					rec.setInt("onebegincolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 2) {

					// 缺勤
					if (timeDataVO.getTwoisabsent().intValue() == 1) {
						timeColor = ABSENT;
					} else if (timeDataVO.getTwoislateabsent().intValue() == 1) {// 迟到旷工
						timeColor = ABSENT;
					} else if (timeDataVO.getTwoislate().intValue() == 1) {// 迟到
						timeColor = LATE;
					}

					rec.setInt("twobegincolor", timeColor);
					
				} else if (wtVo.getTimeid().intValue() == 3) {

					// 缺勤
					if (timeDataVO.getThreeisabsent().intValue() == 1) {
						timeColor = ABSENT;
					} else if (timeDataVO.getThreeislateabsent().intValue() == 1) {// 迟到旷工
						timeColor = ABSENT;
					} else if (timeDataVO.getThreeislate().intValue() == 1) {// 迟到
						timeColor = LATE;
					}

					rec.setInt("threebegincolor", timeColor);
				} else if (wtVo.getTimeid().intValue() == 4) {

					// 缺勤
					if (timeDataVO.getFourisabsent().intValue() == 1) {
						timeColor = ABSENT;
					} else if (timeDataVO.getFourislateabsent().intValue() == 1) {// 迟到旷工
						timeColor = ABSENT;
					} else if (timeDataVO.getFourislate().intValue() == 1) {// 迟到
						timeColor = LATE;
					}

					rec.setInt("fourbegincolor", timeColor);
				}

				// Same one-way rule as the manual side: any non-normal color sets the flag false.
				this.setTimedataVOIsNormal(timeDataVO, timeColor);

			} else {
				if (wtVo.getTimeid().intValue() == 1) {

					rec.setInt("onebegincolor", NORMAL);

				} else if (wtVo.getTimeid().intValue() == 2) {

					// An unneeded check-in inherits ABSENT from the previous segment's check-out
					// color on the record, otherwise NORMAL.
					int timeColor = rec.getInt("oneendcolor") == ABSENT ? ABSENT : NORMAL;

					rec.setInt("twobegincolor", timeColor);
					
				} else if (wtVo.getTimeid().intValue() == 3) {

					int timeColor = rec.getInt("twoendcolor") == ABSENT ? ABSENT : NORMAL;

					rec.setInt("threebegincolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 4) {

					int timeColor = rec.getInt("threeendcolor") == ABSENT ? ABSENT : NORMAL;

					rec.setInt("fourbegincolor", timeColor);
				}
			}
			
			// 下班时间
			if (wtVo.checkOutFlag != null && wtVo.checkOutFlag.booleanValue()) {

				int timeColor = NORMAL;
				
				if (wtVo.getTimeid().intValue() == 1) {

					// 缺勤
					if (timeDataVO.getOneisabsent().intValue() == 1) {
						// Check-out uses absent, then early-absent, both ABSENT, then early leave,
						// which also uses the LATE code.
						timeColor = ABSENT;
					} else if (timeDataVO.getOneisearlyabsent().intValue() == 1) {// 早退旷工
						timeColor = ABSENT;
					} else if (timeDataVO.getOneisearly().intValue() == 1) {// 早退
						timeColor = LATE;
					}

					rec.setInt("oneendcolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 2) {

					// 缺勤
					if (timeDataVO.getTwoisabsent().intValue() == 1) {
						timeColor = ABSENT;
					} else if (timeDataVO.getTwoisearlyabsent().intValue() == 1) {// 早退旷工
						timeColor = ABSENT;
					} else if (timeDataVO.getTwoisearly().intValue() == 1) {// 早退
						timeColor = LATE;
					}

					rec.setInt("twoendcolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 3) {

					// 缺勤
					if (timeDataVO.getThreeisabsent().intValue() == 1) {
						timeColor = ABSENT;
					} else if (timeDataVO.getThreeisearlyabsent().intValue() == 1) {// 早退旷工
						timeColor = ABSENT;
					} else if (timeDataVO.getThreeisearly().intValue() == 1) {// 早退
						timeColor = LATE;
					}

					rec.setInt("threeendcolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 4) {

					// 缺勤
					if (timeDataVO.getFourisabsent().intValue() == 1) {
						timeColor = ABSENT;
					} else if (timeDataVO.getFourisearlyabsent().intValue() == 1) {// 早退旷工
						timeColor = ABSENT;
					} else if (timeDataVO.getFourisearly().intValue() == 1) {// 早退
						timeColor = LATE;
					}

					rec.setInt("fourendcolor", timeColor);

				}

				this.setTimedataVOIsNormal(timeDataVO, timeColor);

			} else {
				
				if (wtVo.getTimeid().intValue() == 1) {

					// An unneeded check-out copies ABSENT from the same segment's check-in color.
					int timeColor = rec.getInt("onebegincolor") == ABSENT ? ABSENT : NORMAL;

					rec.setInt("oneendcolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 2) {

					int timeColor = rec.getInt("twobegincolor") == ABSENT ? ABSENT : NORMAL;

					rec.setInt("twoendcolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 3) {

					int timeColor = rec.getInt("threebegincolor") == ABSENT ? ABSENT : NORMAL;

					rec.setInt("threeendcolor", timeColor);

				} else if (wtVo.getTimeid().intValue() == 4) {

					int timeColor = rec.getInt("fourbegincolor") == ABSENT ? ABSENT : NORMAL;

					rec.setInt("fourendcolor", timeColor);
				}
			}
		}
		
		// 中途外出
		int timeColor = timeDataVO.getIsmidwayout().intValue() == 1 ? ABNORMAL : NORMAL;
		// A midway-out flag of 1 gives ABNORMAL (3), which is not one of the normal codes and so
		// flags the day abnormal.
		rec.setInt("midwayoutcolor", timeColor);
		
		this.setTimedataVOIsNormal(timeDataVO, timeColor);
	}
	
	/**
	 * 设置 机器考勤数据的是否正常
	 * @param timeDataVO
	 * @param timeColor 颜色
	 */
	private void setTimedataVOIsNormal(TimedataVO timeDataVO, int timeColor) {
		// NORMAL, NOTATPOST and NOSHIFT are the normal codes; they set true only when still null,
		// and anything else sets false.
		if (timeColor == NORMAL 
				|| timeColor == NOTATPOST
				|| timeColor == NOSHIFT) {
			if (timeDataVO.getIsNormal() == null) {
				timeDataVO.setIsNormal(UFBoolean.TRUE);
			}
		} else {
			timeDataVO.setIsNormal(UFBoolean.FALSE);
		}
	}
	
	/**
	 * 设置机器考勤所用的颜色
	 * 
	 * @param rec
	 * @param showColor
	 */
	private void setMachinDataAllColor(Record rec, int showColor) {

		// The same eight slot prefixes as the manual side, but only the color fields are set.
		String[] headers = {
				"onebegin",
				"oneend",
				"twobegin",
				"twoend",
				"threebegin",
				"threeend",
				"fourbegin",
				"fourend"
		};

		for (String header : headers) {
			rec.setInt(header + "color", showColor);
		}

		// Midway-out always resets to 0 (NORMAL), whatever color the slots get.
		rec.setInt("midwayoutcolor", 0);

	}
	
	/**
	 * 通过输入的年份和月份值，获得周期VO
	 * 
	 * @param strYear
	 * @param strMonth
	 * @return 没有找到时返回null
	 * @throws BusinessException 
	 */
	public PeriodVO getPeriodVO(String strYear, String strMonth) throws BusinessException {

		// 条件
		PeriodVO condVO = new PeriodVO();
		// Query by year, month and the login company.
		condVO.setTimeyear(strYear);
		condVO.setTimemonth(strMonth);
		String pk_corp = this.getPkCorp();
		condVO.setPk_corp(pk_corp);

		// 具体查询
		PeriodVO[] retData = TADelegator.getPeriod().queryPeriodByVO(condVO, true);

		// Null or an empty array means no period; when several match, the first returned is used.
		if (retData == null || retData.length == 0) {
			return null;
		}

		return retData[0];
	}
	
	/**
	 * 通过班次id获得班次类别名称
	 * 
	 * @param bclbid
	 * @return
	 */
	public String getPubLbmc(String bclbid) {
		String data = "";
		// NOT_AT_POST is matched ignoring case, DIMISSION exactly; any other id, including GX and
		// a zero-segment shift's own id, gets the GX name. The names are null until a load has
		// run.
		if (PubUISet.NOT_AT_POST.equalsIgnoreCase(bclbid)) {
			data = this.LBMC_NOTATPOST;
		} else if (PubUISet.DIMISSION.equals(bclbid)) {
			data = this.LBMC_DIMISSION;
		} else {
			data = this.LBMC_GX;
		}
		return data;
	}
	
	/**
	 * @return the psnAllCalInfos
	 */
	public Vector<PsncalendarAllVO> getPsnAllCalInfos() {
		return psnAllCalInfos;
	}
	
	/**
	 * @return the ruleScale
	 */
	public int getRuleScale() throws BusinessException {
		// -1 means not yet computed; once computed the value, 0 when the rule or its decimal
		// setting is missing, is cached for the instance's lifetime.
		if (this.ruleScale < 0) {
			TimeruleVO ruleVO = this.getRuleVO();
			this.ruleScale = 0;
			if (!(ruleVO == null || ruleVO.getTimedecimal() == null)) {
				this.ruleScale = ruleVO.getTimedecimal(); 
			}
		}
		return ruleScale;
	}
	
	/**
	 * @return the ruleVO
	 */
	public TimeruleVO getRuleVO() throws BusinessException {
		// Queried again on each call while the result is null; a non-null rule is cached.
		if (this.ruleVO == null) {
			// 查询考勤规则
			this.ruleVO = TADelegator.getTbmCall().queryTimeRule(this.getPkCorp());
		}
		return ruleVO;
	}

	
	/**
	 * @return the pkCorp
	 */
	public String getPkCorp() {
		// Read from the Dorado context attribute HRSS_PK_CORP; a null result is not cached, so the
		// lookup repeats on the next call.
		if (this.pkCorp == null) {
			// 登录企业
			DoradoContext context = DoradoContext.getContext();
			this.pkCorp = (String) context.getAttribute(5,
					"HRSS_PK_CORP");
		}
		return pkCorp;
	}
	
	// 上下班时间状态
	// 不需考勤
	protected static final int STATUSUNNEED = -2;
	// 未设置上下班状态
	protected static final int NULL = -1;
	// 正常
	protected static final int NORMAL = 0;
	// 迟到或早退
	protected static final int LATE = 1;
	// 异常：缺勤、旷工
	protected static final int ABSENT = 2;
	// 异常  中途外出
	protected static final int ABNORMAL = 3;
	// 无考勤记录
	protected static final int NOTATPOST = 4;
	// 无排班
	protected static final int NOSHIFT = 5;
}
