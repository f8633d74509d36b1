/*
 * Builds button definitions for training activity pages. createButtonVO takes the superclass's
 * button, clears its command class and copies the function registration's properties onto it. If
 * the code matches a row of strButtonInfos, the values in that row overwrite the code, command
 * class, method, image and hint.
 */
package nc.bs.hrss.trm.activity;

import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.vo.hrss.bill.ButtonVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

import org.apache.commons.beanutils.BeanUtils;

public class TrmActApproveStatusButtonFactory extends ButtonFactory {
	
	public static final String NOT_APPROVE = "not_approve";
	
	public static final String SELECT_ALL = "select_all";
	
	public static final String RESET_ALL = "reset_all";
	
	public static final String CARD = "card";
	
	public static final String COURSE_STAT = "courseStat";
	
	public static final String SIGNUP_BUTTON = "signup";
	
	public static final String ADD_COURSE = "add_course";
	
	public static final String DELETE_COURSE = "delete_course";
	
	public static final String UNION_QUERY = "union_query";
	
	public static final String VIEW_DETAIL = "view_detail";
	
	public static final String ADD_BATCH = "add_batch";
	
	public static final String CONFIRM = "confirm";
	
	public static final String CHECK_APPROVE= "check_approve";

	//报名情况
	public static final String SIGNUP_STATUS= "signup_status";
	
	//培训活动信息
	public static final String TRM_ACT_DETAIL = "trm_act_detail";

	/**
	 * Positional rows: code, Chinese name (ignored), command class, client method, image file,
	 * localized hint. Hints are resolved when the factory is created. The "return" row has no
	 * constant; codes are unique, so at most one row matches.
	 */
	private String[][] strButtonInfos = { 

		{NOT_APPROVE, "拒批",
				null, "onUnApprove","",NCLangResOnserver.getInstance()
				.getStrByID("hrss_trm", "HRSS-TRM-000111")},
		
		
		{SELECT_ALL, "全选",
				null, "onSelectAll","",NCLangResOnserver.getInstance()
				.getStrByID("hrss_trm", "HRSS-TRM-000112")},	
		
		{RESET_ALL, "全消",
				null, "onResetAll","",NCLangResOnserver.getInstance()
				.getStrByID("hrss_trm", "HRSS-TRM-000113")},
				
		{"return", "返回",
			null, "onShowList","",NCLangResOnserver.getInstance()
			.getStrByID("hrss_trm", "HRSS-TRM-000114")},
				
		{CARD, "卡片",
			null, "onShowCard", "",NCLangResOnserver.getInstance()
            .getStrByID("hrss_trm", "HRSS-TRM-000116")},
		    		
		{SIGNUP_BUTTON, "报名",
		    		null, "onSignUp","",NCLangResOnserver.getInstance()
		            .getStrByID("hrss_trm", "HRSS-TRM-000003")},
		    		
		{UNION_QUERY, "联查培训协议",
		    		null, "onUnionQuery","",NCLangResOnserver.getInstance()
		            .getStrByID("hrss_trm", "HRSS-TRM-000117")},
		    
		{COURSE_STAT, "课程统计",
		    		null, "onCourseStat","courseStat.gif",NCLangResOnserver.getInstance()
		            .getStrByID("hrss_trm", "HRSS-TRM-000119")},        		    
		    	
		{ADD_COURSE, "增加课程",
		    		null, "onAddCourse","",NCLangResOnserver.getInstance()
		            .getStrByID("hrss_trm", "HRSS-TRM-000120")},    
		    	
		{DELETE_COURSE, "删除课程",
		    		null, "onDelCourse","",NCLangResOnserver.getInstance()
		            .getStrByID("hrss_trm", "HRSS-TRM-000121")},
		    	
		{CHECK_APPROVE, "审阅",
		    		null, "onCheckApprove","",NCLangResOnserver.getInstance()
		            .getStrByID("hrss_trm", "HRSS-TRM-000122")},
		    		
		{ADD_BATCH, "批量增加",
		    		null, "onAddBatch","",NCLangResOnserver.getInstance()
		            .getStrByID("hrss_trm", "HRSS-TRM-000123")},
		    		
		{CONFIRM, "确定",
		    		null, "onConfirm","",NCLangResOnserver.getInstance()
		            .getStrByID("hrss_trm", "HRSS-TRM-000058")},
		    		
		{VIEW_DETAIL, "查看详细",
		    		null, "onViewDetail","",NCLangResOnserver.getInstance()
		            .getStrByID("hrss_trm", "HRSS-TRM-000124")},    
		
		{SIGNUP_STATUS, "报名情况",
		    		null, "onSignupStatus","",NCLangResOnserver.getInstance()
		            .getStrByID("hrss_trm", "HRSS-TRM-000126")},
		{TRM_ACT_DETAIL, "培训活动信息",
		    		null, "onTrmActDetail","",NCLangResOnserver.getInstance()
		            .getStrByID("hrss_trm", "HRSS-TRM-000127")}		    						    								    								    							    	
		};
	
	@Override
	public ButtonVO createButtonVO(String strBtnCode, FuncRegisterVO funcRegVO) {
		ButtonVO buttonVO = super.createButtonVO(strBtnCode, funcRegVO);

		// Cleared before the registration copy, so only the copied properties or a matched row can
		// set it again. Every row holds null there, so a matched button always ends without a
		// command class.
		buttonVO.setCommandClass(null); // 不使用默认的自动执行Command

		// A failed copy is only logged; the button is still returned with the superclass values.
		if (funcRegVO != null)
			try {
				BeanUtils.copyProperties(buttonVO, funcRegVO);
			} catch (Exception ex) {
				Logger.error(ex);
			}

		// The loop does not break after a match. A null code matches no row, leaving the
		// superclass and registration values.
		for (String[] strBtnData : this.strButtonInfos) {
			if ((strBtnData == null) || (strBtnData.length == 0)
					|| (strBtnCode == null)
					|| (!strBtnCode.equals(strBtnData[0])))
				continue;

			int iIndex = 0;
			// The code at index 0, which matched, is written as the button code.
			buttonVO.setButtonCode(strBtnData[(iIndex++)]); // 强制使用预定义的ButtonCode

			// The length checks let a shorter row stop early. Example for courseStat: index 1 is
			// skipped, 2 sets command null, 3 sets onCourseStat, 4 sets courseStat.gif, 5 sets the
			// hint.
			if (strBtnData.length > iIndex)
				iIndex++; // 跳过按钮名称

			if (strBtnData.length > iIndex)
				buttonVO.setCommandClass(strBtnData[(iIndex++)]);

			if (strBtnData.length > iIndex)
				buttonVO.setMethod(strBtnData[(iIndex++)]);

			if (strBtnData.length > iIndex)
				buttonVO.setImage(strBtnData[(iIndex++)]);

			if (strBtnData.length > iIndex)
				buttonVO.setHint(strBtnData[(iIndex++)]);
		}

		return buttonVO;
	}

}
