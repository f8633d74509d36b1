/*
 * Sets up a department holiday query screen. Dataset setup inserts one condition record, filled
 * with the first leave class (after one with code 111 is dropped), the current attendance year and
 * month, and the department from the session. Control setup then reads isPeriod from that record
 * to decide whether the period editor may be edited. Each data reload refills the month list for
 * the year in the parameters. The company key comes from the context once and is then kept for
 * this instance.
 */
package nc.bs.hrss.ta.lm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.DefaultViewModel;
import com.bstek.dorado.view.control.TextEditor;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.Date;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.itf.hr.ta.TADelegator;
import nc.itf.uap.bd.dept.IDeptdocQry;
import nc.vo.bd.b04.DeptdocVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.tbm_004.TimeitemVO;
import nc.vo.tbm.tbm_006.PeriodVO;

import org.apache.commons.lang.ArrayUtils;

public class HolidayDeptQueryConViewModel extends DefaultViewModel {
	private String pkCorp = null;
	protected void initDatasets() throws Exception {
		super.initDatasets();
		DoradoContext context = DoradoContext.getContext();
		String pkCorp = this.getPkCorp();//公司
		String pkDeptdoc = (String) context.getAttribute(5, "HRSS_MNG_PK_DEPT");//部门
		ViewDataset dsHolidayCon = this.getDataset("dsHolidayCon");
		if(dsHolidayCon!=null){
			Record rec = dsHolidayCon.insertRecord();
			TimeitemVO conditionVO = new TimeitemVO();
			conditionVO.setDr(0);
			conditionVO.setPk_corp(pkCorp);
			conditionVO.setFathertimeitem("leaveclass");
			TimeitemVO[] leaveClass = TADelegator.getTimeitem().queryTimeitemByVO(conditionVO,true);
			//过滤编码为111的假类
			for (int i = 0; leaveClass != null && i < leaveClass.length; i++) {
				if("111".equals(leaveClass[i].getTimeitemcode())){
					leaveClass = (TimeitemVO[]) ArrayUtils.remove(leaveClass, i);
					break;
				}
			}

			// With no leave classes left, the record gets no leave-class fields, but year, month
			// and department are still filled.
			if(leaveClass!=null&&leaveClass.length>0){
				//未设置结算方式的假类置为-1
				regulateLeveClass(leaveClass);
				ViewDataset dsTimeItem = this.getDataset("dsTimeItem");
				dsTimeItem.fromDO(leaveClass);
				dsTimeItem.moveFirst();
				// The first leave class is the default, matching the dsTimeItem row moved to by
				// moveFirst.
				rec.setString("pkTimeitem", leaveClass[0].getPk_timeitem());//默认选中第一个假类
				rec.setString("timeitemName", leaveClass[0].getTimeitemname());
				rec.setString("timeitemCode", leaveClass[0].getTimeitemcode());
				
				Integer isPeriod = leaveClass[0].getLeavesetperiod();
				if(isPeriod!=null)
					rec.setString("isPeriod", isPeriod.toString());
				//单位
				rec.setInt("unit", leaveClass[0].getTimeitemunit());
				// regulateLeveClass has already replaced a null settlement with -1, so this value
				// is never null.
				rec.setInt("publicParam", leaveClass[0].getLeavesettlement());
			}
			//初始化年 月
			UFDate currentDate = new UFDate(new Date());
			PeriodVO periodVO = TADelegator.getPeriod().queryTBMPeriodData(pkCorp, currentDate);
			String timeYear = null;
			String timeMonth = null;
			if(periodVO!=null){
				timeYear = periodVO.getTimeyear();
				timeMonth = periodVO.getTimemonth();
			}
			// The record stores the year and month the helpers return, and the month list is built
			// for the returned year.
			timeYear = HrssTaUtil.fillYearData(this.getDataset("dsYear"), pkCorp, timeYear);
			timeMonth = HrssTaUtil.fillMonthData(this.getDataset("dsMonth"), pkCorp, timeYear, timeMonth);
			rec.setString("year", timeYear);
			rec.setString("month", timeMonth);
			//获取部门名
			IDeptdocQry deptSrv = (IDeptdocQry) NCLocator.getInstance().lookup(IDeptdocQry.class.getName());
			DeptdocVO deptVo = deptSrv.findDeptdocVOByPK(pkDeptdoc);
			rec.setString("pkDeptdoc", deptVo.getPk_deptdoc());
			rec.setString("deptName", deptVo.getDeptname());
			rec.setString("isIncludeSub", "N");
		}
		
	}
	
	protected void initControls() throws Exception{
		super.initControls();
		//假类设置为假期期间改为不允许编辑
		TextEditor editorPeriod = (TextEditor) this.getControl("editorPeriod");
		ViewDataset dsHolidayCon = this.getDataset("dsHolidayCon");
		String isPeriod = dsHolidayCon.getString("isPeriod");
		dsHolidayCon.getString("isPeriod");
		// The editor is locked unless isPeriod is exactly "0", so a null isPeriod also locks it.
		if(editorPeriod != null&&!"0".equals(isPeriod)){
			editorPeriod.setReadOnly(true);
		}
	}
	
	protected void doLoadData() throws Exception {
		ViewDataset dsMonth = this.getDataset("dsMonth");
		if(dsMonth!=null){
			ParameterSet params = dsMonth.parameters();
			String year = params.getString("year");
			// A null month is passed here, so only the list is rebuilt; this runs before the
			// default load.
			HrssTaUtil.fillMonthData(dsMonth, this.getPkCorp(), year ,null);
		}
		super.doLoadData();
	}
	
	/**
	 * 结算方式为空的假类置为-1
	 * @param leaveClass
	 */
	private void regulateLeveClass(TimeitemVO[] leaveClass){
		for (TimeitemVO item : leaveClass) {
			if(item.getLeavesettlement()==null)
				item.setLeavesettlement(-1);
		}
	}

	public String getPkCorp() {
		if(pkCorp==null){
			DoradoContext context = DoradoContext.getContext();
			pkCorp = (String) context.getAttribute(5, "HRSS_PK_CORP");//公司
		}
		return pkCorp;
	}

}
