/*
 * Loads a published training activity, named by the "pkTrmAct" request parameter, into the info
 * screen and offers signup. doLoadData asks IAct for the current person's published activity and
 * fills the four header datasets from its parent VO. It then merges courses with same-keyed plans
 * into TrmCoursePlan rows for "trmActCourse" and calls the base load. initBillState registers the
 * "init" state that enables signup and return.
 */
package nc.bs.hrss.trm.activity;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.HttpDoradoContext;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.dao.BaseDAO;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.itf.hr.trm.pub.TrmDelegator;
import nc.itf.hr.trm.trm_004_1.IAct;
import nc.vo.trm.trm_001_6.RsCourseVO;
import nc.vo.trm.trm_004_1.ActCourseVO;
import nc.vo.trm.trm_004_1.ActExtAggVO;
import nc.vo.trm.trm_004_1.ActPlanVO;
import nc.vo.trm.trm_004_1.ActVO;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 培训计划详细信息界面初始
 * 
 */
public class TrmActInfoViewModel extends AbstractTrmActViewModel {

	@Override
	protected void doLoadData() throws Exception {
		String pkTrmAct = DoradoContext.getContext().getParameter("pkTrmAct");
		String sqlConditon = "pk_trm_act='"
				+ (pkTrmAct == null ? null : pkTrmAct.replace("'", "''")) + "'";
		String pkCorp = DoradoContext.getContext().getParameter("pk_corp");
		// 获取已发布的培训活动信息
		IAct iAct = TrmDelegator.getAct();
		ActExtAggVO[] actExtAgg = iAct.queryPublishedAct(pkCorp, sqlConditon,
				(String) DoradoContext.getContext().getAttribute("HRSS_PK_PSNDOC"),
				null);

		// A null result is replaced by one empty aggregate. The header and course steps then find
		// nothing to load, but super.doLoadData still runs.
		if (actExtAgg == null) {
			((HttpDoradoContext) DoradoContext.getContext())
					.getRequest().getSession().getServletContext();
			actExtAgg = new ActExtAggVO[] { new ActExtAggVO() };
		}
		ActExtAggVO actDetail = actExtAgg[0];
		ActVO trmActDetail = actDetail.getParentVO();
		ActCourseVO[] course = actDetail.getCourses();
		ActPlanVO[] plan = actDetail.getPlans();
		// All four header datasets are skipped together when the parent VO is null.
		if(trmActDetail != null){
			getDataset("trmAction").fromDO(trmActDetail);
			getDataset("trmAction").load();
		
			getDataset("dsTrmActTime").fromDO(trmActDetail);
			getDataset("dsTrmActTime").load();
		
			getDataset("dsTrmActBase").fromDO(trmActDetail);
			getDataset("dsTrmActBase").load();
		
			getDataset("dsTrmActSub").fromDO(trmActDetail);
			getDataset("dsTrmActSub").load();
		}
		BaseDAO dao = new BaseDAO();			
		if(course != null && course.length > 0){
			TrmCoursePlan[] actCoursePlanVo = new TrmCoursePlan[course.length];
			for(int i = 0; i < course.length; i++){
				actCoursePlanVo[i] = new TrmCoursePlan();
			}
			
			int j;
			// The course is copied first, then the plan with the equal primary key. If j ==
			// plan.length, no plan matched and only the course is copied.
			for(int i = 0;i<course.length; i++){
				if(plan != null && plan.length > 0){
					for(j = 0; j < plan.length; j++){
						if(course[i].getPrimaryKey().equals(plan[j].getPrimaryKey())){
							BeanUtils.copyProperties(actCoursePlanVo[i], course[i]);
							BeanUtils.copyProperties(actCoursePlanVo[i], plan[j]);
							break;
						}
					}
					if(j == plan.length){
						BeanUtils.copyProperties(actCoursePlanVo[i], course[i]);
					}
				}else{
					BeanUtils.copyProperties(actCoursePlanVo[i], course[i]);
				}
				
				// Each row's name is looked up separately from RsCourseVO by pk_trm_cw_ref.
				RsCourseVO course1 = (RsCourseVO) dao.retrieveByPK(RsCourseVO.class, course[i].getPk_trm_cw_ref());
				if (course1 != null) {
							actCoursePlanVo[i].setCoursename(course1.getCourse_name());
				}
				
			}
			ViewDataset ds =getDataset("trmActCourse"); 
			ds.fromDO(actCoursePlanVo);
			ds.load();
		}
		super.doLoadData();
	}
	@Override
	public String getModuleCode() {
		return "E0020707";
	}
	@Override
	protected void initBillState(ButtonFactory buttonInfo) {
		// The passed factory is replaced by TrmActApproveStatusButtonFactory. "search" is shown
		// but not enabled.
		super.initBillState(new TrmActApproveStatusButtonFactory());
		BillState billState = new BillState("init");
		billState.setEnableBtns(new String[]{TrmActInfoButtonFactory.SIGNUP_BUTTON, "return"});
		billState.setVisibleBtns(new String[]{"search", TrmActInfoButtonFactory.SIGNUP_BUTTON, "return"});
		addBillState(billState);
	}

}
