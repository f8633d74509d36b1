/*
 * Fills a detail view for one shift class, for a person and an optional date. doLoadData reads the
 * request parameters and loads the shift header and its items into datasets, formatting each begin
 * and end time through getDayTimeStr and getDayStr. When a date is given, it adds that person's
 * calendar cancel flag, holiday rows and calendar detail rows for that single day. It then hides
 * or ignores form controls according to the header's flags and calls the parent load last.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.control.autoform.AutoForm;
import com.bstek.dorado.view.control.autoform.FormGroup;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.ta.TADelegator;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_003.PsncalHolidayVO;
import nc.vo.tbm.tbm_003.PsncalendarAllVO;
import nc.vo.tbm.tbm_003.PsncalendarVO;
import nc.vo.tbm.tbm_028.FzqxjbConvertVO;
import nc.vo.tbm.tbm_029.BclbHeaderVO;
import nc.vo.tbm.tbm_029.BclbItemVO;

import org.marmot.nc.view.NcViewModel;

public class ScheduleDetailViewModel extends NcViewModel {

    @Override
    protected void doLoadData() throws Exception {
        DoradoContext context = DoradoContext.getContext();
        String pkClass = context.getParameter("pkClass");
        String pkCorp = context.getParameter("pkCorp");
        String pkPsndoc = context.getParameter("pkPsndoc");
        // A non-empty request parameter takes precedence, so the context attributes in scope 5 are
        // read only when the corp or person parameter is missing.
        if(StringHelper.isEmpty(pkCorp)) {
            pkCorp = (String) context.getAttribute(5, "HRSS_PK_CORP");
        }
        if(StringHelper.isEmpty(pkPsndoc)) {
            pkPsndoc = (String) context.getAttribute(5, "HRSS_PK_PSNDOC");
        }
        String date = context.getParameter("date");
        // pkClass has no fallback, so when it is missing the load stops with a localized business
        // error before any dataset is filled.
        if(StringHelper.isEmpty(pkClass)) {
            throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000456"));
        }
        ViewDataset dsHead = this.getDataset("dsHead");
        // The date and person key are written into a new head record before load is called on
        // dsHead.
        Record record = dsHead.insertRecord();
        record.setString("DATE",date);
        record.setString("PK_PSNDOC",pkPsndoc);
        dsHead.load();
        BclbHeaderVO bclbHeaderVO = TADelegator.getBclb029().findBclbHeaderByPrimaryKey(pkClass);
        ViewDataset dsBclb = this.getDataset("dsBclb");
        dsBclb.fromDO(bclbHeaderVO);
        // Each time combines a day offset with a clock time. For example, offset 1 and "08:00"
        // give the localized label for offset 1 followed by " 08:00", while a null or unmapped
        // offset gives an empty string.
        String timeBegin = getDayTimeStr(bclbHeaderVO.getTimebeginday(), bclbHeaderVO.getTimebegintime());
        dsBclb.setString("timebegintime",timeBegin);
        String timeEnd = getDayTimeStr(bclbHeaderVO.getTimeendday(), bclbHeaderVO.getTimeendtime());
        dsBclb.setString("timeendtime",timeEnd);
        String nightBegin = getDayTimeStr(bclbHeaderVO.getNightbeginday(), bclbHeaderVO.getNightbegintime());
        dsBclb.setString("nightbegintime",nightBegin);
        String nightEnd = getDayTimeStr(bclbHeaderVO.getNightendday(), bclbHeaderVO.getNightendtime());
        dsBclb.setString("nightendtime",nightEnd);
        // The kghandle text is chosen by an exact, case-sensitive match of isautokg against "Y".
        if("Y".equals(bclbHeaderVO.getIsautokg())){
	        dsBclb.setString("kghandle",NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000457"));
        }else{
	        dsBclb.setString("kghandle",NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000458"));
        }
        BclbItemVO[] bclbItems = TADelegator.getBclb029().queryAllBclbItemBclb029(bclbHeaderVO);
        ViewDataset dsBclbItem = this.getDataset("dsBclbItem");
        dsBclbItem.fromDO(bclbItems);
        if (StringHelper.isNotEmpty(date)) {
            UFDate queryDate = new UFDate(date);
            	// Begin and end are the same date, so only one day is queried. The cancel flag
            	// comes from the first result and defaults to "N" when there is no result or the
            	// flag is null.
            	PsncalendarVO[] psncalendarVOs = TADelegator.getPsncalendar().queryByPsnPKDateBeginEnd(pkCorp, pkPsndoc, queryDate, queryDate);
            String cancelHoliday = (psncalendarVOs == null || psncalendarVOs.length == 0 || psncalendarVOs[0].getCancelFlag() == null) ? "N" : psncalendarVOs[0].getCancelFlag().toString();
            dsBclb.setString("iscancelholiday", cancelHoliday);
            // The map is keyed by person key, and only the first calendar entry in that person's
            // vector is used.
            Map map = TADelegator.getPsncalendar().queryByPsnArrayDateBeginEndForMap(pkCorp, new String[]{pkPsndoc}, queryDate, queryDate);
            if(!(map == null)){
	            Vector psnCalAllVos = (Vector) map.get(pkPsndoc);
	            if (!(psnCalAllVos == null || psnCalAllVos.size() <= 0)) {
		            PsncalendarAllVO psnCalAllVo = (PsncalendarAllVO) psnCalAllVos.get(0);
		            Vector psnCalendarbVos = psnCalAllVo.getPsncalendarbVOs();
		            Vector psnCalHolidayVos = psnCalAllVo.getPsncalHolidayVOs();
		            ViewDataset dsPsnCalHoliday = this.getDataset("dsPsnCalHoliday");
		            HashMap fzqxjbMap = TADelegator.getFzqxjb028().queryAllFzqxjbConvertVOByCorp2(pkCorp);
		            if (!(psnCalHolidayVos == null)) {
		                // A holiday whose pk_holiday has no conversion entry for the corp is
		                // skipped, but timeid still comes from the loop index. So if the second of
		                // three holidays is skipped, the rows get timeid 1 and 3.
		                for (int i = 0, n = psnCalHolidayVos.size(); i < n; i++) {
		                    PsncalHolidayVO vo = (PsncalHolidayVO) psnCalHolidayVos.get(i);
		                    FzqxjbConvertVO fzqxjbConvertVO = (FzqxjbConvertVO) fzqxjbMap.get(vo.getPk_holiday());
		                    if (fzqxjbConvertVO == null) {
		                        continue;
		                    }
		                    Record rec = dsPsnCalHoliday.insertRecord();
		                    UFDateTime startTime = fzqxjbConvertVO.getScope_start_datetime();
		                    UFDateTime endTime = fzqxjbConvertVO.getScope_end_datetime();
		                    rec.setInt("timeid",i+1);
		                    rec.setString("startTime",startTime.toString());
		                    rec.setString("endTime",endTime.toString());
		                    rec.setString("memo",fzqxjbConvertVO.getMemo());
		                }
		            }
		            // Calendar detail rows are loaded even when the holiday vector is null.
		            ViewDataset dsPsnCalendarb = this.getDataset("dsPsnCalendarb");
		            dsPsnCalendarb.fromDO(psnCalendarbVos);
	            }
            }
        }
        // Here isautokg is matched ignoring case; when it matches, the label and field for the kg
        // hours are ignored.
        if("Y".equalsIgnoreCase(bclbHeaderVO.getIsautokg())){
	        this.getControl("dlbKghours").setIgnored(true);
	        this.getControl("flbKghours").setIgnored(true);
        }
        AutoForm formBclb = (AutoForm) this.getControl("formBclb");
        FormGroup group = formBclb.getGroup("group");
        //是否使用加班细则 hidden 不使用
        UFBoolean useOvertmrule = bclbHeaderVO.getUseovertmrule();
        // A null flag counts as false, so the element is hidden and its label and the related
        // beyond controls are ignored.
        if(useOvertmrule == null || !useOvertmrule.booleanValue()){
            group.getElement("eleUseovertmrule").setVisibility("hidden");
            this.getControl("flbUseovertmrule").setIgnored(true);
            this.getControl("dlbOvertmbeyond").setIgnored(true);
            this.getControl("flbOvertmbeyond").setIgnored(true);
        }
        UFBoolean useontmrule = bclbHeaderVO.getUseontmrule();
        if(useontmrule == null || !useontmrule.booleanValue()){
            group.getElement("eleUseontmrule").setVisibility("hidden");
            this.getControl("flbUseontmrule").setIgnored(true);
            this.getControl("dlbOntmbeyond").setIgnored(true);
            this.getControl("flbOntmbeyond").setIgnored(true);
        }
        // The parent load runs only after every dataset has been filled and every control has been
        // adjusted.
        super.doLoadData();
    }

    /**
     * Returns an empty string rather than null when either part is missing, so the dataset field
     * always receives a string.
     */
    private String getDayTimeStr(Integer index,String time) {
        String dayStr = getDayStr(index);
        if (StringHelper.isEmpty(dayStr) || StringHelper.isEmpty(time)) {
            return "";
        }
        return dayStr + " " + time;
    }

    /**
     * Only offsets -1, 0 and 1 map to localized labels; a null or any other offset gives null,
     * which getDayTimeStr turns into an empty string.
     */
    private String getDayStr(Integer index) {
        if (index == null) {
            return null;
        }
        switch (index) {
        case -1:
            return NCLangResOnserver.getInstance().getStrByID("hrss_ta",
                    "HRSS-TA-000388");
        case 0:
            return NCLangResOnserver.getInstance().getStrByID("hrss_ta",
            		"HRSS-TA-000386");
        case 1:
            return NCLangResOnserver.getInstance().getStrByID("hrss_ta",
            		"HRSS-TA-000387");
        default:
            return null;
        }
    }

}
