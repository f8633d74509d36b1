/*
 * Loads one training activity, chosen by the "trmActPk" property, into a read-only detail screen.
 * doLoadData finds the activity through IActQRY for the current user. loadTrmAction then fills the
 * header datasets from its parent VO, and loadCourse merges each course with its matching plan
 * into TrmCoursePlan rows for "trmActCourse". The base class load runs only after these datasets
 * are filled.
 */
package nc.bs.hrss.trm.activity;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.dao.BaseDAO;
import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.trm.trm_004_1.IActQRY;
import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_001_6.RsCourseVO;
import nc.vo.trm.trm_004_1.ActCourseVO;
import nc.vo.trm.trm_004_1.ActExtAggVO;
import nc.vo.trm.trm_004_1.ActPlanVO;
import nc.vo.trm.trm_004_1.ActVO;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 审批培训计划行政管理，查看详情界面
 *
 */
public class TrmActDetailViewModel extends UFViewModel {

	@Override
	protected void initBillState(ButtonFactory buttonInfo) {
		// The passed factory is ignored and buttons come from TrmActApproveStatusButtonFactory;
		// the "init" state then enables and shows only "return".
		super.initBillState(new TrmActApproveStatusButtonFactory());
		BillState billState = new BillState("init");
		billState.setEnableBtns(new String[]{"return"});
		billState.setVisibleBtns(new String[]{"return"});
		addBillState(billState);
	}

	@Override
	public String getModuleCode() {
		return "E0040707";
	}

	@Override
	protected void doLoadData() throws Exception {
		// The leading "1=1 " lets the key condition be appended with "and". Single quotes in the
		// key are doubled, so a key O'X is sent as 'O''X'.
		StringBuilder wherePart = new StringBuilder("1=1 ");
		String trmActPk = properties().getString("trmActPk");
		String pkCorp = properties().getString("pkCorp");
		if (trmActPk == null)
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_trm", "HRSS-TRM-000238"));
		else
			wherePart.append("and ").append("pk_trm_act='").append(trmActPk.replace("'", "''")).append("' ");
		IActQRY actQRY = (IActQRY)NCLocator.getInstance().lookup(IActQRY.class.getName());
		ActExtAggVO[] actExt = actQRY.queryMngPsnApproveAct(pkCorp, wherePart.toString(), (String) DoradoContext.getContext()
				.getAttribute("HRSS_PK_USER"));
		// When nothing matches, the method returns early: the datasets stay empty and
		// super.doLoadData is not called. Otherwise only the first result is used.
		if (actExt == null || actExt.length == 0)
			return;
		ActExtAggVO actExtAggVO = actExt[0];
		loadTrmAction(actExtAggVO);
		loadCourse(actExtAggVO);
		super.doLoadData();
	}
	private void loadTrmAction(ActExtAggVO actExt) throws Exception{
		//培训活动基本信息的
		ViewDataset viewDataset = this.getDataset("trmAction");
		// Without a "trmAction" dataset, the three other header datasets are left unloaded too.
		if(null == viewDataset)
			return;
		ActVO actVO = actExt.getParentVO();
		viewDataset.fromDO(actVO);
		viewDataset.load();
		
		//报名时间
		getDataset("dsTrmActTime").fromDO(actVO);
		getDataset("dsTrmActTime").load();
		//培训活动基础信息
		getDataset("dsTrmActBase").fromDO(actVO);
		getDataset("dsTrmActBase").load();
		//备注
		getDataset("dsTrmActSub").fromDO(actVO);
		getDataset("dsTrmActSub").load();
	}
	
	//--加载培训活动课程信息
	private void loadCourse(ActExtAggVO actExt) throws Exception {
		ActCourseVO[] course = actExt.getCourses();
		ActPlanVO[] plan = actExt.getPlans();
		if(course != null && course.length > 0){
			TrmCoursePlan[] actCoursePlanVo = new TrmCoursePlan[course.length];
			for(int i = 0; i < course.length; i++){
				actCoursePlanVo[i] = new TrmCoursePlan();
			}
			BaseDAO dao = new BaseDAO();			
			int j;
			// Each course is paired with the plan that has the same primary key. The plan is
			// copied after the course, so its same-named properties win. When the inner loop ends
			// without a break, j equals plan.length and only the course is copied.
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
				// The course name comes from the RsCourseVO that pk_trm_cw_ref points to, with one
				// lookup per course. If no record is found, coursename keeps whatever was copied.
				RsCourseVO course1 = (RsCourseVO) dao.retrieveByPK(RsCourseVO.class, course[i].getPk_trm_cw_ref());
				if (course1 != null) {
							actCoursePlanVo[i].setCoursename(course1.getCourse_name());
				}
			}
		getDataset("trmActCourse").fromDO(actCoursePlanVo);
	 	getDataset("trmActCourse").load();	
		}
	}
	
}
