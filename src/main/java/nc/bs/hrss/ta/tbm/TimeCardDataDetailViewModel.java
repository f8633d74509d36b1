/*
 * Builds the detail view of one person's attendance on a single day. initControls shows or hides
 * the datastatus column of dtTimeCard from the company's time rule. doLoadData fills dsHead with
 * the date and person, then fills dsTimeCardData with that day's raw card rows and sign rows.
 * Company and person keys come from request parameters first, with session attributes as the
 * fallback when a parameter is empty; the date has no fallback.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.control.table.Column;
import com.bstek.dorado.view.control.table.DataTable;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.hrss.hi.MssViewerCheck;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.ta.TADelegator;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.pub001.TimedataVO;
import nc.vo.tbm.tbm_005.TimeruleVO;
import nc.vo.tbm.tbm_007.ImportdataVO;
import nc.vo.tbm.tbm_008.SignbVO;

import org.marmot.nc.view.NcViewModel;

/**
 * 查看个人某一天的考勤数据详细
 */
public class TimeCardDataDetailViewModel extends NcViewModel {

	/**
	 * The parent's setup runs first so dtTimeCard can be looked up; the column stays hidden when
	 * no time rule is found for the company or its import-data flag is anything but "Y".
	 */
	@Override
	protected void initControls() throws Exception {
		super.initControls();

		// 从参数获取公司主键，如果从参数中获取不到，则从SESSION中获取
		DoradoContext context = DoradoContext.getContext();
		String pkCorp = context.getParameter("pkCorp");
		if (StringHelper.isEmpty(pkCorp))
			pkCorp = (String) context.getAttribute(5, "HRSS_PK_CORP");
		DataTable dtTimeCardData = (DataTable) getControl("dtTimeCard");
		TimeruleVO timeRuleVO = TADelegator.getTimerule().queryBypk(pkCorp);
		Column column = dtTimeCardData.getColumn("datastatus");
		if (timeRuleVO != null && "Y".equals(timeRuleVO.getImportDataFlag())) {
			column.setVisible(true);
		} else {
			column.setVisible(false);
		}
	}

	@Override
	protected void doLoadData() throws Exception {
		super.initDatasets();
		
		// 从参数获取人员主键，如果从参数中获取不到，则从SESSION中获取
		DoradoContext context = DoradoContext.getContext();
		String pkCorp = context.getParameter("pkCorp");
		String pkPsndoc = context.getParameter("pkPsndoc");
		String pkDeptdoc = context.getParameter("pkDeptdoc");
		if (StringHelper.isEmpty(pkCorp))
			pkCorp = (String) context.getAttribute(5, "HRSS_PK_CORP");
		if (StringHelper.isEmpty(pkPsndoc))
			pkPsndoc = (String) context.getAttribute(5, "HRSS_PK_PSNDOC");
		
		// 从前台获取查询条件
		String date = context.getParameter("date");
		// A missing date stops the load with a localized message, since every query below is keyed
		// on that day.
		if (StringHelper.isEmpty(date))
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000497"));

		ViewDataset dsHead = this.getDataset("dsHead");
		Record record = dsHead.insertRecord();
		record.setString("date", date);
		record.setString("pk_psndoc", pkPsndoc);
		
		dsHead.load();

		// 获取人员一天的详细刷卡数据
		ViewDataset dsTimeCardData = this.getDataset("dsTimeCardData");
		UFDate queryDate = new UFDate(date);
		// 只能查看本人或所管理部门人员的刷卡数据
		TimedataVO[] timedataVos = !MssViewerCheck.isChargedPsndoc(pkPsndoc,
				(String) context.getAttribute(5, "HRSS_PK_PSNBASDOC")) ? null : TADelegator.getTbmCall().queryChkAttdData(pkCorp,
				pkDeptdoc, pkPsndoc, queryDate, queryDate);
		if (timedataVos != null && timedataVos.length > 0) {
			// 获取刷卡原始数据
			ImportdataVO[] importdataVOs = TADelegator.getTbmCall().queryPsnImportDataDetail(timedataVos[0]);
			if (importdataVOs != null) {
				for (ImportdataVO importdata : importdataVOs) {					
					// 添加刷卡原始数据
					Record rec = dsTimeCardData.insertRecord();
					rec.setString("timecardid", importdata.getTimecardid());
					rec.setString("calendartime", importdata.getCalendartime().toString());
					rec.setInt("datastatus", importdata.getDatastatus());
					// datasource tells the two kinds of rows apart in one dataset: 1 for raw card
					// data, 2 for sign data, which sets no timecardid.
					rec.setInt("datasource", 1);
				}
			}
			
			// 获取签卡详细数据
			SignbVO[] signVos = TADelegator.getSign().queryPsnSignDataDetail(timedataVos[0]);
			if (signVos != null) {
				for (SignbVO vo : signVos) {
					// 添加签卡数据
					Record rec = dsTimeCardData.insertRecord();
					rec.setString("calendartime", vo.getSigndatetime().toString());
					rec.setInt("datastatus", vo.getSignstatus());
					rec.setInt("datasource", 2);
				}
			}
		}
		super.doLoadData();
	}

}
