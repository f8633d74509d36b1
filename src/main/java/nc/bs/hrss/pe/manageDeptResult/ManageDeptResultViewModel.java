/*
 * Serves a page that lists examinees' assessment results under the user's managed department and
 * runs result actions on them: summing, cancelling a sum, freezing, unfreezing, publishing and
 * unpublishing. Loading fills dsScore through a filter built on the server from corp, managed
 * department, name and result status, and sets a needCheck flag on dsDoc. Every action reads the
 * document pk from dsDoc and the rows from dsScore, then re-reads the DocumentVO from persistence.
 * It checks a precondition before calling the result services: parameter PE-DOC-PARA-014 for
 * summing, document status 4 for freezing and publishing. Sum and cancel report rows the service
 * did not accept through the outParameters keys failedNames and failedPks.
 */
package nc.bs.hrss.pe.manageDeptResult;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.pe.pub.HrssPeUtils;
import nc.bs.hrss.pe.pub.PeButtonFactory;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.uap.lock.PKLock;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.pe.pe_004_05.IRstSumService;
import nc.itf.pe.pe_004_07.IEvaResService;
import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.hr.para2.ParValueVO;
import nc.vo.pe.pe_003_01.DocumentVO;
import nc.vo.pe.pe_004_01.ScoreVO;
import nc.vo.pe.pe_pub.CommonVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;

import org.apache.commons.lang.StringUtils;

/**
 * Declares no fields, so the action methods share no state; each one works only on what the view
 * currently holds in dsDoc and dsScore.
 */
public class ManageDeptResultViewModel extends UFViewModel {
	/**
	 * Ignores the factory passed in and registers PeButtonFactory's instance with the base class.
	 * "init" shows most buttons but enables only search and freezeAndRelease, which is enabled
	 * without being in its visible list; "state_has_record" enables exactly what it shows.
	 */
	@Override
	protected void initBillState(ButtonFactory buttonInfo){
		super.initBillState(PeButtonFactory.getInstance());
		BillState bs = new BillState("init");
		bs.addVisibleBtns("search", "rstSum", "cancelRstSum", "freeze", "unfreeze", "publish", "unpublish");
		bs.addEnableBtns("search", "freezeAndRelease");
		this.addBillState(bs);
		
		bs = new BillState("state_has_record");
		bs.addVisibleBtns("search", "rstSum", "cancelRstSum", "freezeAndRelease", "freeze", "unfreeze", "publish", "unpublish");
		// Enabling the visible list itself keeps the two lists in step if a button is added above.
		bs.addEnableBtns(bs.getVisibleBtns());
		this.addBillState(bs);
	}
	
	/**
	 * dsScore is filled before the base load runs. dsDoc gets its flag only afterwards, so
	 * loadDocument can see a record that the base load made current.
	 */
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		if (dataset.getId().equals("dsScore")) {// 加载评估结果数据集
			loadScores(dataset);
		}
		
		super.doLoadData(dataset);
		
