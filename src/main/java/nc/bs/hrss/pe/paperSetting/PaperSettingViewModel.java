/*
 * Backs a page where an employee sets up an appraisal paper (卷样) for an assessment plan. On load
 * it narrows the dsExaPaper query with the page's filter parameters and defines the button states
 * the page switches between. Its public actions create, submit, call back and delete a paper for
 * the current dsExaPaper record. They write across pe_paper, pe_doc_paper, pe_exa_paper,
 * pe_exa_eva, pe_exa_eva_indi, pe_pap_indi and pe_exa_value, and read the current records of
 * dsExaPaper, dsPaperCreateInfo and dsPsnDetail plus the HRSS_PK_* attributes in the Dorado
 * context. Creation first derives a paper code and name, then branches to one of three builders
 * that each insert the paper, link it to the plan and repoint the employee's pe_exa_paper row.
 */
package nc.bs.hrss.pe.paperSetting;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.db.SqlDataset;
import com.bstek.dorado.view.data.DatasetWrapper;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.core.datasource.NcPrimaryKeys;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.pe.pub.HrssPeUtils;
import nc.bs.hrss.pe.pub.PeButtonFactory;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.utils.ResHelper;
import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.frame.IPersistenceUpdate;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.tools.IURLDirect;
import nc.itf.pe.pe_003_05.IRelSetService;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.bd.b06.PsndocVO;
import nc.vo.bd.psndoc.PsnbasdocVO;
import nc.vo.hr.para2.ParValueVO;
import nc.vo.pe.papertree.PapIndiVO;
import nc.vo.pe.pe_003_01.DocumentVO;
import nc.vo.pe.pe_003_03.EvaListVO;
import nc.vo.pe.pe_003_04.DocPaperVO;
import nc.vo.pe.pe_003_04.PaperVO;
import nc.vo.pe.pe_003_05.ExaEvaIndiVO;
import nc.vo.pe.pe_003_05.ExaEvaVO;
import nc.vo.pe.pe_003_05.ExaPaperExtVO;
import nc.vo.pe.pe_003_05.ExaValueVO;
import nc.vo.pe.pe_004_01.EvaClassPsnVO;
import nc.vo.pe.pe_pub.ApproverVO;
import nc.vo.pe.pe_pub.CommonValue;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;

import org.apache.commons.lang.StringUtils;

/**
 * View model whose public methods take (ParameterSet, ParameterSet) and act as page actions; each
 * action reads its target keys from the current dataset records or from the input parameters.
 */
public class PaperSettingViewModel extends UFViewModel {
	