		if (dataset.getId().equals("dsDoc")) {
			loadDocument(dataset);
		}
		
	}
	
	/**
	 * 加载考核表信息
	 * @param dataset
	 * @throws Exception
	 */
	private void loadDocument(ViewDataset dataset) throws Exception{
		// With no current document record the method returns without writing needCheck at all.
		DocumentVO docVO = new DocumentVO();
		if (dataset.getCurrent() == null){
			return;
		}
		String pkPeDoc = dataset.getString("pk_pe_doc");
		docVO.setPk_pe_doc(pkPeDoc);
		
		// getParVOs keys its map by parameter code plus document pk, hence the lookup key
		// "PE-DOC-PARA-012" + pkPeDoc. When the parameter is missing, needCheck stays false.
		HashMap mapParam = HrssPeUtils.getParVOs(new DocumentVO[]{docVO}, "PE-DOC-PARA-012");
		ParValueVO parVO = (ParValueVO)mapParam.get("PE-DOC-PARA-012"+pkPeDoc);
		boolean needCheck = false;
		if (parVO != null){
			needCheck = UFBoolean.valueOf(parVO.getPar_value()).booleanValue();
		}
		dataset.setValue("needCheck", needCheck);
		
		
	}

	
	/**
	 * 加载被考核人的信息，
	 * @param dataset
	 * @throws Exception
	 */
	private void loadScores(ViewDataset dataset) throws Exception {
		// If the context attribute enableProfileMaintain equals "Y" in any letter case, the method
		// returns before querying and dsScore stays empty.
		DoradoContext context = DoradoContext.getContext();
		String enableProfileMaintain = (String) context.getAttribute(1, "enableProfileMaintain");
		//如果已经启用登记模式，不在此页面使用
		if ("Y".equalsIgnoreCase(enableProfileMaintain)) {
			return;
		}
		
		
		// Without a document pk in the dataset parameters nothing is loaded.
		String pkDoc = dataset.parameters().getString("PK_PE_DOC");
		if( StringUtils.isEmpty(pkDoc)){
			return ;
		}
		
		// 条件只由服务端拼接，不取前台传入的SQL
		StringBuffer sbCon = new StringBuffer("1=1");
		DocumentVO docVO = (DocumentVO) PubDelegator.getIPersistenceRetrieve().retrieveByPk(null, DocumentVO.class, pkDoc);
		String psnName = dataset.parameters().getString("PSNNAME");
		// 按人员姓名过滤
		if (!StringUtils.isEmpty(psnName) && docVO.getApply_obj()==3) {
			sbCon.append(" AND (bd_psndoc.psnname LIKE '%" + psnName.replace("'", "''") + "%')");
		}
		
		String pkCorp = (String) DoradoContext.getContext().getAttribute(5, "HRSS_PK_CORP");
		if (!StringUtils.isEmpty(pkCorp)) {
			String conditionCorp = " AND (bd_corp.pk_corp = '" + pkCorp + "')";
			sbCon.append(conditionCorp);
		}
		
		//管理部门
		String pkDept = (String) DoradoContext.getContext().getAttribute(5, "HRSS_MNG_PK_DEPT");
		// When deptCode is null, no department filter is added. Otherwise it is matched as a
		// prefix of innercode, so code 0102 matches 0102 and 010203.
		String deptCode = HrssPeUtils.getDeptCodeByPK(pkDept);
		if(null != deptCode){
			String conditionDept = " AND (bd_deptdoc.innercode LIKE '" + deptCode + "%')";
			sbCon.append(conditionDept);
		}
		
		// The IN list is left open here. Both branches below must append the final value plus "))"
		// to close the list and the surrounding AND group.
		sbCon.append(" AND (result_status IN ("
				+1
				+","
				+2
				+","
				+3
				+","
				+4
				+","
				+22);
		
		//要根据是否启用复核判断是否要取回已复核的数据
		boolean needCheck = dataset.parameters().getBoolean("needCheck");
		// needCheck comes from the dataset parameters, not from the dsDoc field set in
		// loadDocument. For example, true yields "AND (result_status IN (1,2,3,4,22,21))" and
		// false ends with ",14))".
		if(needCheck){
			sbCon.append(",").append(21).append("))");
		}else{
			sbCon.append(",").append(14).append("))");
		}
		
	// 设置加载数据变量,准备加载数据
		IEvaResService evaResService = (IEvaResService) NCLocator.getInstance().lookup(IEvaResService.class.getName());
		// The dataset class is set to the pe_004_01 ScoreVO, the one rstSum converts rows back
		// into, even though the query returns pe_004_07 ScoreVO objects.
		dataset.setObjectClazz(ScoreVO.class);
		//考评结果
		nc.vo.pe.pe_004_07.ScoreVO[] scoreVOs = (nc.vo.pe.pe_004_07.ScoreVO[]) evaResService.queryEvaResultData(docVO, null, sbCon.toString());
		dataset.fromDO(scoreVOs);
	}
	
	
	/**
	 * Passes only when parameter PE-DOC-PARA-014 exists for this document and its trimmed value
	 * equals "y", ignoring case. A missing parameter, a null value or any other text throws a
	 * BusinessException with errMsg.
	 */
	private void checkAuthority(DocumentVO docVO, String errMsg) throws Exception{
		
		boolean hasAuthority = false;
		HashMap hm = HrssPeUtils.getParVOs(new SuperVO[]{docVO}, "PE-DOC-PARA-014");
		ParValueVO parVO =(ParValueVO) hm.get("PE-DOC-PARA-014"+docVO.getPk_pe_doc());
		if (parVO != null){
			String val = parVO.getPar_value();
			if (val != null && val.trim().toString().equalsIgnoreCase("y")){
				hasAuthority = true;
			}
		}
		
		if (!hasAuthority){
			BusinessException bexp = new BusinessException(errMsg);
			throw bexp;
		}
	}
	
	/**
	 * 对考核表进行汇总,塞一个考核表的pk
	 */
	public void rstSum(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// Does nothing unless dsScore has a current row and dsDoc holds a non-empty pk. Documents
		// of doc_type 2 go through the gather path and all others through the basic path. Failed
		// rows are named by psnname when apply_obj is 3, otherwise by deptname.
		ViewDataset dsScore = getDataset("dsScore");
		ViewDataset dsDoc = getDataset("dsDoc");
		String pk_pe_doc = dsDoc.getString("pk_pe_doc");
		if (dsScore.getCurrent()!=null && null != pk_pe_doc && !pk_pe_doc.equals(""))
		{	
			DocumentVO docVO = (DocumentVO) PubDelegator.getIPersistenceRetrieve().retrieveByPk(null, DocumentVO.class, pk_pe_doc);
			checkAuthority(docVO, NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000103"));
			
			ArrayList<ScoreVO> scoreVOs = new ArrayList();
			dsScore.setObjectClazz(ScoreVO.class);
			dsScore.toDO(scoreVOs);
			
			ArrayList<SuperVO> failedScores;
			if(docVO.getDoc_type() == 2){
				failedScores = sumGatherDocScore(pk_pe_doc, scoreVOs);
			}else{
				failedScores = sumBasicDocScore(pk_pe_doc, scoreVOs);
			}
				
			if(docVO.getApply_obj() == 3){
				processReturnObj(outParameters, failedScores, "psnname");
			}else{
				processReturnObj(outParameters, failedScores, "deptname");
			}
		}
	}
	
	/**
	 * Copies each row into a GatherRstVO carrying document pk, original score, examinee and score
	 * pk. psnname and deptname are added as attributes so processReturnObj can name failed rows.
	 */
	private ArrayList<SuperVO> sumGatherDocScore(String pk_pe_doc, ArrayList<ScoreVO> scoreVOs) throws Exception{
		DoradoContext dc = DoradoContext.getContext();
		String pkPsndoc = (String) dc.getAttribute("HRSS_PK_PSNDOC");// 人员
		
		GatherRstVO[] gatherRstVOs = new GatherRstVO[scoreVOs.size()];
		for (int i = 0; i < scoreVOs.size(); i++){
			ScoreVO score = scoreVOs.get(i);
			GatherRstVO grvo = new GatherRstVO();
			gatherRstVOs[i] = grvo;
			grvo.setPk_pe_doc(pk_pe_doc);
			grvo.setOri_score(score.getOri_score());
			grvo.setPk_examinee(score.getPk_examinee());
			grvo.setPk_pe_score(score.getPk_pe_score());
			grvo.setAttributeValue("psnname", score.getPsnname());
			grvo.setAttributeValue("deptname", score.getDeptname());
		}
		IRstSumService rstSumService = (IRstSumService) NCLocator.getInstance().lookup(IRstSumService.class.getName());
		
		//先对分数判断是否有基础表未汇总数据
		CommonVO[] vos = rstSumService.baseDocFromGather(pk_pe_doc, pkPsndoc, true);
		// Any base documents still unsummed abort the sum. Their doc_name values are joined with
		// commas and the trailing comma is cut, so A and B give "A,B".
		if(vos!=null && vos.length>0){
			String docnames = "";
			for(int i=0;i<vos.length;i++){
				docnames = docnames +vos[i].getAttributeValue("doc_name")+",";
			}
			docnames = docnames.substring(0,docnames.length()-1);
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000104") + "\n"+ docnames);

		}
		
		
		FuncParser fp = new FuncParser(true, HrssPeUtils.getBfpsBusinessFuncParser_sql());
		SuperVO[] returnScoreVOs = rstSumService.rstSumGatherDoc(gatherRstVOs, pk_pe_doc, fp);
		
		
		//将汇总未成功的数据取出 并在出参中返回
		ArrayList<SuperVO> failedScores = new ArrayList<SuperVO>();
		Integer resultStatus;
		for (SuperVO aScore : returnScoreVOs) {
        	resultStatus = (Integer) aScore.getAttributeValue("result_status");
         	// Comparing from Integer.valueOf(4) makes a null result_status count as failed instead
         	// of throwing.
         	if (!Integer.valueOf(4).equals(resultStatus)){
         		failedScores.add(aScore);
         	}
    	}
		return failedScores;
	}
	
	private ArrayList<SuperVO> sumBasicDocScore(String pk_pe_doc, ArrayList<ScoreVO> scoreVOs) throws Exception{
			// 确定业务对象，进行汇总
			IRstSumService rstSumService = (IRstSumService) NCLocator.getInstance().lookup(IRstSumService.class.getName());
			FuncParser fp = new FuncParser(true, HrssPeUtils.getBfpsBusinessFuncParser_sql());
			// The rows are passed to the service unchanged, and any row whose result_status is not
			// 4 afterwards is reported as failed.
			SuperVO[] returnScoreVOs = rstSumService.rstSum(pk_pe_doc, scoreVOs.toArray(new ScoreVO[0]), fp);
			
			//将汇总未成功的数据取出 并在出参中返回
			ArrayList<SuperVO> failedScores = new ArrayList<SuperVO>();
			Integer resultStatus;
			for (SuperVO aScore : returnScoreVOs) {
            	resultStatus = (Integer) aScore.getAttributeValue("result_status");
            	if (resultStatus.intValue() != 4){
            		failedScores.add(aScore);
            	}
        	}
			return failedScores;
	}
	
	/**
	 * 对考核表进行取消汇总,塞一个考核表的pk
	 */
	@SuppressWarnings("unchecked")
	public void cancelRstSum(ParameterSet parameters, ParameterSet outParameters) throws Exception{
		// Uses the same guard and authority check as rstSum, with its own message. After
		// cancelling, a row counts as done if its status is 1, 2, 3 or 4; for example a row left
		// at 22 lands in failedNames.
		ViewDataset dsScore = getDataset("dsScore");
		ViewDataset dsDoc = getDataset("dsDoc");
		String pk_pe_doc = dsDoc.getString("pk_pe_doc");
		if (dsScore.getCurrent()!=null && null != pk_pe_doc && !pk_pe_doc.equals(""))
		{	
			DocumentVO docVO = (DocumentVO) PubDelegator.getIPersistenceRetrieve().retrieveByPk(null, DocumentVO.class, pk_pe_doc);
			checkAuthority(docVO, NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000105"));
			
			ArrayList<ScoreVO> scoreVOs = new ArrayList();
			dsScore.setObjectClazz(ScoreVO.class);
			dsScore.toDO(scoreVOs);
				
			IRstSumService rstSumService = (IRstSumService) NCLocator.getInstance().lookup(IRstSumService.class.getName());
			SuperVO[] returnScoreVOs = rstSumService.cancelRstSum(pk_pe_doc, scoreVOs.toArray(new ScoreVO[0]));
			
			//将取消汇总未成功的数据取出 并在出参中返回
			ArrayList<SuperVO> failedScores = new ArrayList<SuperVO>();
			Integer resultStatus;
			for (SuperVO aScore : returnScoreVOs) {
            	resultStatus = (Integer) aScore.getAttributeValue("result_status");
            	if (resultStatus.intValue() != 4 &&
            			resultStatus.intValue() != 3 &&
            			resultStatus.intValue() != 1 &&
            			resultStatus.intValue() != 2){
            		failedScores.add(aScore);
            	}
        	}
			
			if(docVO.getApply_obj() == 3){
				processReturnObj(outParameters, failedScores, "psnname");
			}else{
				processReturnObj(outParameters, failedScores, "deptname");
			}
		}
	}
	
	/**
	 * Allowed only while the document status is 4. Before freezing, the score pks are checked
	 * against PKLock, and the first locked row found is reported by its examinee name via
	 * getObjName.
	 */
	public void freeze(ParameterSet parameters, ParameterSet outParameters) throws Exception{
		ViewDataset dsScore = getDataset("dsScore");
		ViewDataset dsDoc = getDataset("dsDoc");
		String pk_pe_doc = dsDoc.getString("pk_pe_doc");
		if (dsScore.getCurrent()!=null && null != pk_pe_doc && !pk_pe_doc.equals(""))
		{	
			DocumentVO docVO = (DocumentVO) PubDelegator.getIPersistenceRetrieve().retrieveByPk(null, DocumentVO.class, pk_pe_doc);
			if (docVO.getDoc_status() != 4){// 只有当考核表状态为结果汇总时可以进行冻结/发布
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000106"));
			}
			
			ArrayList<nc.vo.pe.pe_004_07.ScoreVO> scoreVOs = new ArrayList();
			dsScore.setObjectClazz(nc.vo.pe.pe_004_07.ScoreVO.class);
			dsScore.toDO(scoreVOs);
			// Keyed by pk_pe_score so a locked pk can be traced back to its row. Duplicate pks
			// keep the last row, and a null pk would make Hashtable throw NullPointerException.
			Map<String, nc.vo.pe.pe_004_07.ScoreVO> pkMap = new Hashtable();

			int length = scoreVOs.size();
			for (int i=0; i<length; i++){
				nc.vo.pe.pe_004_07.ScoreVO svo = scoreVOs.get(i);
				pkMap.put(svo.getPk_pe_score(), svo);
			}

			PKLock lock = PKLock.getInstance();
			String[] lockedPks = HrssPeUtils.checkLock(lock, (Map) pkMap);

			if (lockedPks != null && lockedPks.length > 0){
				String errMsg = nc.vo.pe.pe_004_07.ScoreVO.getObjName(docVO.getApply_obj(), pkMap.get(lockedPks[0]))
								+ NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000107");
				throw new BusinessException(errMsg);
			}

			// 获得考评结果service,第一个参数是考核表pk,第二个参数是scoreVO数组
			IEvaResService evaResService = (IEvaResService) NCLocator.getInstance().lookup(IEvaResService.class.getName());
			// The final true asks the service to freeze. A false return becomes a
			// BusinessException rather than a silent no-op.
			if (!evaResService.freezeOrDeFreezeScoreVOs(docVO.getPk_pe_doc(), scoreVOs.toArray(new nc.vo.pe.pe_004_07.ScoreVO[0]), true)){
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000108"));
			}
		}else{
			return;
		}
	}
	
	/**
	 * 解冻
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void unfreeze(ParameterSet parameters, ParameterSet outParameters) throws Exception{
		// Mirrors freeze with false as the flag, but runs no PKLock check before calling the
		// service.
		ViewDataset dsScore = getDataset("dsScore");
		ViewDataset dsDoc = getDataset("dsDoc");
		String pk_pe_doc = dsDoc.getString("pk_pe_doc");
		if (dsScore.getCurrent()!=null && null != pk_pe_doc && !pk_pe_doc.equals(""))
		{	
			DocumentVO docVO = (DocumentVO) PubDelegator.getIPersistenceRetrieve().retrieveByPk(null, DocumentVO.class, pk_pe_doc);
			if (docVO.getDoc_status() != 4){// 只有当考核表状态为结果汇总时可以进行冻结/解冻
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000109"));
			}
			
			ArrayList<nc.vo.pe.pe_004_07.ScoreVO> scoreVOs = new ArrayList();
			dsScore.setObjectClazz(nc.vo.pe.pe_004_07.ScoreVO.class);
			dsScore.toDO(scoreVOs);
			
			// 获得考评结果service									
			IEvaResService evaResService = (IEvaResService) NCLocator.getInstance().lookup(IEvaResService.class.getName());
			if (!evaResService.freezeOrDeFreezeScoreVOs(docVO.getPk_pe_doc(), scoreVOs.toArray(new nc.vo.pe.pe_004_07.ScoreVO[0]), false)){
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000110"));
			}
		}else{
			return;
		}
	}
	/**
	 * 发布
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void publish(ParameterSet parameters, ParameterSet outParameters) throws Exception{
		// Same status-4 guard as freeze. releaseOrDeRelease with true publishes the rows, and a
		// false return is raised as an error.
		ViewDataset dsScore = getDataset("dsScore");
		ViewDataset dsDoc = getDataset("dsDoc");
		String pk_pe_doc = dsDoc.getString("pk_pe_doc");
		if (dsScore.getCurrent()!=null && null != pk_pe_doc && !pk_pe_doc.equals(""))
		{	
			DocumentVO docVO = (DocumentVO) PubDelegator.getIPersistenceRetrieve().retrieveByPk(null, DocumentVO.class, pk_pe_doc);
			if (docVO.getDoc_status() != 4){// 只有当考核表状态为结果汇总时可以进行冻结/发布
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000111"));
			}
			
			ArrayList<nc.vo.pe.pe_004_07.ScoreVO> scoreVOs = new ArrayList();
			dsScore.setObjectClazz(nc.vo.pe.pe_004_07.ScoreVO.class);
			dsScore.toDO(scoreVOs);
			
			// 获得考评结果service									
			IEvaResService evaResService = (IEvaResService) NCLocator.getInstance().lookup(IEvaResService.class.getName());
			if (!evaResService.releaseOrDeRelease(docVO.getPk_pe_doc(), scoreVOs.toArray(new nc.vo.pe.pe_004_07.ScoreVO[0]), true)){
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000112"));
			}
		}else{
			return;
		}
	}
	
	/**
	 * 取消发布
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void unpublish(ParameterSet parameters, ParameterSet outParameters) throws Exception{
		// Passes false to releaseOrDeRelease to withdraw publication. It keeps the status-4 guard
		// and raises an error when the service returns false.
		ViewDataset dsScore = getDataset("dsScore");
		ViewDataset dsDoc = getDataset("dsDoc");
		String pk_pe_doc = dsDoc.getString("pk_pe_doc");
		if (dsScore.getCurrent()!=null && null != pk_pe_doc && !pk_pe_doc.equals(""))
		{	
			DocumentVO docVO = (DocumentVO) PubDelegator.getIPersistenceRetrieve().retrieveByPk(null, DocumentVO.class, pk_pe_doc);
			if (docVO.getDoc_status() != 4){// 只有当考核表状态为结果汇总时可以进行取消发布
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000113"));
			}
			
			ArrayList<nc.vo.pe.pe_004_07.ScoreVO> scoreVOs = new ArrayList();
			dsScore.setObjectClazz(nc.vo.pe.pe_004_07.ScoreVO.class);
			dsScore.toDO(scoreVOs);
			
			// 获得考评结果service									
			IEvaResService evaResService = (IEvaResService) NCLocator.getInstance().lookup(IEvaResService.class.getName());
			if (!evaResService.releaseOrDeRelease(docVO.getPk_pe_doc(), scoreVOs.toArray(new nc.vo.pe.pe_004_07.ScoreVO[0]), false)){
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000114"));
			}
			
		}else{
			return;
		}
	}
	
	/**
	 * Leaves outParameters untouched for a null or empty list. Otherwise each entry is prefixed
	 * with a comma and the first character is deleted, so names A and B give ",A,B" and then
	 * "A,B". Pks are built in the same loop, so the nth name pairs with the nth pk.
	 */
	private void processReturnObj(ParameterSet outParameters, ArrayList<SuperVO> vos, String examineeDescField){
		//塞出参数，用于提取不能汇总或取消汇总的被考核对象
		if(vos!=null&&vos.size()>0){
			StringBuilder sbFailedNames = new StringBuilder();
			StringBuilder sbFailedPks = new StringBuilder();
			
			for (SuperVO vo : vos) {
				sbFailedNames.append(",").append(vo.getAttributeValue(examineeDescField)) ;
				sbFailedPks.append(",").append(vo.getPrimaryKey());
			}
			
			sbFailedNames.delete(0, 1);
			sbFailedPks.delete(0, 1);
			
			outParameters.setString("failedNames", sbFailedNames.toString());
			outParameters.setString("failedPks", sbFailedPks.toString());
		}
	}
}