	/**
	 * When the scope-1 attribute enableProfileMaintain is "Y" (case-insensitive), no dataset is
	 * loaded at all, not even through the parent. Otherwise the filter for dsExaPaper must be
	 * added before super.doLoadData runs, because the parent executes whatever SQL the wrapped
	 * dataset holds at that moment.
	 */
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String enableProfileMaintain = (String) context
			.getAttribute(1, "enableProfileMaintain");
		if ("Y".equalsIgnoreCase(enableProfileMaintain)) {
			return;
		}
		if (dataset.getId().equals("dsExaPaper")) {
			loadExaPaper(dataset);
		}
		super.doLoadData(dataset);
	}
	
	/**
	 * 卷样设置模块查询条件增加
	 * @param dataset 卷样设置数据集合
	 * @throws Exception
	 */
	private void loadExaPaper(ViewDataset dataset) throws Exception{
		// The cast assumes dsExaPaper is a DatasetWrapper around an SqlDataset; any other dataset
		// type fails here with a ClassCastException.
		DatasetWrapper dw = (DatasetWrapper) dataset;										//数据集
		SqlDataset sqlDs = (SqlDataset) dw.getWrappedDataset();								//数据集
		StringBuilder sbSQL = new StringBuilder(sqlDs.getSql());							//查询语句(字符串生成器)
		com.bstek.dorado.data.ParameterSet parameters = dataset.parameters();				//查询参数集合
		// " WHERE 1=1 " lets every later condition start with " and " whether or not an earlier
		// one was added. The base SQL of the dataset must therefore carry no WHERE clause of its
		// own.
		sbSQL.append(" WHERE 1=1 ");
		// 考评期间
		if(StringUtils.isNotEmpty(parameters.getString("PK_PERIOD"))){
			// Each single quote in the value is doubled so the value stays inside its SQL literal,
			// e.g. O'Neil becomes 'O''Neil'.
			sbSQL.append(" and PK_PERIOD='"+ StringUtils.replace(parameters.getString("PK_PERIOD"), "'", "''") +"'");
		}
		// 方案名称
		if(StringUtils.isNotEmpty(parameters.getString("DOC_NAME"))){
			// The plan name is matched as a substring: a value "Sales" yields DOC_NAME like
			// '%Sales%'.
			sbSQL.append(" and DOC_NAME like '%"+ StringUtils.replace(parameters.getString("DOC_NAME"), "'", "''") +"%'");
		}
		// 卷样状态
		if(StringUtils.isNotEmpty(parameters.getString("REL_DEFINISH"))){
			sbSQL.append(" and REL_DEFINISH = '"+ StringUtils.replace(parameters.getString("REL_DEFINISH"), "'", "''") +"'");
		}
		// 卷样节点（数值条件，只接受数字）
		if(StringUtils.isNotEmpty(parameters.getString("CREATE_NODE")) && StringUtils.isNumeric(parameters.getString("CREATE_NODE"))){
			// This value goes in unquoted, so it is appended only when StringUtils.isNumeric
			// accepts it, i.e. every character is a digit. "12" passes, while "-1", "1.5" and
			// "12a" drop the condition entirely rather than failing.
			sbSQL.append(" and CREATE_NODE = "+ parameters.getString("CREATE_NODE"));
		}
		// Writing the SQL back is what makes the following super.doLoadData run the filtered
		// query.
		sqlDs.setSql(sbSQL.toString());
	}
	
	/**
	 * The passed factory is ignored; the parent is always given PeButtonFactory.getInstance().
	 * Each state registers a named set of visible buttons and a subset of enabled ones. The page
	 * switches to these states by name, so renaming a state breaks that lookup.
	 */
	@Override
	protected void initBillState(ButtonFactory buttonFactory) {	
		super.initBillState(PeButtonFactory.getInstance());	
		
		BillState state_init = new BillState("init");
		state_init.addVisibleBtns(new String[] { "search",
				"createPaper", "edit",
				"delete", "view", "browse",
				"submit", "callBack" });
		// In the plain "init" state all eight buttons are shown but only search can be used.
		state_init.addEnableBtns(new String[] { "search" });
		addBillState(state_init);
	
		
		BillState state_init_noPaper = new BillState("init_noPaper");
		// The states below reuse init's visible list, so the toolbar layout stays the same and
		// only the enabled subset changes.
		state_init_noPaper.addVisibleBtns(state_init.getVisibleBtns());
		state_init_noPaper.addEnableBtns(new String[] { "search",
				"createPaper" });
		addBillState(state_init_noPaper);
		
			//初始状态：01.有卷样(未提交)， 02.有卷样(已提交)
		
		BillState state_init_hasPaper_unsubmit = new BillState("init_hasPaper_unsubmit");
		state_init_hasPaper_unsubmit.addVisibleBtns(state_init.getVisibleBtns());
		// An unsubmitted paper can be edited, deleted, viewed or submitted, but not called back.
		state_init_hasPaper_unsubmit.addEnableBtns(new String[]{ "search",
				"edit", "delete","view","submit"});
		addBillState(state_init_hasPaper_unsubmit);	
		
		BillState state_init_hasPaper_submitted = new BillState("init_hasPaper_submitted");
		state_init_hasPaper_submitted.addVisibleBtns(state_init.getVisibleBtns());
		// Once a paper is submitted, only viewing and callBack stay enabled besides search.
		state_init_hasPaper_submitted.addEnableBtns(new String[]{ "search",
				"view","callBack" });
		addBillState(state_init_hasPaper_submitted);	
		
		//左侧树员工状态
		BillState init_notEmp = new BillState("init_notEmp");
		init_notEmp.addVisibleBtns(state_init.getVisibleBtns());
		init_notEmp.addEnableBtns(new String[]{ "search","view" });
		addBillState(init_notEmp);
		
		
		//指标设置状态
		BillState state_indi_edit = new BillState("indi_edit");
		// Indicator editing uses a different toolbar from the list states.
		state_indi_edit.addVisibleBtns(new String[] {"addIndicator", "delIndicator",
				"addEvaluationer","delEvaluationer", "editEvaluationer",
				"submit", "save" ,"export" ,"return"});
		// Every button shown in this state is also enabled.
		state_indi_edit.addEnableBtns(state_indi_edit.getVisibleBtns());
		addBillState(state_indi_edit);	
		
		//浏览状态
		BillState state_init_view = new BillState("indi_view");
		state_init_view.addVisibleBtns(new String[]{"export" ,"return"});
		state_init_view.addEnableBtns(state_init_view.getVisibleBtns());
		addBillState(state_init_view);	
	}	

	/**
	 * 更新卷样的提交状态
	 * @param isDoSubmit 是否是提交动作
	 * @throws Exception
	 */
	public void updateSubmitStatus(boolean isDoSubmit, String pk_pe_doc,
			String pk_pe_paper, String pkCurrApr, String pk_pe_exapaper) throws Exception {
		// Runs two updates on one JDBC connection from the persistence manager. The first targets
		// the pe_doc_paper row matched by plan and paper; the second targets the pe_exa_paper row.
		// Submit (true) writes "Y" and the current time. Callback (false) writes "N" and null
		// times. No commit is issued here, and the manager is released in finally even when an
		// update throws.
		PersistenceManager persistence = PersistenceManager.getInstance();	//持久化管理引擎
		PreparedStatement ps = null;
		try {
			Connection conn = persistence.getJdbcSession().getConnection();	//数据连接
			StringBuilder sbSql = new StringBuilder();						//SQL
			String relDefinish = "N";
			if(isDoSubmit)
				relDefinish = "Y";
			// Neither update checks the affected row count, so a key that matches nothing passes
			// silently.
			sbSql.append("UPDATE pe_doc_paper SET pap_definish=?,pap_finish_time=? ")
				.append(" WHERE pk_pe_doc=? AND pk_pe_paper=?");
			ps = conn.prepareStatement(sbSql.toString());	//语句(执行动态SQL)
			ps.setString(1, relDefinish);
			if(isDoSubmit)
				ps.setString(2, new UFDateTime(System.currentTimeMillis()).toString());
			else
				ps.setString(2, null);
			ps.setString(3, pk_pe_doc);
			ps.setString(4, pk_pe_paper);
			ps.execute();
			
			sbSql.delete(0, sbSql.length());
			// apr_status is reset to 1 on both submit and callback. pk_curr_apr takes the given
			// approver key, which callback passes as null, so a callback clears the current
			// approver.
			sbSql.append("UPDATE pe_exa_paper SET apr_status=1,rel_definish=?,")
				.append("pk_curr_apr=?,rel_finish_time=? WHERE pk_pe_exapaper=?");
			// The first statement is closed before the variable is reused, so the finally block
			// only has to close the last one.
			ps.close();
			ps = conn.prepareStatement(sbSql.toString());
			ps.setString(1, relDefinish);
			ps.setString(2, pkCurrApr);
			if(isDoSubmit)
				ps.setString(3, new UFDateTime(System.currentTimeMillis()).toString());
			else
				ps.setString(3, null);
			ps.setString(4, pk_pe_exapaper);
			
			ps.executeUpdate();			
		} finally {
			// A failure while closing is only logged, so the persistence manager is still released
			// afterwards.
			if(ps != null) try { ps.close(); } catch (Exception e) { Logger.error(e); }
			if(persistence != null) {
				persistence.release();
			}
		}
	}
	
	/**
	 * 执行卷样的提交，依赖参数dsExaPaper确定特定卷样
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void submit(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// Does nothing when no paper row is selected. All keys come from the current dsExaPaper
		// record, not from the action parameters.
		ViewDataset dsExaPaper = (ViewDataset) this.getDataset("dsExaPaper");
		if (dsExaPaper.getCurrent() == null) {
			return;
		}
		String pk_pe_exapaper = dsExaPaper.getString("PK_PE_EXAPAPER");	//考核人的卷样
		String pk_pe_exagroup = dsExaPaper.getString("pk_pe_exagroup");								
		String pk_pe_doc = dsExaPaper.getString("PK_PE_DOC");			//考核方案
		String pk_pe_paper = dsExaPaper.getString("PK_PE_PAPER");		//卷样
		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
		HrssPeUtils.checkPaperSetting(pk_pe_exapaper);
		// The stored row, not the page record, decides whether the paper is already submitted. A
		// "Y" in rel_definish stops a second submit with a message that wraps the plan name
		// between two resource strings.
		ExaPaperExtVO exaPapVO = (ExaPaperExtVO) pRetrieve.retrieveByPk(null, ExaPaperExtVO.class, pk_pe_exapaper);
		if ("Y".equalsIgnoreCase(exaPapVO.getRel_definish())) {
			String docName = dsExaPaper.getString("DOC_NAME");
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000115")+docName+NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000116"));
		}
		
		HrssPeUtils.checkPaperIndiSetting(pk_pe_paper, pk_pe_exapaper);
		String pkCurrApr = null;
		// In approval mode 3 (flow approval), the first approver of the group ordered by apr_level
		// becomes the current approver. For example, with levels 2 and 1, the level-1 person is
		// chosen. An empty group aborts the submit before anything is written.
		if(exaPapVO.getApr_mode() == 3) {
			/* 流程审批 */
			String pkRelApr = exaPapVO.getPk_rel_apr();
			ApproverVO approverVOs[] = (ApproverVO[]) pRetrieve.retrieveByClause(
					null, ApproverVO.class, 
					" pk_pe_aprgroup='" + pkRelApr + "' ORDER BY apr_level");
			if(approverVOs != null && approverVOs.length > 0)
				pkCurrApr = approverVOs[0].getPk_spe_approver();
			else
				throw new BusinessException("审批组中没有设置审批人");
		}
		// The status is written before the group sync and the notice. This way, a failed notice
		// further down does not undo the submit.
		updateSubmitStatus(true,pk_pe_doc,pk_pe_paper, pkCurrApr,pk_pe_exapaper);
		
		/*
		 * 判断是否是考核组的卷样，如果是，认为是提交时，同步更新考核组的卷样默认为提交状态，
		 * 如果是撤回操作，不同步更新考核组的卷样状态(里面的人也会直接跟着撤回)
		 */
		IRelSetService relSetService = (IRelSetService) NCLocator.getInstance().lookup(IRelSetService.class);
		// Propagates the submit to the assessment group's paper identified by pk_pe_exagroup
		// within the plan.
		relSetService.updateGrp2Commit(pk_pe_doc, pk_pe_exagroup);
		
		// 如果是流程审批，则需要发送邮件
		int aprMode = dsExaPaper.getInt("APR_MODE");
		if(aprMode == 3) {
			
			// The examinee's name comes from the logged-in user's psndoc in scope 5, not from the
			// dataset.
			String loginUserKkPsnDoc = (String)(DoradoContext.getContext().getAttribute(5, "HRSS_PK_PSNDOC"));
			PsndocVO loginUserPsnDocVo = (PsndocVO) (Object) pRetrieve.retrieveByPk(null, PsndocVO.class, loginUserKkPsnDoc);
			PsndocVO approverPsnDocVo = (PsndocVO) (Object) pRetrieve.retrieveByPk(null, PsndocVO.class, pkCurrApr);
			PsnbasdocVO approverPsnBasDocVo = (PsnbasdocVO) (Object) pRetrieve.retrieveByPk(null, PsnbasdocVO.class, approverPsnDocVo.getPk_psnbasdoc());
			
			String examinee = loginUserPsnDocVo.getPsnname();                   //被考核者
			String approver = approverPsnDocVo.getPsnname();                    //审批者
			String periodName = dsExaPaper.getString("PERIOD_NAME");			//考核期间
			String docName = dsExaPaper.getString("DOC_NAME");					//方案名称
			String email = approverPsnBasDocVo.getEmail();                      // 个人邮箱
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("PK_PE_DOC",pk_pe_doc);
			IURLDirect urlGen = (IURLDirect) NCLocator.getInstance().lookup(IURLDirect.class);
			// The link opens the given function code for the approver's basic document, with
			// PK_PE_DOC passed as a URL parameter.
			String url = urlGen.buildHTMLByPsn("E0021104", CommonValue.URL_DISPLAY_NAME(), approverPsnDocVo.pk_psnbasdoc,params);//url链接
			// The keys are variable names filled into the notice template; each value is a
			// one-element array.
			Hashtable<String, String[]> htVar = new Hashtable<String, String[]>();
			
			htVar.put("document", new String[] { docName });
			htVar.put("period", new String[] { periodName });
			htVar.put("examinee", new String[] { examinee });
			htVar.put("approver", new String[] { approver });
			htVar.put("url", new String[] { url });
			// A failed notice is only logged; the status change and group sync already done stay
			// in place.
			try {
				HrssPeUtils.sendNotice(
							new String[]{email}, new String[]{approverPsnBasDocVo.getPk_psnbasdoc()},
							htVar, "PEEXACONFAPR00000001"
							);  	
			} catch (Exception e) {
				Logger.error(e);
			}
			
		}
	}
	
	
	
	
	
	/**
	 * 执行卷样的撤回，依赖参数dsExaPaper确定特定卷样
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void callback(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// Mirrors submit for the selected row, but first checks, through
		// HrssPeUtils.isCanModifyPaper, that the plan still allows paper changes for the employee.
		// Unlike the other methods, it reads HRSS_PK_PSNDOC from the context without a scope
		// argument.
		ViewDataset dsExaPaper = (ViewDataset) this.getDataset("dsExaPaper");
		if (dsExaPaper.getCurrent() == null) {
			return;
		}
		String pk_pe_exapaper = dsExaPaper.getString("PK_PE_EXAPAPER");	//考核人的卷样							
		String pk_pe_exagroup = dsExaPaper.getString("pk_pe_exagroup");								
		String pk_pe_doc = dsExaPaper.getString("PK_PE_DOC");			//考核方案
		String pk_pe_paper = dsExaPaper.getString("PK_PE_PAPER");		//卷样
		DoradoContext dc = DoradoContext.getContext();
		// 判断是否能修改卷样
		if (!HrssPeUtils.isCanModifyPaper(pk_pe_doc, (String) dc.getAttribute("HRSS_PK_PSNDOC"))) {
			throw new BusinessException(ResHelper.getString("hrss_pe",  "HRSS-PE-000663"));
		}
		/* 
		 * 卷样设置相关检测
		 * 检测依据：.卷样必须存在
		 */
		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
		HrssPeUtils.checkPaperSetting(pk_pe_exapaper);
		ExaPaperExtVO exaPapVO = (ExaPaperExtVO) pRetrieve.retrieveByPk(null, ExaPaperExtVO.class, pk_pe_exapaper);
		String docName = dsExaPaper.getString("DOC_NAME");
		// A paper that was never submitted (rel_definish "N") cannot be called back.
		if ("N".equalsIgnoreCase(exaPapVO.getRel_definish())) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000115")+docName+NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000117"));
		}
		// In flow-approval mode, callback is allowed only while apr_status is still 1. Once an
		// approver has moved the status on, this branch rejects the callback.
		if(exaPapVO.getApr_mode() == 3 && exaPapVO.getApr_status() != 1) {//3 流程审批
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000115")+docName+NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000118"));
		}

		// Sets rel_definish to "N", clears the finish times and sets the current approver to null.
		updateSubmitStatus(false, pk_pe_doc,pk_pe_paper,null,pk_pe_exapaper);
		
		/*
		 * 判断是否是考核组的卷样，如果是，认为是提交时，同步更新考核组的卷样默认为提交状态，
		 * 如果是撤回操作，不同步更新考核组的卷样状态(里面的人也会直接跟着撤回)
		 */
		IRelSetService relSetService = (IRelSetService) NCLocator.getInstance().lookup(IRelSetService.class);
			// Looks up the group's own paper row: exa_flag 1 with pk_examinee equal to the group
			// key, inside the same plan. Both keys have their quotes doubled before being placed
			// in the clause.
			ExaPaperExtVO exaGrpPapVOs[] = (ExaPaperExtVO[])pRetrieve.retrieveByClause(
			null, ExaPaperExtVO.class, 
			" exa_flag=1 AND pk_examinee='" + StringUtils.replace(pk_pe_exagroup, "'", "''")
			+ "' AND pk_pe_doc='" + StringUtils.replace(pk_pe_doc, "'", "''") + "' ");
		// This check runs after the member's status was already written above, so a missing group
		// row raises an error at the end of the work.
		if(exaGrpPapVOs == null || exaGrpPapVOs.length == 0)
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000119"));
		// Only the first matching group row is considered, and it is called back only when it is
		// itself submitted.
		if("Y".equalsIgnoreCase(exaGrpPapVOs[0].getRel_definish()))
			relSetService.updateGrp2Callback(exaGrpPapVOs[0].getPk_pe_exapaper());
	}
	

	/**
	 * 创建卷样，创建卷样过程中，要更新4张表：
	 * 		pe_paper，员工被设置为卷样所有者，更新卷样名称和卷样编号
	 * 		pe_doc_paper，pe_paper对应记录的冗余
	 * 		pe_exa_value，卷样被被设置为指标设置后，这里存放指标值
	 * 		pe_exa_paper，卷样审批记录，该表用于将卷样关联到审批模块，创建卷样后，它的pk_pe_paper是必须填写的，这样审批的时候，
	 * 					  就能根据pk_pe_paper找到pe_paper中卷样来进行审批，审批结束后，pe_doc_paper、pe_paper也会被回写
	 * 					  关于该表的解释，可以看一下审批接口的代码。
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void createPaper(ParameterSet parameters, ParameterSet outParameters) throws Exception{
		/*------------获取参数信息-------------*/
		ViewDataset dsPaperCreateInfo = (ViewDataset) this.getDataset("dsPaperCreateInfo");	//创建信息数据集合
		// Needs both a current create-info record and a current dsExaPaper record; if either is
		// missing, nothing happens and no error is raised.
		Record recCreateInfo = dsPaperCreateInfo.getCurrent();								//创建信息记录
		if (recCreateInfo == null) {
			return;
		}
		
		ViewDataset dsExaPaper = (ViewDataset) this.getDataset("dsExaPaper");
		Record recExaPaper = dsExaPaper.getCurrent();
		if (recExaPaper == null) {
			return;
		}
		
		String pkExaPaper = dsExaPaper.getString("PK_PE_EXAPAPER");	//考核人的卷样
		/* 卷样设置相关检测 */
		HrssPeUtils.checkPaperSetting(pkExaPaper);
		
		//被考核人信息
		ViewDataset dsPsnDetail = (ViewDataset) this.getDataset("dsPsnDetail");			//被考核人详细信息数据集合
		String psnCode = dsPsnDetail.getString("PSNCODE");								//被考核人人员编号
		String psnName = dsPsnDetail.getString("PSNNAME");								//被考核人名字
		
		//方案周期信息
		String periodCode = recExaPaper.getString("PERIOD_CODE");						//考核期间编号
		String periodName = recExaPaper.getString("PERIOD_NAME");						//考核期间名称
		
		// The serial is the first free slot for this employee and period (see getSerialNumber), so
		// a deleted paper's number is reused.
		int serialNumber = getSerialNumber(psnCode, periodCode);						//编号序号
		//卷样编号：人员编号-期间编号-两位序号
		String paperCode = String.format("%1$s-%2$s-%3$02d", new Object[] {psnCode,periodCode,serialNumber});
		// The resource pattern gets the employee name as {0}, the period name as {1} and the
		// two-digit serial as {2}. The paper code above follows the format psnCode-periodCode-NN,
		// e.g. 0012-P01-03.
		String paperName = MessageFormat.format(ResHelper.getString("hrss_pe", "HRSS-PE-000120"), new Object[] {psnName, periodName, String.format("%1$02d", new Object[]{serialNumber})});
		
		/*------------根据创建方式进行卷样创建-------------*/
		int createWay = recCreateInfo.getInt("CREATE_WAY");								//创建方式
		// CREATE_WAY 1 builds an empty paper, 2 copies another employee paper, and 3 copies a plan
		// paper. Any other value returns without creating anything or raising an error.
		if (createWay == 1)
			createBlankPaper(paperCode, paperName);
		else if (createWay == 2)
			createPaperFromHistory(paperCode, paperName);
		else if (createWay == 3)
			createPaperFromDoc(paperCode, paperName);
	}
	
	/**
	 * 创建空白的卷样
	 * @param paperCode
	 * @param paperName
	 * @throws Exception
	 */
	private void createBlankPaper(String paperCode, String paperName) throws Exception{
		// Writes three rows in order on one connection: a new pe_paper, its pe_doc_paper link, and
		// an update that points the employee's pe_exa_paper at it. Each statement must touch
		// exactly one row, or a BusinessException with its own message stops the work.
		StringBuilder sbSQL = new StringBuilder();														//SQL
		PersistenceManager persistence = PersistenceManager.getInstance();								//持久化管理引擎
		PreparedStatement pstmt = null;
		try {
			/* pepaper，新生成一条卷样记录，创建节点是绩效员工, 未密封*/
			NcPrimaryKeys ncPK = new NcPrimaryKeys();													//从nc获得主键
			DoradoContext context = DoradoContext.getContext();
			String pkExaminee = (String)context.getAttribute(5, "HRSS_PK_PSNDOC");//当前员工									
			// Both new keys, the paper key and (below) the link key, come from the same
			// NcPrimaryKeys instance.
			String pkPaper = ncPK.getKey();																//获取卷样主键
			String pkCorp = (String)context.getAttribute(5, "HRSS_PK_CORP");	//公司主键
			
			// The new paper gets the fixed values apply_obj 3, create_node 1 and seal_flag 'N'.
			// Per the comment above, these mean owned by an employee, created from the employee
			// node, and not sealed.
			sbSQL.append("INSERT INTO pe_paper(pk_pe_paper,pk_corp,pap_code,pap_name,apply_obj,create_node,seal_flag)")
				.append(" VALUES(?,?,?,?,3,1,'N')");
			Connection conn = persistence.getJdbcSession().getConnection();								//数据连接
			pstmt = conn.prepareStatement(sbSQL.toString());							//语句(执行动态SQL)
			pstmt.setString(1, pkPaper);
			pstmt.setString(2, pkCorp);
			pstmt.setString(3, paperCode);
			pstmt.setString(4, paperName);
			// A count other than 1 means the insert did not land as a single row; stopping here
			// keeps the later link from pointing at a missing paper.
			if (pstmt.executeUpdate() != 1) {
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000121"));
			}
			
			/* pe_doc_paper，新生成一条记录 */
			sbSQL.delete(0, sbSQL.length());
			String pkPeDocpap = ncPK.getKey();
			ViewDataset dsExaPaper = (ViewDataset) this.getDataset("dsExaPaper");
			ViewDataset dsPsnDetail = (ViewDataset) this.getDataset("dsPsnDetail");
			String pkDoc = dsExaPaper.getString("PK_PE_DOC");			//考核方案
			sbSQL.append("INSERT INTO pe_doc_paper(pk_pe_docpap,pk_pe_doc,pk_pe_paper,")
				.append("pk_pap_corp,pk_pap_dept,pk_pap_psn,apr_mode,pap_definish)")
				.append(" VALUES(?,?,?,?,?,?,1,'N')");									//审批方式默认是：自审批
			pstmt.close();
			pstmt = conn.prepareStatement(sbSQL.toString());
			pstmt.setString(1, pkPeDocpap);
			pstmt.setString(2, pkDoc);
			pstmt.setString(3, pkPaper);
			// Company and department come from the employee detail record, while the examinee key
			// comes from the session.
			pstmt.setString(4, dsPsnDetail.getString("PK_CORP"));
			pstmt.setString(5, dsPsnDetail.getString("PK_DEPTDOC"));
			pstmt.setString(6, pkExaminee);
			if (pstmt.executeUpdate() != 1) {
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000122"));
			}
			
			/* pe_exa_paper，用于和审批模块打通 */
			sbSQL.delete(0, sbSQL.length());
			String pkPeExapaper = dsExaPaper.getString("PK_PE_EXAPAPER");
			// The employee row is repointed at the new paper with create_node 1 and both inherit
			// flags set to 2. If no pe_exa_paper row has that key, the count check below raises
			// HRSS-PE-000123.
			sbSQL.append("UPDATE pe_exa_paper SET pk_pe_paper=?,create_node=1,paper_inherit=2,exavalue_inherit=2")
				.append(" WHERE pk_pe_exapaper=?");
			pstmt.close();
			pstmt = conn.prepareStatement(sbSQL.toString());
			pstmt.setString(1, pkPaper);
			pstmt.setString(2, pkPeExapaper);
			if (pstmt.executeUpdate() != 1) {
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000123"));
			}
		} finally {
			if(pstmt != null) try { pstmt.close(); } catch (Exception e) { Logger.error(e); }
			if(persistence != null) {
				persistence.release();
			}
		}
	}
	
	/**
	 * 从历史卷样创建卷样
	 * @param paperCode
	 * @param paperName
	 * @throws Exception
	 */
	private void createPaperFromHistory(String paperCode, String paperName) throws Exception{
		// Copies the paper behind another employee-paper row, chosen in the create-info record,
		// onto the current employee. It inserts a new pe_paper and pe_doc_paper, rewrites the
		// target pe_exa_paper, and then copies evaluators, indicators and indicator values.
		IPersistenceUpdate pUpdate = PubDelegator.getIPersistenceUpdate();		//更新
		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();//检索
		DoradoContext context = DoradoContext.getContext();
		ViewDataset dsPaperCreateInfo = (ViewDataset) this.getDataset("dsPaperCreateInfo");
		// An empty source key stops the copy before anything is read or written.
		String pkSrcPeExaPaper = dsPaperCreateInfo.getString("PK_PE_EXAPAPER");//源考核人卷样
		if(StringUtils.isEmpty(pkSrcPeExaPaper)) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000124"));
		}
		
		ViewDataset dsExaPaper = (ViewDataset) this.getDataset("dsExaPaper");		//考核人卷样集合
		String pkCorp = (String)context.getAttribute(5, "HRSS_PK_CORP");	//公司主键
		String pkExaminee = (String)context.getAttribute(5, "HRSS_PK_PSNDOC");	//当前员工
		
		//目标考核人卷样
		String pk_pe_exapaper = dsExaPaper.getString("PK_PE_EXAPAPER");
		ExaPaperExtVO exaPaperVO = (ExaPaperExtVO)pRetrieve
			.retrieveByPk(null, ExaPaperExtVO.class, pk_pe_exapaper);
		/*从历史卷样中复制卷样信息*/
		ExaPaperExtVO srcExaPaperVO = (ExaPaperExtVO)pRetrieve
			.retrieveByPk(null, ExaPaperExtVO.class, pkSrcPeExaPaper);
		/* 源考核人卷样，必须指向一个正式卷样 */
		if(StringUtils.isEmpty(srcExaPaperVO.getPk_pe_paper())) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000125"));
		}
		/*创建卷样*/
		PaperVO paperVO = (PaperVO)pRetrieve
			.retrieveByPk(null, PaperVO.class, srcExaPaperVO.getPk_pe_paper());
		paperVO.setApply_obj(3);
		paperVO.setPap_code(paperCode);
		paperVO.setPap_name(paperName);
		paperVO.setPk_corp(pkCorp);
		paperVO.setCreate_node(1);
		paperVO.setPk_src_paper(srcExaPaperVO.getPk_pe_paper());
		pUpdate.insertVO(null, paperVO, null);
		// The key read back from the inserted VO is what the link row and the employee row point
		// at below.
		exaPaperVO.setPk_pe_paper(paperVO.getPk_pe_paper());
		
		//考核对象卷样
		DocPaperVO docPaperVO = new DocPaperVO();
		docPaperVO.setPk_pe_doc(dsExaPaper.getString("PK_PE_DOC"));
		docPaperVO.setPk_pe_paper(paperVO.getPk_pe_paper());
		docPaperVO.setPk_pap_apr(paperVO.getPk_pe_paper());
		docPaperVO.setPk_pap_corp(pkCorp);
		// Unlike createBlankPaper, the department here comes from the session attribute
		// HRSS_PK_DEPT rather than from dsPsnDetail. pk_pap_apr is set to the new paper key.
		docPaperVO.setPk_pap_dept((String)context.getAttribute(5, "HRSS_PK_DEPT"));	//部门主键
		docPaperVO.setPk_pap_psn(pkExaminee);
		docPaperVO.setPap_definish(new UFBoolean('N'));
		docPaperVO.setApr_mode(1);
		pUpdate.insertVO(null, docPaperVO, null);	
		
		//考核人卷样
		exaPaperVO.setPk_pe_doc(dsExaPaper.getString("PK_PE_DOC"));
		// The employee row is reset to an unsubmitted state (apr_status 1, rel_definish "N") and
		// linked to the new paper.
		exaPaperVO.setApr_status(1);
		exaPaperVO.setRel_definish("N");
		exaPaperVO.setPk_pe_paper(paperVO.getPk_pe_paper());
		exaPaperVO.setCreate_node(1);
		exaPaperVO.setPaper_inherit(2);
		exaPaperVO.setExavalue_inherit(2);
		pUpdate.updateVO(null, exaPaperVO, null, null);
		
		/* 复制考评对象及卷样指标信息 */
		copyPaperIndiAndEva(exaPaperVO, srcExaPaperVO, pUpdate, pRetrieve);
		
		/*复制指标值信息*/
		ExaValueVO exaValueVOs[] = (ExaValueVO[])pRetrieve.retrieveByClause(
				null, ExaValueVO.class, "pk_pe_exapaper='" + StringUtils.replace(pkSrcPeExaPaper, "'", "''") + "'");
		if(exaValueVOs != null && exaValueVOs.length > 0) {
			for(ExaValueVO valueVO : exaValueVOs) {
				valueVO.setPk_pe_exapaper(pk_pe_exapaper);
			}
			pUpdate.insertVOArray(null, (SuperVO[]) (Object) exaValueVOs, null);
		}	
	}
	
	/**
	 * 将源卷样的pe_exa_eva、pe_exa_eva_indi、pe_pap_indi中的数据复制到目标卷样下
	 * @param destExaPaper
	 * @param srcExaPaper
	 * @param pUpdate
	 * @param pRetrieve
	 * @throws Exception
	 */
	private void copyPaperIndiAndEva(ExaPaperExtVO destExaPaper, 
			ExaPaperExtVO srcExaPaper, IPersistenceUpdate pUpdate,
			IPersistenceRetrieve pRetrieve) throws Exception {
		
		/*1 获取考评类*/
		ExaEvaVO exaEvaVOs[] = (ExaEvaVO[])pRetrieve.retrieveByClause(null, ExaEvaVO.class, 
				"pk_pe_exapaper='" + srcExaPaper.getPk_pe_exapaper() + "'");
		// Classes defined for the destination plan; rows whose class is not in this set are
		// unlinked below.
		HashSet<String> hsDestEvaClasses = getEvaClasses(destExaPaper.getPk_pe_doc());
		EvaClassPsnVO[] srcEvaClassPsnVOs = HrssPeUtils.getDefDynEvaByDocAndExa(
				srcExaPaper.getPk_corp(), srcExaPaper.getPk_pe_doc()
				, srcExaPaper.getPk_examinee());
		// Source class members keyed by pk_cls_docdef; if two members share a class key, the later
		// one in the array wins.
		HashMap<String, EvaClassPsnVO> hmSrcEvaClasses = new HashMap<String, EvaClassPsnVO>();
		for(EvaClassPsnVO vo : srcEvaClassPsnVOs) {
			hmSrcEvaClasses.put(vo.getPk_cls_docdef(), vo);
		}
		
		//2 重置pe_exa_eva
		String sql = "DELETE FROM pe_exa_eva WHERE pk_pe_exapaper='" + 
			destExaPaper.getPk_pe_exapaper() + "'";
		// The destination's existing evaluator rows are deleted first, so the copy replaces them
		// rather than adding to them.
		pUpdate.executeSQLs(new String[]{sql});
		
		//3 重新计算组织类对象
		for (ExaEvaVO exaEvaVO : exaEvaVOs) {
			// Rows with eva_flag 2 name a class rather than a person. They are resolved to the
			// source class member's person and turned into eva_flag 1 rows. A row whose class has
			// no member is skipped and not copied.
			if (exaEvaVO.getEva_flag() == 2) {
				EvaClassPsnVO evaClassVO = (EvaClassPsnVO)hmSrcEvaClasses.get(exaEvaVO.getPk_cls_docdef());
				if(evaClassVO == null)	//源卷样中找不到对应的考评类时跳过
					continue;
				exaEvaVO.setPk_evaluationer(evaClassVO.getPk_obj());
				exaEvaVO.setPk_psnbasdoc(evaClassVO.getPk_objbasdoc());
				exaEvaVO.setEva_flag(1);
			}
			//类定义是动态存在的，因此如果目标卷样中不包含该类，那么这里卡断类和考评对象的对应关系即可
			if(!hsDestEvaClasses.contains(exaEvaVO.getPk_cls_docdef()))
				exaEvaVO.setPk_cls_docdef(null);
			exaEvaVO.setPk_pe_exapaper(destExaPaper.getPk_pe_exapaper());
			ExaEvaIndiVO exaEvaIndiVOs[] = (ExaEvaIndiVO[])pRetrieve.retrieveByClause(
					null, ExaEvaIndiVO.class, 
					"pk_pe_exaeva='" + exaEvaVO.getPk_pe_exaeva() + "'");
			pUpdate.insertVO(null, exaEvaVO, null);
			for (ExaEvaIndiVO exaEvaIndiVO : exaEvaIndiVOs) {
				exaEvaIndiVO.setPk_pe_exaeva(exaEvaVO.getPk_pe_exaeva());
			}
			pUpdate.insertVOArray(null, (SuperVO[]) (Object) exaEvaIndiVOs, null);
		}
		
		//4 将源卷样的指标复制到pe_pap_indi中，该表是用来作为指标设置页签中指标表格的数据集合(dsTotalIndiTree)
		PapIndiVO indiVOs[] = (PapIndiVO[])pRetrieve.retrieveByClause(
				null, PapIndiVO.class, 
				" pk_pe_paper='" + srcExaPaper.getPk_pe_paper() + "'");
		
		// Each source indicator is repointed at the destination paper and inserted as a new
		// pe_pap_indi row.
		for(PapIndiVO indiVO : indiVOs) {
			indiVO.setPk_pe_paper(destExaPaper.getPk_pe_paper());
		}
		pUpdate.insertVOArray(null, (SuperVO[]) (Object) indiVOs, null);
	}
	
	/**
	 * 获得制定考核对象下的考评类列表
	 * @param pkPeDoc
	 * @return
	 * @throws Exception
	 */
	private HashSet<String> getEvaClasses(String pkPeDoc) throws Exception {
		// Returns the set of pk_cls_docdef values for the plan's evaluation classes; the set is
		// empty when the plan has none. Because of the LEFT JOIN, a plan class with no
		// pe_eva_class match adds a null entry. Duplicate keys collapse into one entry.
		PersistenceManager persistence = PersistenceManager.getInstance();	//持久化管理引擎
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			StringBuilder sbSql = new StringBuilder();						//SQL
			sbSql.append("SELECT pe_eva_class.pk_cls_docdef")
				.append(" FROM pe_doc_evacls ")
				.append(" LEFT JOIN pe_eva_class ")
				.append(" ON pe_eva_class.pk_pe_evaclass=pe_doc_evacls.pk_pe_evaclass ")
				.append(" WHERE pe_doc_evacls.pk_pe_doc=? ");
			Connection conn = persistence.getJdbcSession().getConnection();//数据连接
			pStmt = conn.prepareStatement(sbSql.toString());//语句(执行动态SQL)
			pStmt.setString(1, pkPeDoc);
			rs = pStmt.executeQuery();
			HashSet<String> hsEvaClasses = new HashSet<String>();
			while(rs.next()) {
				hsEvaClasses.add(rs.getString("pk_cls_docdef"));
			}
			return hsEvaClasses;
		} finally {
			if(rs != null) try { rs.close(); } catch (Exception e) { Logger.error(e); }
			if(pStmt != null) try { pStmt.close(); } catch (Exception e) { Logger.error(e); }
			if(persistence != null) {
				persistence.release();
			}
		}
	}
	
	/**
	 * 从绩效档案中创建卷样
	 * @param paperCode
	 * @param paperName
	 * @throws Exception
	 */
	private void createPaperFromDoc(String paperCode, String paperName) throws Exception{
		// Builds the employee's paper from a finished plan paper chosen in the create-info record.
		// It inserts a copy of that paper and a new link row with approval data cleared, repoints
		// the employee row, and then generates evaluators, indicator links and initial values.
		IPersistenceUpdate pUpdate = PubDelegator.getIPersistenceUpdate();					//更新
		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();			//查看
		DoradoContext context = DoradoContext.getContext();
		String pkCorp = (String)context.getAttribute(5, "HRSS_PK_CORP");		//公司主键
		
		ViewDataset dsExaPaper = (ViewDataset) this.getDataset("dsExaPaper");				//卷样集合
		String pkExaminee = (String)context.getAttribute(5, "HRSS_PK_PSNDOC");//当前用户
		
		//源绩效档案
		ViewDataset dsPaperCreateInfo = (ViewDataset) this.getDataset("dsPaperCreateInfo");	//创建信息
		// An empty link key stops the work with the same message as an empty source in
		// createPaperFromHistory.
		String pkDocPaper = dsPaperCreateInfo.getString("PK_PE_DOCPAP");					//配置记录主键
		if(StringUtils.isEmpty(pkDocPaper)) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000124"));
		}
		
		DocPaperVO docPaperVO = (DocPaperVO)pRetrieve
			.retrieveByPk(null, DocPaperVO.class, pkDocPaper);
		//源绩效档案信息必须封印过
		if(!docPaperVO.getPap_definish().booleanValue()) {					//是否完成
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000126"));	
		}
		//以此卷样为指向，来复制指标，
		String pkSrcPePaper = docPaperVO.getPk_pe_paper();							//主键卷样
		
		//复制卷样
		PaperVO paperVO = (PaperVO)pRetrieve
			.retrieveByPk(null, PaperVO.class, docPaperVO.getPk_pe_paper());
		paperVO.setApply_obj(3);
		paperVO.setPap_code(paperCode);
		paperVO.setPap_name(paperName);
		paperVO.setPk_corp(pkCorp);
		paperVO.setPk_src_paper(docPaperVO.getPk_pe_paper());
		paperVO.setCreate_node(1);
		
		pUpdate.insertVO(null, paperVO, null);	
		docPaperVO.setPk_pe_paper(paperVO.getPk_pe_paper());
		
		//创建员工卷样
		String pkPeExapaper = dsExaPaper.getString("PK_PE_EXAPAPER");				//主键卷样
		ExaPaperExtVO exaPaperVO = (ExaPaperExtVO)pRetrieve
			.retrieveByPk(null, ExaPaperExtVO.class, pkPeExapaper);
		exaPaperVO.setPk_pe_paper(paperVO.getPk_pe_paper());
		exaPaperVO.setApply_obj(3);													//卷样所有者：员工
		exaPaperVO.setCreate_node(1);												//创建节点
		// The employee row gets exa_flag 2, loses any earlier submit time, and starts at
		// apr_status 1.
		exaPaperVO.setExa_flag(2);
		exaPaperVO.setRel_definish("N");
		exaPaperVO.setRel_finish_time(null);
		exaPaperVO.setApr_status(1);												//审批状态
		exaPaperVO.setExavalue_inherit(2);
		exaPaperVO.setPaper_inherit(2);
		pUpdate.updateVO(null, exaPaperVO, null, null);
		
		//复制绩效档案，审批定义
		ViewDataset dsPsnDetail = (ViewDataset) this.getDataset("dsPsnDetail");	//申请人员信息（即被考核人）
		// The loaded source link object is reused: it gets the employee's company, department and
		// person, has all approval fields cleared, and is passed to insertVO as the employee's
		// link row.
		docPaperVO.setPk_pap_corp(dsPsnDetail.getString("PK_CORP"));
		docPaperVO.setPk_pap_dept(dsPsnDetail.getString("PK_DEPTDOC"));	
		docPaperVO.setPk_pap_psn((String)context.getAttribute(5, "HRSS_PK_PSNDOC"));	//被考核人
		
		docPaperVO.setApr_mode(1);													//审批方式
		docPaperVO.setPk_pap_apr(null);
		docPaperVO.setPk_curr_apr(null);
		docPaperVO.setPk_last_apr(null);
		docPaperVO.setApr_status(1);
		docPaperVO.setApr_desc(null);
		docPaperVO.setApr_status_time(null);		
		docPaperVO.setPap_definish(new UFBoolean('N'));
		docPaperVO.setPap_finish_time(null);						
		pUpdate.insertVO(null, docPaperVO, null);
		
		/* 复制指标信息、生成相应初始评语 */
		copyIndiAndInitEva(docPaperVO.getPk_pe_doc(), paperVO.getPk_pe_paper(), pkSrcPePaper, 
				exaPaperVO.getPk_pe_exapaper(), pUpdate, pRetrieve);
	}
	/**
	 * 复制指标信息并初始化评估信息，需要同时更新以下几张表：
	 * 		pe_exa_eva，考评类
	 * 		pe_exa_eva_indi，考评类关系表
	 * 		pe_exa_value，指标数据值（包括分值）
	 * @param pkPeDoc
	 * @param pkDestPePaper
	 * @param pkSrcPePaper
	 * @param pkPeExapaper
	 * @param pUpdate
	 * @param pRetrieve
	 * @throws Exception
	 */
	private void copyIndiAndInitEva(String pkPeDoc, String pkDestPePaper, String pkSrcPePaper,
		String pkPeExapaper, IPersistenceUpdate pUpdate, IPersistenceRetrieve pRetrieve) throws Exception {
		
		// Rebuilds the employee paper's evaluators from the plan's dynamic evaluation classes,
		// adds missing evaluator-list rows, and links each qualifying indicator to every
		// evaluator. It also copies the source paper's indicators with their initial values.
		DoradoContext context = DoradoContext.getContext();
		String pkCorp = (String)context.getAttribute(5, "HRSS_PK_CORP");				//公司主键
		String pkExaminee = (String)context.getAttribute(5, "HRSS_PK_PSNDOC");//员工主键
		
		//1 重置pe_exa_eva
		String sql = "DELETE FROM pe_exa_eva WHERE pk_pe_exapaper='" + pkPeExapaper + "'";
		pUpdate.executeSQLs(new String[] { sql });
	
		// 2 以动态组织类为固定配置项,动态组织类人员为单独考核组导入,
		// 即删除原有组与组员数据，然后全部为动态组织（含动态组员）,且忽略外部人员与考核组
		EvaClassPsnVO evaClassPsnVOs[] = HrssPeUtils.getDefDynEvaByDocAndExa(pkCorp, pkPeDoc, pkExaminee, true);
		ExaEvaVO[] exaEvaVOs = new ExaEvaVO[evaClassPsnVOs.length];
		List<EvaListVO> listEvaListVO = new ArrayList<EvaListVO>();
		if(evaClassPsnVOs != null && evaClassPsnVOs.length > 0) {
			for(int i = 0; i < evaClassPsnVOs.length; i ++) {
				EvaClassPsnVO evaClassVO = evaClassPsnVOs[i];
				ExaEvaVO exaEvaVO = new ExaEvaVO();
				exaEvaVO.setPk_pe_exapaper(pkPeExapaper);
				exaEvaVO.setEva_flag(1);
				exaEvaVO.setPk_evaluationer(evaClassVO.getPk_obj());			//考评人
				exaEvaVO.setPk_eva_corp(evaClassVO.getPk_corp());
				exaEvaVO.setPk_eva_history(evaClassVO.getPk_objhistory());
				exaEvaVO.setPk_psnbasdoc(evaClassVO.getPk_objbasdoc());			//考评人的人员基本档案主键
				exaEvaVO.setPk_cls_docdef(evaClassVO.getPk_cls_docdef());
				// A missing weight defaults to 1 and a missing turn defaults to 1. For example, a
				// member with no weight and turn 2 yields weight 1 and turn 2.
				exaEvaVO.setEva_weight(evaClassVO.getEva_weight() == null
						? new UFDouble(1) : evaClassVO.getEva_weight());		//默认为1
				exaEvaVO.setEva_turn(evaClassVO.getEva_turn() == null
						? 1 : evaClassVO.getEva_turn());						//默认为1
				exaEvaVOs[i] = exaEvaVO;
				//非虚拟动态组员时，若评估人清单中尚无记录则生成
				if (!"00000000000000000000".equals(evaClassVO.getPk_objbasdoc())) {
					// An evaluator-list row is queued only when none exists yet for this class and
					// evaluator, so running the copy again does not add list duplicates already in
					// the database.
					EvaListVO evaListVOs[] = (EvaListVO[]) pRetrieve.retrieveByClause(
							null, EvaListVO.class,
							"pk_pe_evaclass='" + evaClassVO.getPk_pe_evaclass()
									+ "' AND pk_evaluationer='"
									+ evaClassVO.getPk_obj() + "'");
					if (evaListVOs == null
							|| evaListVOs.length == 0) {
						EvaListVO evaListVO = new EvaListVO();
						evaListVO.setPk_eva_corp(evaClassVO.getPk_corp());
						evaListVO.setPk_eva_history(evaClassVO.getPk_objhistory());
						evaListVO.setPk_evaluationer(evaClassVO.getPk_obj());
						evaListVO.setPk_pe_evaclass(evaClassVO.getPk_pe_evaclass());
						evaListVO.setPk_psnbasdoc(evaClassVO.getPk_objbasdoc());
						listEvaListVO.add(evaListVO);
					}
				}
			}
			//评估人清单
			pUpdate.insertVOArray(null,  listEvaListVO.toArray(new EvaListVO[0]), null);
			// Evaluator rows are inserted before the indicator loop, because the links built there
			// read each row's pk_pe_exaeva.
			pUpdate.insertVOArray(null, exaEvaVOs, null);
		}
		
		//3 根据pe_pap_indi的指标结构，确定每个评分指标要参与评分的组织
		PapIndiVO indiVOs[] = (PapIndiVO[])pRetrieve.retrieveByClause(
				null, PapIndiVO.class, " pk_pe_paper='" + pkSrcPePaper + "'");
						
		//数值对象
		ExaValueVO exaValueVOs[] = new ExaValueVO[indiVOs.length];
		for(int j = 0; j < indiVOs.length; j ++) {
			PapIndiVO indiVO = indiVOs[j];
			// The copied indicator's weight becomes the source's actual weight.
			indiVO.setIndi_weight(indiVO.getAct_weight());
			indiVO.setPk_pe_paper(pkDestPePaper);
			//构件动态组织指标与分配的组织的参数关系
			if(indiVO.getMark_way() != 4 &&
					indiVO.getMark_way() != 5 &&
					indiVO.getIndi_type() == 3)
			{
				// Only indicators of type 3 whose mark_way is neither 4 nor 5 get links. Each gets
				// one link per evaluator row, carrying that evaluator's weight; with three
				// evaluators, each such indicator gets three links.
				List<ExaEvaIndiVO> listExaEvaIndiVOs = new ArrayList<ExaEvaIndiVO>();
				for(int i = 0; i < exaEvaVOs.length; i ++) {
					ExaEvaVO exaEvaVO = exaEvaVOs[i];
					ExaEvaIndiVO exaEvaIndiVO = new ExaEvaIndiVO();
					exaEvaIndiVO.setPk_pe_exaeva(exaEvaVO.getPk_pe_exaeva());
					exaEvaIndiVO.setPk_indicator(indiVO.getPk_indi_child());
					exaEvaIndiVO.setEva_weight(exaEvaVO.getEva_weight());	//取自exa_eva表
					listExaEvaIndiVOs.add(exaEvaIndiVO);
				}
				pUpdate.insertVOArray(null, listExaEvaIndiVOs.toArray(new ExaEvaIndiVO[0]), null);
			}
			// Every indicator, linked or not, gets one value row holding the source's high, middle
			// and low values, actual weight and remark.
			exaValueVOs[j] = new ExaValueVO();
			exaValueVOs[j].setPk_pe_exapaper(pkPeExapaper);
			exaValueVOs[j].setPk_indi_child(indiVO.getPk_indi_child());
			exaValueVOs[j].setPk_indi_parent(indiVO.getPk_indi_parent());
			exaValueVOs[j].setValue_high(indiVO.getValue_high());
			exaValueVOs[j].setValue_low(indiVO.getValue_low());
			exaValueVOs[j].setValue_middle(indiVO.getValue_middle());
			exaValueVOs[j].setAct_weight(indiVO.getAct_weight());
			exaValueVOs[j].setRemark(indiVO.getRemark());
		}

		//4 将源卷样的指标复制到pe_pap_indi中，
		// 该表是用来作为指标设置页签中指标表格的数据集合(dsTotalIndiTree)。指标权重取源指标的实际权重
		pUpdate.insertVOArray(null, (SuperVO[]) (Object) indiVOs, null);
		// Indicator rows are inserted first and value rows after them.
		pUpdate.insertVOArray(null, (SuperVO[]) (Object) exaValueVOs, null);
	}

	/**
	 * 获取流水号
	 * @param psnCode　员工编号
	 * @param periodCode　周期编号
	 * @return
	 * @throws Exception
	 */
	private int getSerialNumber(String psnCode, String periodCode) throws Exception {
		// Returns the lowest serial not yet used in a code for this employee and period. The
		// matching codes are walked in sorted order while counting from 1, and the loop stops at
		// the first position whose code differs from the expected one. With existing codes ...-01
		// and ...-03, the second position expects -02, sees -03, and returns 2. With -01 and -02,
		// it returns 3. With none, it returns 1.
		int num = 1;
		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve(); 
		PaperVO papers[] = (PaperVO[])pRetrieve.retrieveByClause(null, 
				PaperVO.class, " pap_code LIKE '" + StringUtils.replace(psnCode, "'", "''") + "-"
				+ StringUtils.replace(periodCode, "'", "''") + "-%' ORDER BY pap_code");
		if(papers != null && papers.length > 0) {
			for(PaperVO paper : papers) {
				String paperCode = String.format("%1$s-%2$s-%3$02d", 
						new Object[] {psnCode,periodCode,num});
				// Any code that matches the LIKE pattern but not the exact psnCode-periodCode-NN
				// form also ends the walk at its position.
				if(!paper.getPap_code().equals(paperCode))
					return num;
				num ++;
			}
			return num;
		}
		return num;
	}
	
	/**
	 * 是否允许设置卷样
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void getIsAllowSetPaper(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// Without a plan key nothing is written to the output.
		String pkPeDoc = parameters.getString("PK_PE_DOC");
		if (StringUtils.isEmpty(pkPeDoc)) {
			return;
		}
		String pkExaPaper = parameters.getString("PK_PE_EXAPAPER");

		try {
			// A BusinessException from the paper-setting check or the lookups below sets
			// IS_ALLOW_SET_PAPER to "N". Other exception types propagate to the caller.
			HrssPeUtils.checkPaperSetting(pkExaPaper);
			IPersistenceRetrieve pRetrieve = PubDelegator
					.getIPersistenceRetrieve();
			DocumentVO docVO = (DocumentVO) pRetrieve.retrieveByPk(null,
					DocumentVO.class, pkPeDoc);
			@SuppressWarnings({ "unchecked", "rawtypes" })
			HashMap hm = HrssPeUtils.getParVOs(new DocumentVO[] { docVO },
					"PE-DOC-PARA-010");
			// The map returned by getParVOs is keyed by the parameter code followed by the plan
			// key. When the plan has no value for this parameter, the output is left unset.
			ParValueVO parVO = (ParValueVO) hm.get("PE-DOC-PARA-010"
					+ docVO.getPk_pe_doc());
			if (parVO != null) {
				outParameters
						.setString("IS_ALLOW_SET_PAPER", parVO.getPar_value());
			}
		} catch (BusinessException bex) {
			outParameters.setString("IS_ALLOW_SET_PAPER", "N");
		}

	}
	/**
	 * 删除卷样（删除以下6张表中的数据，并重置pe_exa_paper）
	 * 			pe_exa_eva_indi，卷样下员工指标的关系信息
	 * 			pe_pap_indi，卷样下的定义指标
	 * 			pe_exa_eva，卷样下的评估人信息
	 * 			pe_exa_value，卷样下的指标数据值（分值）
	 * 			pe_doc_paper，卷样的审批信息和状态
	 * 			pe_paper，卷样
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void deletePaper(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// Deletes the paper named by PK_PE_PAPER and the employee-paper data named by
		// PK_PE_EXAPAPER on one connection. It then resets the pe_exa_paper row to a state with no
		// paper (create_node 3, unsubmitted, approval cleared). No statement checks its row count.
		String pkPeExaPaper = parameters.getString("PK_PE_EXAPAPER");		//考核人卷样主键
		HrssPeUtils.checkPaperSetting(pkPeExaPaper);
		
		String pkPePaper = parameters.getString("PK_PE_PAPER");				//卷样主键
		StringBuilder sbSql = new StringBuilder();									//SQL
		PersistenceManager persistence = PersistenceManager.getInstance();			//持久化管理引擎
		PreparedStatement pstmt = null;
		
		try {
			Connection conn = persistence.getJdbcSession().getConnection();			//数据连接
			//删除 pe_exa_eva_indi，卷样下员工指标的关系信息
			sbSql.append("DELETE FROM pe_exa_eva_indi WHERE pk_pe_exaeva IN (SELECT pk_pe_exaeva FROM pe_exa_eva WHERE pk_pe_exapaper=?)");
			pstmt = conn.prepareStatement(sbSql.toString());
			pstmt.setString(1, pkPeExaPaper);
			pstmt.executeUpdate();
			
			//删除 pe_pap_indi，卷样下的定义指标
			sbSql.delete(0, sbSql.length());
			sbSql.append("DELETE FROM pe_pap_indi WHERE pk_pe_paper=?");
			pstmt.close();
			pstmt = conn.prepareStatement(sbSql.toString());
			pstmt.setString(1, pkPePaper);
			pstmt.executeUpdate();
			
			//删除pe_exa_eva，卷样下的评估人信息
			sbSql.delete(0, sbSql.length());
			sbSql.append("DELETE FROM pe_exa_eva WHERE pk_pe_exapaper=?");
			pstmt.close();
			pstmt = conn.prepareStatement(sbSql.toString());
			pstmt.setString(1, pkPeExaPaper);
			pstmt.executeUpdate();
			
			//删除pe_doc_paper，卷样的审批信息和状态
			sbSql.delete(0, sbSql.length());
			sbSql.append("DELETE FROM pe_doc_paper WHERE pk_pe_paper=?");
			pstmt.close();
			pstmt = conn.prepareStatement(sbSql.toString());
			pstmt.setString(1, pkPePaper);
			pstmt.executeUpdate();
			
			sbSql.delete(0, sbSql.length());
			sbSql.append("DELETE FROM pe_paper WHERE pk_pe_paper=?");
			pstmt.close();
			pstmt = conn.prepareStatement(sbSql.toString());
			pstmt.setString(1, pkPePaper);
			pstmt.executeUpdate();
			
			sbSql.delete(0, sbSql.length());
			sbSql.append("DELETE FROM pe_exa_value WHERE pk_pe_exapaper=?");
			pstmt.close();
			pstmt = conn.prepareStatement(sbSql.toString());
			pstmt.setString(1, pkPeExaPaper);
			pstmt.executeUpdate();
			
			sbSql.delete(0, sbSql.length());
			// The employee row is kept but detached from the deleted paper, so a new paper can be
			// created for it afterwards.
			sbSql.append("UPDATE pe_exa_paper SET pk_pe_paper=null,create_node=3,rel_definish='N'")
				.append(",rel_finish_time=null,apr_status=1,apr_status_time=null")
				.append(",pk_curr_apr=null,pk_last_apr=null")
				.append(" WHERE pk_pe_exapaper=?");
			pstmt.close();
			pstmt = conn.prepareStatement(sbSql.toString());
			pstmt.setString(1, pkPeExaPaper);
			pstmt.executeUpdate();
			sbSql.delete(0, sbSql.length());
			
		} finally {
			if(pstmt != null) try { pstmt.close(); } catch (Exception e) { Logger.error(e); }
			if(persistence != null) {
				persistence.release();
			}
		}
	}
	
	/**
	 * 卷样设置控制检测
	 * @param parameters
	 * @param outParameters
	 */
	public void checkPaperSetting(ParameterSet parameters, ParameterSet outParameters) 
			throws Exception {
		// Runs the paper-setting check for the given employee paper with a second argument of
		// false, unlike the one-argument form used by the other actions. Any exception it throws
		// reaches the page.
		String pkExaPaper = parameters.getString("PK_PE_EXAPAPER");		//考核人卷样主键
		HrssPeUtils.checkPaperSetting(pkExaPaper, false);
	}
}
