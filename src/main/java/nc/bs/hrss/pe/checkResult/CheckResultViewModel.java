/*
 * Backs a page where an approver reviews the score records waiting for them. It loads those
 * records, checks them against forced-distribution settings, runs the distribution, and saves
 * adjusted scores. It also approves or returns records, computes a grade and coefficient for a
 * score, and notifies each next approver. validateFD and loadGrpDist share state through a
 * session-scope map under HRSS_PE_FD_GROUP. validateFD must run first to fill it, and loadGrpDist
 * reads it once and removes it. forcedDistribute then reads the dsGrpDistInfo records that
 * distMonitorToDataset built, relying on the is_main_item flag set on the first row of each group.
 * Most server calls return BusinessException messages by resource key, while approve and unapprove
 * report failures through the errMsg output parameter instead of throwing.
 */
package nc.bs.hrss.pe.checkResult;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.pe.pub.HrssPeUtils;
import nc.bs.hrss.pe.pub.PeButtonFactory;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.utils.ResHelper;
import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.frame.IPersistenceUpdate;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.tools.IURLDirect;
import nc.itf.pe.PEDelegator;
import nc.itf.pe.formula.ICalculateService;
import nc.itf.pe.notice.IHRNoticeDeliver;
import nc.itf.pe.pe_003_02.IEvaObjSetService;
import nc.itf.pe.pe_004_06.IExamResultCheckService;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.bd.b06.PsndocVO;
import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.pe.formula.ICalculationParas;
import nc.vo.pe.notice.NoticeVO;
import nc.vo.pe.pe_001_02.ScoGradeVO;
import nc.vo.pe.pe_001_02.ScoGrdItemVOExt;
import nc.vo.pe.pe_003_01.DocumentVOExt;
import nc.vo.pe.pe_003_02.DocExaGrpDistVO;
import nc.vo.pe.pe_003_02.DocExagrpVO;
import nc.vo.pe.pe_004_01.ScoreVO;
import nc.vo.pe.pe_004_05.ScoreCoefVO;
import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pe.pe_004_11.DistMonitorVO;
import nc.vo.pe.pe_004_11.StatisticPubVO;
import nc.vo.pe.pe_interface.ReturnObject;
import nc.vo.pe.pe_pub.CommonValue;
import nc.vo.pe.pe_pub.ScoreUtils;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDouble;

import org.apache.commons.lang.StringUtils;

/**
 * View model whose public methods take a ParameterSet and write results into outParameters. Each
 * method works on the datasets registered for the page, mainly dsScoApr, dsGrpDistInfo,
 * dsDocDistInfo, dsDoc and dsStat.
 */
public class CheckResultViewModel extends UFViewModel {
	/**
	 * Session key (scope 5) for the per-group distribution monitor map that validateFD stores and
	 * loadGrpDist consumes and deletes.
	 */
	private static final String HRSS_PE_FD_GROUP = "HRSS_PE_FD_GROUP";
	/**
	 * Result codes of checkDocAprGradeByFD. checkAprGradeByFD sorts documents into message lists
	 * by them, and checkPreTurnFD treats only CHECK_RESULT_OK as confirming.
	 */
	private static final int CHECK_RESULT_OK = 0;
	private static final int CHECK_RESULT_NEEDCONFIRM = 1;
	private static final int CHECK_RESULT_ERROR = 2;
	/**
	 * CHECK_RESULT_UNENOUGH is assigned after the pass/fail result, so it replaces NEEDCONFIRM or
	 * ERROR for the same document.
	 */
	private static final int CHECK_RESULT_UNENOUGH = 3;

	/**
	 * 设置按钮组的显示
	 * 
	 * @param buttonFactory
	 */
	protected void initBillState(ButtonFactory buttonFactory) {
		// The parent always receives the PeButtonFactory singleton, whatever factory was passed
		// in.
		super.initBillState(PeButtonFactory.getInstance());

		// The base state lists every button of the list screen as visible and gives no enabled
		// list of its own; the other init_* states copy its visible set.
		BillState state_init = new BillState("init");

		state_init.addVisibleBtns(new String[] { "edit", PeButtonFactory.MOD_INDI_RST,
				PeButtonFactory.FORCE_DISTRIBUTE, "peStat", "viewTurnResult", PeButtonFactory.PE_APPROVE,
				PeButtonFactory.PE_UNAPPROVE, "approveNote", "gather_detail", "save", "cancel" });
		this.addBillState(state_init);

		BillState state_init_has_rec = new BillState("init_has_rec");
		// Copying the visible list keeps the toolbar layout identical across init_* states, so
		// they differ only in which buttons are enabled.
		state_init_has_rec.addVisibleBtns(state_init.getVisibleBtns());
		state_init_has_rec.addEnableBtns(new String[] { "edit", PeButtonFactory.MOD_INDI_RST,
				PeButtonFactory.FORCE_DISTRIBUTE, "peStat", "viewTurnResult", PeButtonFactory.PE_APPROVE,
				PeButtonFactory.PE_UNAPPROVE, "approveNote" });
		this.addBillState(state_init_has_rec);

		// Edit state: only save and cancel are enabled.
		BillState state_init_edit = new BillState("init_edit");
		state_init_edit.addVisibleBtns(state_init.getVisibleBtns());
		state_init_edit.addEnableBtns(new String[] { "save", "cancel" });
		this.addBillState(state_init_edit);

		// Approved state enables the same buttons as init_has_rec except edit.
		BillState state_init_approved = new BillState("init_approved");
		state_init_approved.addVisibleBtns(state_init.getVisibleBtns());
		state_init_approved.addEnableBtns(new String[] { PeButtonFactory.MOD_INDI_RST, "viewTurnResult",
				PeButtonFactory.FORCE_DISTRIBUTE, "peStat", PeButtonFactory.PE_APPROVE,
				PeButtonFactory.PE_UNAPPROVE, "approveNote" });
		this.addBillState(state_init_approved);

		// Per-record evaluation state; every visible button is also enabled.
		BillState state_indi = new BillState("evaluate");
		state_indi.addVisibleBtns(new String[] { "save", "viewTurnResult", "moveFirst", "movePrev", "moveNext",
				"moveLast", "return" });
		state_indi.addEnableBtns(state_indi.getVisibleBtns());
		this.addBillState(state_indi);

		// Read-only evaluation state shows the same buttons, but its enabled list leaves out save.
		BillState state_indi_readOnly = new BillState("evaluate_readOnly");
		state_indi_readOnly.addVisibleBtns(state_indi.getVisibleBtns());
		state_indi_readOnly.addEnableBtns(new String[] { "view", "viewTurnResult", "moveFirst", "movePrev",
				"moveNext", "moveLast", "return" });
		this.addBillState(state_indi_readOnly);
	}

	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		// Custom loaders run first, picked by dataset id; the group and document distribution
		// datasets are skipped while getState() is 1. The parent doDoLoadData runs in every case
		// afterwards.
		if (dataset.getId().equals("dsScoApr")) {
			loadScoAppr(dataset);
		} else if (dataset.getId().equals("dsGrpDistInfo") && getState() != 1) {
			loadGrpDist(dataset);
		} else if (dataset.getId().equals("dsDocDistInfo") && getState() != 1) {
			loadDocDist(dataset);
		} else if (dataset.getId().equals("dsStat")) {
			loadStat(dataset);
		}

		super.doLoadData(dataset);
	}

	private void loadScoAppr(ViewDataset dataset) throws Exception {
		// 是否已经客户化
		DoradoContext context = DoradoContext.getContext();
		// Scope-1 attribute; when it is "Y" (any case) the method returns without putting rows
		// into the dataset.
		String enableProfileMaintain = (String) context.getAttribute(1, "enableProfileMaintain");
		if ("Y".equalsIgnoreCase(enableProfileMaintain)) {
			return;
		}

		ParameterSet parameters = dataset.parameters();

		// The approver key comes from session scope 5; when it is empty nothing is queried.
		String pk_apr = (String) context.getAttribute(5, "HRSS_PK_PSNBASDOC");
		if (StringUtils.isEmpty(pk_apr)) {
			return;
		}

		String pk_doc = parameters.getString("pk_pe_doc");// 文档主键
		String pk_pe_exa_group = parameters.getString("pk_pe_exa_group");// 考核组
		String pk_period = parameters.getString("pk_period");// 考核期

		// Defaults used when the parameter is blank: status 1 and apply object 3.
		int apr_status = 1;
		if (!StringUtils.isEmpty(parameters.getString("apr_status"))) {
			apr_status = parameters.getInt("apr_status");// 审批状态
		}
		int apply_obj = 3;
		if (!StringUtils.isEmpty(parameters.getString("apply_obj"))) {
			apply_obj = parameters.getInt("apply_obj");// 申请对象
		}

		// The WHERE fragment always limits to doc_status=4 and the chosen apply_obj. Optional
		// filters are appended only for non-empty parameters, each with single quotes doubled, so
		// an input like a'b becomes 'a''b'.
		StringBuilder sbCondition = new StringBuilder();
		sbCondition.append(" doc.doc_status=4");
		sbCondition.append(" AND doc.apply_obj=").append(apply_obj);

		if (!StringUtils.isEmpty(pk_doc)) {
			sbCondition.append(" AND s.pk_pe_doc='").append(StringUtils.replace(pk_doc, "'", "''")).append("'");
		}
		if (!StringUtils.isEmpty(pk_pe_exa_group)) {
			sbCondition.append(" AND s.pk_pe_exagroup='").append(StringUtils.replace(pk_pe_exa_group, "'", "''"))
					.append("'");
		}
		// 若考核期为空，则查询所有考核期
		if (!StringUtils.isEmpty(pk_period)) {
			sbCondition.append(" AND pe_period.pk_period='").append(StringUtils.replace(pk_period, "'", "''"))
					.append("'");
		}

		// 0：全部
		if (apr_status != 0) {
			if (apr_status == 1) {
				sbCondition.append(" AND (ap.apr_status=1 or ap.apr_status=2)");
			} else {
				sbCondition.append(" AND ap.apr_status=").append(apr_status);
			}
		}

		IExamResultCheckService examCheckService = PEDelegator.getExamResultCheckService();

		// The service receives the approver key and apply object separately from the built
		// condition, and the returned array becomes the dataset rows.
		ScoAprVO[] scoAprs = examCheckService.getScoAprVOArrayByWhereSql(null, pk_apr, apply_obj, sbCondition.toString());

		dataset.fromDO(scoAprs);
	}

	/**
	 * 强制分布触发之前进行强制分布前的检查
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void validateFD(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		// A map left over from an earlier run is cleared first, so a validation that throws leaves
		// nothing for loadGrpDist to show.
		context.removeAttribute(5, HRSS_PE_FD_GROUP);

		ViewDataset dsScoApr = this.getDataset("dsScoApr");
		// A current record is required, because the approver key is read from it.
		if (dsScoApr.getCurrent() == null) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000618"));
		}

		String pkPeDoc = parameters.getString("PK_PE_DOC");

		// Validation covers every record in the dataset, not only the current one.
		List<ScoAprVO> listAllScoAprVOs = dsScoApr.toDO();

		List<ScoAprVO> listGrpScoAprs = null;

		IExamResultCheckService resultCheckService = PEDelegator.getExamResultCheckService();
		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();

		String pkApr = dsScoApr.getCurrent().getString("pk_approver");
		// The record's approver key is resolved to a person document, whose basic-doc key is used
		// for the count and checks below.
		PsndocVO psnDoc = pRetrieve.retrieveByPk(null, PsndocVO.class, pkApr);
		if (psnDoc == null) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000619"));
		}
		String aprBasDoc = psnDoc.getPk_psnbasdoc();

		DistMonitorVO[] grpDistMonitors = null;

		HashMap<String, DistMonitorVO[]> hmAllGrpDistMonitorVO = new HashMap<String, DistMonitorVO[]>();

		DocumentVOExt docVO = pRetrieve.retrieveByPk(null, DocumentVOExt.class, pkPeDoc);

		// The document must have a grade scheme with at least one grade item (see checkDocGrade).
		if (!checkDocGrade(docVO)) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000115")
					+ docVO.getDoc_name()
					+ NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000620"));
		}

		// Records are bucketed by exam group, and each bucket is compared with that group's
		// monitor data.
		HashMap<String, List<ScoAprVO>> hmGrpScoAprs = splitByGroup(listAllScoAprVOs);

		// The count mode decides which check applies. With -1, each group's size is checked
		// against its monitor; with a value above -1, only the document-wide total is checked
		// after the loop.
		int examCountOfApr = resultCheckService.getExamCountByDocPKAndAprBasPK(pkPeDoc, aprBasDoc);

		StringBuilder sbErrorGroup = new StringBuilder();
		Iterator<String> itGrp = hmGrpScoAprs.keySet().iterator();
		while (itGrp.hasNext()) {
			String pkPeExagroup = itGrp.next();

			listGrpScoAprs = hmGrpScoAprs.get(pkPeExagroup);

			grpDistMonitors = PEDelegator.getEvaObjSetService().getDistMonitorInfoByGroup(pkPeDoc, pkPeExagroup);
			// Groups without monitor rows are neither rejected nor added to the monitor map, so
			// loadGrpDist shows nothing for them.
			if (grpDistMonitors == null || grpDistMonitors.length == 0) {
				// 没有分布处理
			} else {
				// The expected member count is read from the first monitor row of the group.
				int supposedCount = grpDistMonitors[0].getObj_count().intValue();
				// Example: obj_count 5, 4 records in the group, count mode -1. The group's
				// formatted name goes into the error list, and the group is dropped.
				if (listGrpScoAprs.size() != supposedCount && examCountOfApr == -1) {
					String fullGrpName = grpDistMonitors[0].getGrp_name()
							+ MessageFormat.format(
									ResHelper.getString("hrss_pe", "HRSS-PE-000621"),
									docVO.getDoc_name());
					if (sbErrorGroup.length() == 0) {
						sbErrorGroup.append(fullGrpName);
					} else {
						sbErrorGroup.append(",").append(fullGrpName);
					}
					// Removing through the iterator takes the group out of hmGrpScoAprs itself, so
					// the emptiness check below sees it.
					itGrp.remove();
				} else {// 考核组的考核结果的强制分布检查通过，将其放到分布中组分布监控中去
					hmAllGrpDistMonitorVO.put(pkPeExagroup, grpDistMonitors);
				}
			}
		}
		// In document mode with document-level distribution switched on, the total record count
		// must equal the count from the service. Example: 12 expected but 10 loaded throws.
		if(examCountOfApr > -1 && docVO.getForce_dist_way().intValue() != 0) {// 所有的参与人都返回后才可以进行分布(强制分布)
			if (listAllScoAprVOs.size() != examCountOfApr) {
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000622"));
			}
		}
		// All rejected group names are reported in one exception, joined by commas.
		if (sbErrorGroup.length() > 0) {
			String sbErrMsg = MessageFormat
					.format(ResHelper.getString("hrss_pe", "HRSS-PE-000624"), sbErrorGroup);
			throw new BusinessException(sbErrMsg);
		}
		if(hmGrpScoAprs.isEmpty()){
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000625"));
		}

		// The count is returned to the page, and the accepted groups' monitors are parked in
		// session scope 5 for the next load of dsGrpDistInfo.
		outParameters.setInt("EXAM_COUNT_OF_APR", examCountOfApr);
		context.setAttribute(5, HRSS_PE_FD_GROUP, hmAllGrpDistMonitorVO);
	}

	/**
	 * Returns false when the document has no grade scheme (looked up with flag 2) or the scheme
	 * has no grade items; otherwise returns true.
	 */
	private boolean checkDocGrade(DocumentVOExt docVO) throws Exception{
		ScoGradeVO gVO = PEDelegator.getDocService().findGradeByDoc(docVO.getPk_pe_doc(), 2);
		if(gVO==null){
			return false;
		}
		
		// 检查等级方案是否维护了等级项
		ScoGrdItemVOExt[] grdItems = PEDelegator.getDocService().findGrdItemByGrade(gVO.getPrimaryKey());
		if(grdItems == null || grdItems.length==0){
			return false;
		}
		
		return true;
	}
	
	/**
	 * 加载各考核组的强制分布信息
	 * 
	 * @param dataset
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void loadGrpDist(ViewDataset dataset) throws Exception {
		// Reads the map that validateFD stored. The finally block deletes it even on early return
		// or error, so each validation feeds at most one load.
		DoradoContext context = DoradoContext.getContext();
		try {
			HashMap<String, DistMonitorVO[]> hmGrpDistMonitor = (HashMap<String, DistMonitorVO[]>) context
					.getAttribute(5, HRSS_PE_FD_GROUP);
			if (hmGrpDistMonitor == null) {
				return;
			}
			// 将分布监控信息放至dataset中
			distMonitorToDataset(dataset, hmGrpDistMonitor);
		} finally {
			context.removeAttribute(5, HRSS_PE_FD_GROUP);
		}
	}

	/**
	 * 加载考评对象的强制分布信息
	 * 
	 * @param dsDocDistInfo
	 * @throws Exception
	 */
	private void loadDocDist(ViewDataset dsDocDistInfo) throws Exception {
		// The approver comes from the dataset parameter here, not from the session, and is mapped
		// to its basic-doc key before the monitors are fetched.
		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
		
		String pkApr = dsDocDistInfo.parameters().getString("pk_approver");
		PsndocVO psnDoc = pRetrieve.retrieveByPk(null, PsndocVO.class, pkApr);
		if (psnDoc == null) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000619"));
		}
		String aprBasDoc = psnDoc.getPk_psnbasdoc();
		
		String pkPeDoc = dsDocDistInfo.parameters().getString("PK_PE_DOC");

		DistMonitorVO[] monitorVOs = PEDelegator.getEvaObjSetService().getDistMonitorByDocPK(pkPeDoc,aprBasDoc);

		// A one-entry map keyed by document key lets the group-oriented distMonitorToDataset fill
		// the dataset for the whole document.
		HashMap<String, DistMonitorVO[]> hmDocDistMonitor = new HashMap<String, DistMonitorVO[]>();
		hmDocDistMonitor.put(pkPeDoc, monitorVOs);

		// 将分布监控信息放至dataset中
		distMonitorToDataset(dsDocDistInfo, hmDocDistMonitor);
	}

	/**
	 * 将分布监控信息放至dataset中
	 * 
	 * @param dataset
	 * @param hmDistMonitor
	 * @throws Exception
	 */
	private void distMonitorToDataset(ViewDataset dataset, HashMap<String, DistMonitorVO[]> hmDistMonitor)
			throws Exception {
		// Each map entry is an array of interval monitors; every element becomes one dataset
		// record.
		Iterator<String> itGprMonitor = hmDistMonitor.keySet().iterator();
		Record record;
		DistMonitorVO monitorVO;
		DocumentVOExt docVO;
		DistMonitorVO[] voArray;

		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
		while (itGprMonitor.hasNext()) {
			String pkPeExaGroup = itGprMonitor.next();
			voArray = hmDistMonitor.get(pkPeExaGroup);

			// Null or empty arrays add no records.
			if (voArray == null || voArray.length == 0) {
				// 没有分布信息展示
			} else {
				String docName = null;
				// The document name is looked up once per array from its first element and copied
				// onto every record of that array.
				docVO = pRetrieve.retrieveByPk(null, DocumentVOExt.class, voArray[0].getPk_pe_doc());
				docName = docVO.getDoc_name();
				for (int i = 0; i < voArray.length; i++) {
					monitorVO = voArray[i];
					record = dataset.fromSingleDO(monitorVO, true);
					// Keeps the loaded distribution way in origin_force_dist_way, so the page
					// still has the starting value after the user edits force_dist_way.
					record.setInt("origin_force_dist_way", record.getInt("force_dist_way"));

					// Only the first record of each array is flagged as main item. Example: three
					// intervals give flags 1, 0, 0. processGrpDistInfo reads the group's
					// distribution way only from the flagged row.
					if (i == 0) {
						record.setInt("is_main_item", 1);
					} else {
						record.setInt("is_main_item", 0);
					}
					record.setString("doc_name", docName);
				}
			}
		}
	}

	/**
	 * 对强制分布进行保存
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void forcedDistribute(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		ViewDataset dsGrpDistInfo = this.getDataset("dsGrpDistInfo");
		ViewDataset dsDoc = this.getDataset("dsDoc");

		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();

		// A current document row is required; its key selects the document whose settings drive
		// the run.
		if (dsDoc.getCurrent() == null) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000280"));
		}
		DocumentVOExt docVO = pRetrieve.retrieveByPk(null, DocumentVOExt.class, dsDoc.getCurrent().getString("PK_PE_DOC"));


		HashMap<String, ArrayList<DocExaGrpDistVO>> grpDistInfoMapList = new HashMap<String, ArrayList<DocExaGrpDistVO>>();
		HashMap<String, DocExagrpVO> hmGroups = new HashMap<String, DocExagrpVO>();

		// Rebuilds per-group interval lists and group objects from the edited records; the result
		// is true when any main row has a non-zero way.
		boolean hasGrpFD = processGrpDistInfo(dsGrpDistInfo, grpDistInfoMapList, hmGroups);
		
		// With no group-level distribution and the document's way at 0, there is nothing to
		// distribute, so the method throws.
		if(!hasGrpFD && docVO.getForce_dist_way().intValue() == 0){
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000626"));
		}

		String pkApr = parameters.getString("pk_approver");
		DoradoContext context = DoradoContext.getContext();
		IExamResultCheckService resultCheckService = PEDelegator.getExamResultCheckService();
		// This count uses the session attribute HRSS_PK_PSNBASDOC read without a scope argument,
		// while validateFD uses the current record's approver.
		int sum = resultCheckService.getExamCountByDocPKAndAprBasPK(docVO.getPk_pe_doc(), 
				(String)context.getAttribute("HRSS_PK_PSNBASDOC"));
		

		DocExaGrpDistVO[] arrDistMonitorVO;
		DocExagrpVO docExagrpVO;

		IEvaObjSetService evaObjSetService = PEDelegator.getEvaObjSetService();
		FuncParser funcParser = new FuncParser(true, HrssPeUtils.getBfpsBusinessFuncParser_sql());
		
		// Document-wide distribution runs when the document's way is non-zero, the count is not
		// -1, and the page asks for DIST_TYPE_DOC. It is one service call and returns, and no
		// per-group work follows.
		boolean isDistByDoc = (docVO.getForce_dist_way().intValue() != 0);
		String distType = parameters.getString("distType");//统一分布还是分类分布
		if(isDistByDoc && sum != -1 && "DIST_TYPE_DOC".equals(distType)){//按照文档的强制分布设置进行分布
			evaObjSetService.forceDistDocs(new String[]{docVO.getPk_pe_doc() }, pkApr, funcParser);
			return;
		}
		
		Iterator<String> iterator = grpDistInfoMapList.keySet().iterator();
		while (iterator.hasNext()) {
			String pkGroup = iterator.next();

			// Each group is sent alone: a one-element group array and a one-entry interval map per
			// service call.
			arrDistMonitorVO = grpDistInfoMapList.get(pkGroup).toArray(new DocExaGrpDistVO[0]);

			HashMap<String, DocExaGrpDistVO[]> distInfoMap = new HashMap<String, DocExaGrpDistVO[]>();
			distInfoMap.put(pkGroup, arrDistMonitorVO);

			docExagrpVO = hmGroups.get(pkGroup);

			// A group whose way is 0 is skipped. A null way would fail here; the way is only set
			// when the group had a main row.
			if (docExagrpVO.getForce_dist_way().intValue() == 0) {
				continue;
			} else if (docExagrpVO.getForce_dist_way().intValue() == 1) {// 按比例分布，要求比例本身必须为100%，否则认为数据非法
				double scaleSum = 0.;
				for (DocExaGrpDistVO distVO : arrDistMonitorVO) {
					scaleSum += distVO.getDist_value_scale().doubleValue();
				}
				// 浮点数据的精度和运行问题
				if (Math.abs(scaleSum - 100.) > 1e-3) {
					throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000230")
							+ arrDistMonitorVO[0].getGrp_name()
							+ NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000628"));
				}
			} 

			// Groups with no interval rows are skipped before their first element is read for the
			// document key.
			if (arrDistMonitorVO == null || arrDistMonitorVO.length <= 0) {
				continue;
			}
			
			DocExaGrpDistVO docExaGrpDistVO = arrDistMonitorVO[0];
			DocExagrpVO[] docExagrpVOs = new DocExagrpVO[] { docExagrpVO };
			evaObjSetService.forceDistGroups(docExaGrpDistVO.getPk_pe_doc(), docExagrpVOs, distInfoMap, pkApr,
					funcParser);
		}
	}

	/**
	 * 处理界面上对各考核组的强制分布信息，判断是否有强制分布及重组各考核组的数据
	 * @param dsGrpDistInfo
	 * @param grpDistInfoMapList
	 * @param hmGroups
	 * @return
	 * @throws Exception
	 */
	private boolean processGrpDistInfo(ViewDataset dsGrpDistInfo,
			HashMap<String, ArrayList<DocExaGrpDistVO>> grpDistInfoMapList, HashMap<String, DocExagrpVO> hmGroups)
			throws Exception {
		dsGrpDistInfo.setObjectClazz(DocExaGrpDistVO.class);
		
		RecordIterator it = dsGrpDistInfo.recordIterator();

		ArrayList<DocExaGrpDistVO> monitorVOs;
		DocExaGrpDistVO exaGrpDistVO;
		DocExagrpVO docExagrpVO;

		boolean hasGrpFD = false;

		while (it.hasNext()) {
			Record record = it.nextRecord();
			exaGrpDistVO = (DocExaGrpDistVO) record.toDO();

			String pkGroup = exaGrpDistVO.getPk_pe_exa_group();

			// 收集分布区间信息
			monitorVOs = grpDistInfoMapList.get(pkGroup);
			if (monitorVOs == null) {
				monitorVOs = new ArrayList<DocExaGrpDistVO>();
				grpDistInfoMapList.put(pkGroup, monitorVOs);
			}

			// 收集考核组数据
			docExagrpVO = hmGroups.get(pkGroup);
			// One group object is made per group key on its first record, carrying only the group
			// and document keys until a main row supplies the way.
			if (docExagrpVO == null) {
				docExagrpVO = new DocExagrpVO();
				docExagrpVO.setPk_pe_exa_group(pkGroup);
				docExagrpVO.setPk_pe_doc(exaGrpDistVO.getPk_pe_doc());
				hmGroups.put(pkGroup, docExagrpVO);
			}


			// Only the main row sets the group's way. A group whose records carry no flag of 1
			// keeps a null way.
			if (record.getInt("is_main_item") == 1) {
				docExagrpVO.setForce_dist_way(exaGrpDistVO.getForce_dist_way());
				if (exaGrpDistVO.getForce_dist_way().intValue() != 0) {
					hasGrpFD = true;
				}
			}

			monitorVOs.add(exaGrpDistVO);
		}

		return hasGrpFD;
	}

	/**
	 * 以考评对象为单位一次保存所有考核结果调整结果
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void saveTotal(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// All records in the dataset are saved together.
		ViewDataset dsScoApr = this.getDataset("dsScoApr");

		List<ScoAprVO> listAprVOs = dsScoApr.toDO();

		ScoAprVO[] aprVOs = listAprVOs.toArray(new ScoAprVO[0]);
		ScoreVO[] scoVOs = new ScoreVO[aprVOs.length];

		// Each record is validated before anything is written; the first invalid one throws, and
		// nothing is written because the updates come after the loop.
		for (int i = 0, len = aprVOs.length; i < len; i++) {
			checkAprVOStatus(aprVOs[i].getPk_pe_scoapr());

			// Saved records get approval status 2, and the approver's score, grade and coefficient
			// are copied into the approval, adjusted and result fields alike.
			aprVOs[i].setApr_status(2);

			scoVOs[i] = new ScoreVO();
			scoVOs[i].setPk_pe_score(aprVOs[i].getPk_pe_score());
			scoVOs[i].setApr_score(aprVOs[i].getApr_score());
			scoVOs[i].setApr_grade(aprVOs[i].getApr_grade());
			scoVOs[i].setApr_coef(aprVOs[i].getApr_coef());

			scoVOs[i].setAdj_score(aprVOs[i].getApr_score());
			scoVOs[i].setAdj_grade(aprVOs[i].getApr_grade());
			scoVOs[i].setAdj_coef(aprVOs[i].getApr_coef());

			scoVOs[i].setRes_score(aprVOs[i].getApr_score());
			scoVOs[i].setRes_grade(aprVOs[i].getApr_grade());
			scoVOs[i].setRes_coef(aprVOs[i].getApr_coef());

			// Result status 20 is written together with the copied values.
			scoVOs[i].setResult_status(20);
		}

		IPersistenceUpdate persistenceUpdate = PubDelegator.getIPersistenceUpdate();
		// Only the named columns are updated, so other fields of the partly filled VOs are left as
		// stored.
		persistenceUpdate.updateVOArray(null, aprVOs,
				new String[] { "apr_score", "apr_grade", "apr_coef", "apr_status" }, null);

		persistenceUpdate.updateVOArray(null, scoVOs, new String[] { "apr_score", "apr_grade", "apr_coef", "adj_score",
				"adj_grade", "adj_coef", "res_score", "res_grade", "res_coef", "result_status" }, null);
	}

	/**
	 * 判断审批结果是否可以保存
	 * @param pkPeScoapr
	 * @throws Exception
	 */
	private void checkAprVOStatus(String pkPeScoapr) throws Exception {
		// Reloads the stored approval row rather than trusting the dataset copy. It throws if the
		// row is gone, the linked score is missing or below result status 4, or the approval
		// status is 3 or 4.
		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
		ScoAprVO aprVO = pRetrieve.retrieveByPk(null, ScoAprVO.class, pkPeScoapr);
		if (aprVO == null) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000629"));
		}

		ScoreVO scoreVO = pRetrieve.retrieveByPk(null, ScoreVO.class, aprVO.getPk_pe_score());
		if (scoreVO == null || scoreVO.getResult_status().intValue() < 4) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000630"));
		}

		// 检查下当前审批人的审批状态，不能调整已完成或者驳回的审批结果
		if (aprVO.getApr_status().intValue() != 3 && aprVO.getApr_status().intValue() != 4) {
		} else {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000629"));
		}
	}

	/**
	 * 考核结果的审批
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void approve(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// Every dataset record is sent to the service in one call. Failures do not throw; they
		// come back through errMsg.
		ViewDataset dsScoApr = this.getDataset("dsScoApr");

		List<ScoAprVO> listAprVOs = dsScoApr.toDO();

		int applyObj = parameters.getInt("applyObj");

		ScoAprVO[] aprVOs = listAprVOs.toArray(new ScoAprVO[0]);

		IExamResultCheckService examResultCheckService = PEDelegator.getExamResultCheckService();
		ReturnObject[] retObjs = examResultCheckService.approve(aprVOs);

		StringBuffer sbErr = new StringBuffer();
		// The result array is matched to the input by position, so result i describes aprVOs[i].
		for (int i = 0, len = retObjs.length; i < len; i++) {
			ReturnObject retObj = retObjs[i];
			if (retObj.getRetStat() != 0) {
				sbErr.append("\n");
				// Apply object 3 labels a failure with the person's name; any other value uses the
				// department name. Each entry looks like "\nname:message;".
				if (3 == applyObj) {// 个人
					sbErr.append(aprVOs[i].getPsnname());
				} else {
					sbErr.append(aprVOs[i].getDeptname());
				}
				sbErr.append(":").append(retObj.getMsg()).append(";");
			}
		}

		if (sbErr.length() > 0) {
			// A heading text is put in front of the list, and errMsg is set only when at least one
			// record failed.
			sbErr.insert(0, NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000631"));

			outParameters.setString("errMsg", sbErr.toString());
		}
	}

	/**
	 * 根据强制分布结果，检查审批结果的等级是否与强制分布规则一致
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void checkAprGradeByFD(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// Sorts the listed documents into three output messages, according to how their records
		// fare against forced distribution.
		ViewDataset dsScoApr = this.getDataset("dsScoApr");

		List<ScoAprVO> listAprVOs = dsScoApr.toDO();
		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
		
		StringBuilder sbNeedConfirmedDocs = new StringBuilder();
		StringBuilder sbErrorDocs = new StringBuilder();
		StringBuilder sbUnenoughDocs = new StringBuilder();
		
		// The approver is taken from the current record and mapped to its basic-doc key, which all
		// per-document checks use.
		String pkApr = dsScoApr.getCurrent().getString("pk_approver");
		PsndocVO psnDoc = pRetrieve.retrieveByPk(null, PsndocVO.class, pkApr);
		if(psnDoc==null){
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000619"));
		}
		String aprBasDoc = psnDoc.getPk_psnbasdoc();

		// Records are grouped by document and each document is checked on its own. An exception
		// from the group-mode check ends the whole method.
		HashMap<String, List<ScoAprVO>> hmDocAprs = splitByDoc(listAprVOs);

		Iterator<String> itDoc = hmDocAprs.keySet().iterator();
		while (itDoc.hasNext()) {
			String pkPeDoc = itDoc.next();
			List<ScoAprVO> docScoAprs = hmDocAprs.get(pkPeDoc);
			
			DocumentVOExt docVO = pRetrieve.retrieveByPk(null, DocumentVOExt.class, pkPeDoc);

			int checkResult = checkDocAprGradeByFD(docScoAprs, pkPeDoc, aprBasDoc,false);
			switch (checkResult) {
			case CHECK_RESULT_NEEDCONFIRM:
				// Documents needing confirmation get their name followed by the interval summary
				// from getDocDistInfo.
				sbNeedConfirmedDocs.append("\r\n").append(docVO.getDoc_name()).append(getDocDistInfo(pkPeDoc, aprBasDoc));
				break;
			case CHECK_RESULT_ERROR:
				String msg = MessageFormat
						.format(ResHelper.getString("hrss_pe", "HRSS-PE-000633"), docVO.getDoc_name());
				// Documents in error get a formatted message plus the same interval summary;
				// under-filled documents get only their name.
				sbErrorDocs.append("\r\n").append(msg);
				sbErrorDocs.append(getDocDistInfo(pkPeDoc, aprBasDoc));
				break;
			case CHECK_RESULT_UNENOUGH:
				sbUnenoughDocs.append("\r\n").append(docVO.doc_name);
				break;
			case CHECK_RESULT_OK:
			default:
				break;
			}
		}

		// Each output key is set only when its list is non-empty, so the page can test for the
		// key's presence.
		if (sbNeedConfirmedDocs.length() > 0) {
			outParameters.setString("NEED_CONFIRMED_DOCS", sbNeedConfirmedDocs.toString());
		}
		if (sbErrorDocs.length() > 0) {
			outParameters.setString("ERROR_DOCS", sbErrorDocs.toString());
		}
		if (sbUnenoughDocs.length() > 0) {
			outParameters.setString("UNENOUGH_DOCS", sbUnenoughDocs.toString());
		}
	}

	/**
	 * 获取文档各分布区间的分布监控信息描述
	 * @param pkPeDoc
	 * @param aprBasDoc
	 * @return
	 * @throws Exception 
	 */
	private String getDocDistInfo(String pkPeDoc, String aprBasDoc) throws Exception {
		IEvaObjSetService evaObjSetService = PEDelegator.getEvaObjSetService();
		// The monitors are fetched per document and approver, as in loadDocDist.
		DistMonitorVO[] distMonitorVOs = evaObjSetService.getDistMonitorByDocPK(pkPeDoc,aprBasDoc);
	
		StringBuilder sbDistInfo = new StringBuilder();
		for (DistMonitorVO distMonitorVO : distMonitorVOs) {
			// Intervals with no proportion or one whose integer part is 0 are skipped. For
			// example, 0.5 gives intValue 0 and is left out.
			if (distMonitorVO.getDist_value_scale() == null || distMonitorVO.getDist_value_scale().intValue() == 0) {
				continue;
			}

			// Fixed-width fields line the rows up. The name is left-aligned in at least 2 chars, a
			// proportion of 25 prints as "25.00%", and counts are right-aligned in 3 chars (7
			// prints as "  7"). The difference is right-aligned in 4.
			String errorGrp = MessageFormat.format(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000635"),
					String.format("%1$-2s", distMonitorVO.getDoclistname()),//索引名称
					String.format("%1$-2.2f%%", distMonitorVO.getDist_value_scale().doubleValue()),//分布比例
					String.format("%1$3d", distMonitorVO.getDist_value_num().intValue()),//分布人数
					String.format("%1$3d", distMonitorVO.getAprpass_num().intValue()),//已审批人数
					String.format("%1$3d", distMonitorVO.getReal_value_num().intValue()),//当前人数
					String.format("%1$4d", distMonitorVO.getDiff_value_num().intValue()));//差异人数
			sbDistInfo.append("\r\n").append(errorGrp);
		}
		
		return sbDistInfo.toString();
	}

	/**
	 * 审批退回
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void unapprove(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// Pending dataset edits are saved through the parent update first, then the service
		// returns the records.
		super.doUpdateData(parameters, outParameters);

		ViewDataset dsScoApr = this.getDataset("dsScoApr");

		List<ScoAprVO> listAprVOs = dsScoApr.toDO();

		int applyObj = parameters.getInt("applyObj");
		ScoAprVO[] aprVOs = listAprVOs.toArray(new ScoAprVO[0]);

		IExamResultCheckService examResultCheckService = PEDelegator.getExamResultCheckService();
		// The results are matched to aprVOs by position.
		ReturnObject[] retObjs = examResultCheckService.unApprove(aprVOs);

		StringBuffer sbErr = new StringBuffer();

		Record recScoApr;
		dsScoApr.getIndex("pk_pe_scoapr");
		// Status 0 marks the dataset row as status 2, and status 1000 marks it as status 1; rows
		// not found by key are left alone. Any other status adds a failure entry.
		for (int i = 0, len1 = retObjs.length; i < len1; i++) {
			ReturnObject retObj = retObjs[i];
			if (retObj.getRetStat() == 0) {
				recScoApr = dsScoApr.find("pk_pe_scoapr", aprVOs[i].getPk_pe_scoapr());
				if (recScoApr != null) {
					recScoApr.setValue("apr_status", 2);
				}
			} else if (retObj.getRetStat() == 1000) {
				recScoApr = dsScoApr.find("pk_pe_scoapr", aprVOs[i].getPk_pe_scoapr());
				if (recScoApr != null) {
					recScoApr.setValue("apr_status", 1);
				}
			} else {
				// Failure entries are joined as ",name:message". The leading comma is removed
				// afterwards, giving for example "A:m1,B:m2" before the heading is added.
				sbErr.append(",");
				if (3 == applyObj) {// 个人
					sbErr.append(aprVOs[i].getPsnname());
				} else {
					sbErr.append(aprVOs[i].getDeptname());
				}
				sbErr.append(":").append(retObj.getMsg());
			}
		}

		if (sbErr.length() > 0) {
			sbErr.deleteCharAt(0);
			sbErr.insert(0, NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000636"));

			outParameters.setString("errMsg", sbErr.toString());
		}
	}

	/**
	 * 根据考评对象和考核结果，计算绩效等级和绩效系数
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void getCoefAndGrade(ParameterSet parameters, ParameterSet outParameters) throws Exception {

		// apr_grade starts as the client's value and is replaced only when a grade can be derived
		// from the score.
		String pk_examinee = parameters.getString("pk_examinee");
		double apr_score = parameters.getDouble("apr_score");
		String pk_result_scogrd = parameters.getString("pk_result_scogrd");
		String apr_grade = parameters.getString("apr_grade");

		// 根据审批结果直接计算审批绩效等级
		ScoGrdItemVOExt[] gradeItems = PEDelegator.getDocService().findGrdItemByGrade(pk_result_scogrd, true);

		// A grade is derived only when the scheme has items and the first item has an upper score
		// bound. ScoreUtils then picks the item matching the score, and its key and display name
		// are returned.
		if (gradeItems != null && gradeItems.length > 0 && gradeItems[0].getScore_max() != null) {
			ScoGrdItemVOExt itemVO = ScoreUtils.getScoGrdItemVOBySrc(apr_score, gradeItems);
			if (itemVO != null) {
				apr_grade = itemVO.getPrimaryKey();

				outParameters.setValue("apr_grade_name", itemVO.getDocname());
			}
		}
		// apr_grade is always returned, whether derived or echoed.
		outParameters.setValue("apr_grade", apr_grade);

		String pk_result_scocoef = parameters.getString("pk_result_scocoef");
		// 参数指定了系数方案，则根据公式计算绩效系数
		if (!StringUtils.isEmpty(pk_result_scocoef)) {

			ICalculateService calculate = PEDelegator.getCalculateService();
			ScoreCoefVO coefVO = new ScoreCoefVO();
			coefVO.setPk_obj(pk_examinee);
			coefVO.setScore(new UFDouble(apr_score));
			coefVO.setGrade(apr_grade);

			ICalculationParas[] rtnCoefVOs = calculate.calculateCoef(new ScoreCoefVO[] { coefVO }, pk_result_scocoef,
					new FuncParser(true, HrssPeUtils.getBfpsBusinessFuncParser_sql()));
			// apr_coef is returned only when the calculation yields at least one result, and only
			// the first is used.
			if (rtnCoefVOs.length > 0) {
				outParameters.setValue("apr_coef", rtnCoefVOs[0].getCoef().doubleValue());
			}
		}
	}

	/**
	 * 计算绩效系数
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void getCoef(ParameterSet parameters, ParameterSet outParameters) throws Exception {

		// Unlike getCoefAndGrade, the grade is used as sent and the calculation runs even when no
		// coefficient scheme is given.
		String pk_examinee = parameters.getString("pk_examinee");
		double apr_score = parameters.getDouble("apr_score");
		String apr_grade = parameters.getString("apr_grade");

		String pk_result_scocoef = parameters.getString("pk_result_scocoef");

		ICalculateService calculate = PEDelegator.getCalculateService();
		ScoreCoefVO coefVO = new ScoreCoefVO();
		coefVO.setPk_obj(pk_examinee);
		coefVO.setScore(new UFDouble(apr_score));
		coefVO.setGrade(apr_grade);

		ICalculationParas[] rtnCoefVOs = calculate.calculateCoef(new ScoreCoefVO[] { coefVO }, pk_result_scocoef,
				new FuncParser(true, HrssPeUtils.getBfpsBusinessFuncParser_sql()));
		if (rtnCoefVOs.length > 0) {
			outParameters.setValue("apr_coef", rtnCoefVOs[0].getCoef().doubleValue());
		}
	}

	/**
	 * 按文档自动发布考核结果，并对下一级审批人发送通知
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void sendNotice(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		ViewDataset dsScoApr = this.getDataset("dsScoApr");

		int applyObj = parameters.getInt("APPLY_OBJ");

		IHRNoticeDeliver hrNoticeDeliver = PEDelegator.getNoticeDeliverService();
		List<ScoAprVO> listScoAprVOs = dsScoApr.toDO();
		// Records are handled per document. Publishing and notices for one document are
		// independent of the others, so an exception stops documents not yet reached.
		HashMap<String, List<ScoAprVO>> hmScoAprVOsByDoc = splitByDoc(listScoAprVOs);
		Set<String> setPkPeDoc = hmScoAprVOsByDoc.keySet();

		for (String pkPeDoc : setPkPeDoc) {
			List<ScoAprVO> docScoAprVOs = hmScoAprVOsByDoc.get(pkPeDoc);

			String paramVal = HrssPeUtils.getDocParam(pkPeDoc, "PE-DOC-PARA-053");
			// Auto-publishing runs only when the document parameter equals "Y", ignoring case.
			boolean isAutoPublish = paramVal != null && paramVal.length() > 0
					&& "Y".equalsIgnoreCase(paramVal);
			// 是否自动发布
			if (isAutoPublish) {
				hrNoticeDeliver.doEvaCompelete(docScoAprVOs.toArray(new ScoAprVO[0]), false);
			}

			// 1. 查询当前下一级参与者的名称，email和相关考评对象信息
			NoticeVO[] nextAprs = findNextApr(docScoAprVOs.toArray(new ScoAprVO[0]), applyObj);

			// 2. 下一级审批通知
			if (nextAprs != null && nextAprs.length != 0) {
				sendNextAprNotice(nextAprs);
			}
		}
	}

	private NoticeVO[] findNextApr(ScoAprVO[] scoAprVOs, int applyObj) throws Exception {
		// Builds and runs a query for the approvers of the next turn of the given scores, merging
		// the rows into one notice per approver.
		PersistenceManager persistenceManager = PersistenceManager.getInstance();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			Connection conn = persistenceManager.getJdbcSession().getConnection();

			StringBuilder sbSql = new StringBuilder();
			StringBuilder sbPkPeScores = new StringBuilder();
			// Quotes each score key with quotes doubled. The leading comma is then blanked, giving
			// " 'a','b'" for keys a and b. Callers pass non-empty per-document lists from
			// splitByDoc.
			for (ScoAprVO scoAprVO : scoAprVOs) {
				sbPkPeScores.append(",'").append(StringUtils.replace(scoAprVO.getPk_pe_score(), "'", "''"))
						.append("'");
			}
			sbPkPeScores.setCharAt(0, ' ');

			// Apply object 2 takes the examinee name from the department document; every other
			// value takes it from the person document.
			if (applyObj == 2) {
				sbSql.append("SELECT bd_deptdoc.deptname exa_name, bd_psndoc.pk_psnbasdoc,bd_psndoc.psnname")
						.append(",bd_psnbasdoc.email,pe_document.doc_name,pe_period.period_name ")
						.append("FROM pe_score ").append("LEFT JOIN pe_document ")
						.append("ON pe_document.pk_pe_doc=pe_score.pk_pe_doc ").append("LEFT JOIN pe_period ")
						.append("ON pe_period.pk_period=pe_document.pk_period ").append("LEFT JOIN bd_deptdoc ")
						.append("ON bd_deptdoc.pk_deptdoc=pe_score.pk_examinee AND bd_deptdoc.pk_corp=pe_score.pk_corp,")
						.append("pe_sco_apr ").append("LEFT JOIN bd_psndoc ")
						.append("ON bd_psndoc.pk_psnbasdoc=pe_sco_apr.pk_psnbasdoc ").append("LEFT JOIN bd_psnbasdoc ")
						.append("ON bd_psnbasdoc.pk_psnbasdoc=bd_psndoc.pk_psnbasdoc ")
						.append("WHERE pe_sco_apr.pk_pe_score = pe_score.pk_pe_score AND ")
						.append("pe_sco_apr.apr_turn=pe_score.apr_turn_next AND ").append(" pe_score.apr_turn_count>0")
						.append(" AND pe_score.pk_pe_score IN (").append(sbPkPeScores.toString()).append(")");
			} else {
				sbSql.append("SELECT bd_psndoc2.psnname exa_name, bd_psndoc.pk_psnbasdoc,bd_psndoc.psnname")
						.append(",bd_psnbasdoc.email,pe_document.doc_name,pe_period.period_name ")
						.append("FROM pe_score ").append("LEFT JOIN pe_document ")
						.append("ON pe_document.pk_pe_doc=pe_score.pk_pe_doc ").append("LEFT JOIN pe_period ")
						.append("ON pe_period.pk_period=pe_document.pk_period ")
						.append("LEFT JOIN bd_psndoc bd_psndoc2 ")
						.append("ON bd_psndoc2.pk_psndoc=pe_score.pk_examinee,").append("pe_sco_apr ")
						.append("LEFT JOIN bd_psndoc ").append("ON bd_psndoc.pk_psnbasdoc=pe_sco_apr.pk_psnbasdoc ")
						.append("LEFT JOIN bd_psnbasdoc ")
						.append("ON bd_psnbasdoc.pk_psnbasdoc=bd_psndoc.pk_psnbasdoc ")
						.append("WHERE pe_sco_apr.pk_pe_score = pe_score.pk_pe_score AND ")
						.append("pe_sco_apr.apr_turn=pe_score.apr_turn_next AND ").append(" pe_score.apr_turn_count>0")
						.append(" AND pe_score.pk_pe_score IN (").append(sbPkPeScores.toString()).append(")");
			}

			pstmt = conn.prepareStatement(sbSql.toString());
			rs = pstmt.executeQuery();

			NoticeVO noticeVO;
			HashMap<String, NoticeVO> hmNextApr = new HashMap<String, NoticeVO>();
			while (rs.next()) {
				String pkPsnBasDoc = rs.getString("pk_psnbasdoc");

				// Rows are merged by next approver's key. The first row supplies name, email,
				// document and period, and later rows only add examinee names.
				noticeVO = hmNextApr.get(pkPsnBasDoc);
				if (noticeVO == null) {
					noticeVO = new NoticeVO();
					noticeVO.setApprover_basdoc(pkPsnBasDoc);
					noticeVO.setApprover_name(rs.getString("psnname"));
					noticeVO.setApprover_email(rs.getString("email"));
					noticeVO.setDoc_name(rs.getString("doc_name"));
					noticeVO.setPeriod_name(rs.getString("period_name"));
					
					hmNextApr.put(pkPsnBasDoc, noticeVO);
				}

				String exa_name = rs.getString("exa_name");
				// Examinee names are joined with commas. For example, rows for A then B give "A,B"
				// on the same notice.
				if (StringUtils.isEmpty(noticeVO.getExaminee_name())) {
					noticeVO.setExaminee_name(exa_name);
				} else {
					noticeVO.setExaminee_name(noticeVO.getExaminee_name() + "," + exa_name);
				}
			}

			return hmNextApr.values().toArray(new NoticeVO[0]);
		} finally {
			// The result set and statement are closed, and the nested finally releases the
			// persistence manager even if a close throws.
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} finally {
				if (persistenceManager != null) {
					persistenceManager.release();
				}
			}
		}
	}

	/**
	 * Groups records by document key; each list keeps the input order, while the map's key order
	 * is unspecified.
	 */
	private HashMap<String, List<ScoAprVO>> splitByDoc(List<ScoAprVO> listScoAprVOs) throws Exception {
		String pkPeDoc;

		HashMap<String, List<ScoAprVO>> hmScoAprVOsByDoc = new HashMap<String, List<ScoAprVO>>();
		for (ScoAprVO scoAprVO : listScoAprVOs) {
			pkPeDoc = scoAprVO.getPk_pe_doc();
			List<ScoAprVO> docScoAprVOs = hmScoAprVOsByDoc.get(pkPeDoc);
			if (docScoAprVOs == null) {
				docScoAprVOs = new ArrayList<ScoAprVO>();
				hmScoAprVOsByDoc.put(pkPeDoc, docScoAprVOs);
			}
			docScoAprVOs.add(scoAprVO);
		}
		return hmScoAprVOsByDoc;
	}

	/**
	 * 给各考核组做分组
	 * 
	 * @param listScoAprVOs
	 * @return
	 * @throws Exception
	 */
	private HashMap<String, List<ScoAprVO>> splitByGroup(List<ScoAprVO> listScoAprVOs) throws Exception {
		// Same grouping by exam-group key, used by validateFD and by the group-mode check.
		HashMap<String, List<ScoAprVO>> hmScoAprVOsByGroup = new HashMap<String, List<ScoAprVO>>();
		for (ScoAprVO scoAprVO : listScoAprVOs) {
			String pkExaGrp = scoAprVO.getPk_pe_exagroup();
			List<ScoAprVO> grpScoAprVOs = hmScoAprVOsByGroup.get(pkExaGrp);
			if (grpScoAprVOs == null) {
				grpScoAprVOs = new ArrayList<ScoAprVO>();
				hmScoAprVOsByGroup.put(pkExaGrp, grpScoAprVOs);
			}
			grpScoAprVOs.add(scoAprVO);
		}

		return hmScoAprVOsByGroup;
	}

	@SuppressWarnings("unchecked")
	private void sendNextAprNotice(NoticeVO[] nextAprVOs) throws Exception {
		if (nextAprVOs == null || nextAprVOs.length == 0) {
			return;
		}

		// Parallel arrays indexed by approver: position i in every array and in htVar describes
		// nextAprVOs[i].
		String[] emails = new String[nextAprVOs.length];
		String[] receivedIds = new String[nextAprVOs.length];

		String[] docNames = new String[nextAprVOs.length];
		String[] periodNames = new String[nextAprVOs.length];
		String[] approvers = new String[nextAprVOs.length];
		String[] exaNames = new String[nextAprVOs.length];
		String[] urls = new String[nextAprVOs.length];

		// 封装信息，
		IURLDirect urlGen = (IURLDirect) NCLocator.getInstance().lookup(IURLDirect.class);
		for (int i = 0; i < nextAprVOs.length; i++) {
			emails[i] = nextAprVOs[i].getApprover_email();
			receivedIds[i] = nextAprVOs[i].getApprover_basdoc();

			docNames[i] = nextAprVOs[i].getDoc_name();
			periodNames[i] = nextAprVOs[i].getPeriod_name();
			approvers[i] = nextAprVOs[i].getApprover_name();
			exaNames[i] = nextAprVOs[i].getExaminee_name();
			// Each approver gets a link built for their own basic-doc key.
			urls[i] = urlGen.buildHTMLByPsn("E0021107", CommonValue.URL_DISPLAY_NAME(),
					nextAprVOs[i].getApprover_basdoc(), null, null);
		}

		// Template variable names map to the per-approver value arrays consumed by the notice
		// sender together with the template code.
		Hashtable<String, String[]> htVar = new Hashtable<String, String[]>();
		htVar.put("document", docNames);
		htVar.put("period", periodNames);
		htVar.put("approver", approvers);
		htVar.put("examinee", exaNames);
		htVar.put("url", urls);
		// 发送通知，给邮件和站内信
		HrssPeUtils.sendNotice(emails, receivedIds, htVar, "PEEXARESULTAPR000001");
	}

	/**
	 * 查询分布状况
	 * 
	 * @param dsStat
	 * @throws Exception
	 */
	private void loadStat(ViewDataset dsStat) throws Exception {
		// Takes a comma-separated list of approval keys; an empty list leaves the dataset
		// unfilled.
		String pkScoAprs = dsStat.parameters().getString("PK_SCO_APRS");
		if (StringUtils.isEmpty(pkScoAprs)) {
			return;
		}

		String[] arrPkScoAprs = pkScoAprs.split(",");

		ArrayList<ScoAprVO> scoAprVOs = new ArrayList<ScoAprVO>();

		ScoAprVO scoAprVO;
		ScoreVO scoreVO;

		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
		String pkAprBasdoc = (String) DoradoContext.getContext().getAttribute(5,
				"HRSS_PK_PSNBASDOC");

		// Keys with no approval row, or whose score row is missing, are skipped. The rest are
		// stamped with the session approver and the score's document and group, so the statistics
		// service can group them.
		for (String pkScoApr : arrPkScoAprs) {
			scoAprVO = pRetrieve.retrieveByPk(null, ScoAprVO.class, pkScoApr);
			if (scoAprVO != null) {

				scoreVO = pRetrieve.retrieveByPk(null, ScoreVO.class, scoAprVO.getPk_pe_score());
				if (scoreVO == null) {
					continue;
				}

				scoAprVO.setPk_apr_psnbasdoc(pkAprBasdoc);
				scoAprVO.setPk_pe_doc(scoreVO.getPk_pe_doc());
				scoAprVO.setPk_pe_exagroup(scoreVO.getPk_pe_exagroup());

				scoAprVOs.add(scoAprVO);
			}
		}

		IExamResultCheckService examCheckService = PEDelegator.getExamResultCheckService();
		StatisticPubVO statisticPubVO = examCheckService.distStatForApprover(scoAprVOs.toArray(new ScoAprVO[0]));
		DistMonitorVO[] statisticResultVOs = statisticPubVO.getStatisticResultVOs();

		dsStat.fromDO(statisticResultVOs);

		// Column visibility flags for the statistics grid come from the service result and are
		// stored as view properties.
		this.properties().setBoolean("displayDocCol", statisticPubVO.isDisplayDocCol());
		this.properties().setBoolean("displayGrpCol", statisticPubVO.isDisplayGrpCol());
		this.properties().setBoolean("displayDiffCols", statisticPubVO.isDisplayDiffCols());
	}

	/**
	 * 强制分布执行之前，对上一次的强制分布进行检查
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void checkPreTurnFD(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		ViewDataset dsScoApr = this.getDataset("dsScoApr");
		if (dsScoApr.getCurrent() == null) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000618"));
		}

		// The current record's turn number bounds the search for the previous turn.
		int curTurn = dsScoApr.getCurrent().getInt("apr_turn");
		int preTurn = -1;
		String prePsnbasdoc = null;

		String pkPeDoc = parameters.getString("PK_PE_DOC");

		boolean needConfirm = false;
		// 查询上一阶段的调整结果审批人

		StringBuilder sbPk_pe_scores = new StringBuilder();

		ScoAprVO[] scoAprs;
		RecordIterator itScoApr = dsScoApr.recordIterator();
		Record rec;
		while (itScoApr.hasNext()) {
			rec = itScoApr.nextRecord();
			// Collects every record's score key as a quoted, comma-separated list; the leading
			// comma is removed just after. A current record exists, so the list is not empty.
			sbPk_pe_scores.append(",'").append(StringUtils.replace(rec.getString("pk_pe_score"), "'", "''"))
					.append("'");
		}
		sbPk_pe_scores.delete(0, 1);

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		PersistenceManager persistence = PersistenceManager.getInstance();
		try {
			StringBuilder sbSql = new StringBuilder();
			// MAX of the lower turns. With no lower turn the value is SQL NULL, and getInt returns
			// 0 for it.
			sbSql.append("SELECT MAX(apr_turn) preTurn FROM pe_sco_apr ").append("WHERE pk_pe_score IN (")
					.append(sbPk_pe_scores.toString()).append(")").append(" AND apr_turn<").append(curTurn);
			Connection conn = persistence.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sbSql.toString());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				preTurn = rs.getInt("preTurn");
			}

			sbSql.delete(0, sbSql.length());
			// Distinct approvers of the previous turn for the same scores.
			sbSql.append("SELECT DISTINCT pk_psnbasdoc FROM pe_sco_apr ").append("WHERE apr_turn=").append(preTurn)
					.append(" AND pk_pe_score IN (").append(sbPk_pe_scores.toString()).append(")");

			// The first result set and statement are closed before the variables are reused, so
			// the finally block only closes the second pair.
			rs.close();
			pstmt.close();
			pstmt = conn.prepareStatement(sbSql.toString());
			rs = pstmt.executeQuery();
			// prePsnbasdoc stays set only when exactly one approver is found; zero or several
			// leave it null, and no check is made.
			if (rs.next()) {
				prePsnbasdoc = rs.getString("pk_psnbasdoc");

				// 上一轮有多个审批人时不做检查
				if (rs.next()) {
					prePsnbasdoc = null;
				}
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} finally {
				if (persistence != null) {
					persistence.release();
				}
			}
		}

		List<ScoAprVO> docScoAprs;

		try {
			if (prePsnbasdoc != null) {
				int apply_obj = parameters.getInt("APPLY_OBJ");

				IExamResultCheckService examCheckService = PEDelegator.getExamResultCheckService();
				// 按照参与者查询
				scoAprs = examCheckService.getScoAprVOArrayByWhereSql(null, prePsnbasdoc, apply_obj, " ap.pk_pe_score IN ("
						+ sbPk_pe_scores.toString() + ")");

				docScoAprs = new ArrayList<ScoAprVO>(scoAprs.length);
				for (ScoAprVO scoAprVO : scoAprs) {
					docScoAprs.add(scoAprVO);
				}

				int checkResult = checkDocAprGradeByFD(docScoAprs, pkPeDoc, prePsnbasdoc,true);
				// NEED_CONFIRM is true only when the previous turn passes the check; a failed
				// check, no single previous approver or any exception give false.
				needConfirm = (checkResult == CHECK_RESULT_OK);
			}
		} catch (Exception e) {
			needConfirm = false;
		}

		outParameters.setBoolean("NEED_CONFIRM", needConfirm);
	}

	/**
	 * 根据强制分布模型规则检查某个考核模板下所有参与人的审批等级
	 *
	 * @param docScoAprs
	 * @param aprBasDoc
	 * @param isPreTurn 是否检查上一轮审批
	 * @return
	 * @throws Exception
	 */
	private int checkDocAprGradeByFD(List<ScoAprVO> docScoAprs, String pkPeDoc, String aprBasDoc, boolean isPreTurn) throws Exception {
		IEvaObjSetService evaObjSetService = PEDelegator.getEvaObjSetService();
		IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
		IExamResultCheckService resultCheckService = PEDelegator.getExamResultCheckService();
		
		int checkResult = CHECK_RESULT_OK;

		// Document mode applies when the count is above -1 and the document has a non-null,
		// non-zero way; otherwise each group is checked.
		DocumentVOExt docVO = pRetrieve.retrieveByPk(null, DocumentVOExt.class, pkPeDoc);

		boolean isPassValidate;
		int unAprExamCount ;
		int examCountOfApr = resultCheckService.getExamCountByDocPKAndAprBasPK(pkPeDoc,aprBasDoc);
		if(examCountOfApr > -1 && docVO.getForce_dist_way() != null && docVO.getForce_dist_way().intValue() != 0) {
			// For the previous turn the validator gets a null list; for the current turn it gets
			// the records being checked.
			if(isPreTurn){
				isPassValidate =  evaObjSetService.isPassDistValidator4Apr(pkPeDoc,aprBasDoc, null);
			}else{
				isPassValidate =  evaObjSetService.isPassDistValidator4Apr(pkPeDoc,aprBasDoc, (ArrayList) docScoAprs);
			}
			
			if(!isPassValidate){
				// A failed validation is CHECK_RESULT_NEEDCONFIRM when the document is not strict,
				// and CHECK_RESULT_ERROR when it is.
				if (!docVO.getForce_strict().booleanValue()) {
					checkResult = CHECK_RESULT_NEEDCONFIRM;
				} else {
					checkResult = CHECK_RESULT_ERROR;
				}
			}
			
			// If the service's count of unapproved examinees differs from the records supplied,
			// the result becomes CHECK_RESULT_UNENOUGH whatever the validation said. Example: 8
			// unapproved versus 6 records.
			unAprExamCount = resultCheckService.getUnAprExamCountByDocPKAndAprBasPK(pkPeDoc,aprBasDoc);
			if(unAprExamCount != docScoAprs.size()){
				checkResult = CHECK_RESULT_UNENOUGH;
			}
		}else{//分类考核
			DistMonitorVO[] monVOs;
			
			StringBuilder sbErrorGrps = new StringBuilder();
			
			HashMap<String, List<ScoAprVO>> hmGrpAprs = splitByGroup(docScoAprs);
			Iterator<String> itGrp = hmGrpAprs.keySet().iterator();
			while(itGrp.hasNext()){
				String pkGroup = itGrp.next();
				
				List<ScoAprVO> grpScoAprs = hmGrpAprs.get(pkGroup);

				// A group is checked only when the document has a row for it with a non-zero
				// distribution way.
				DocExagrpVO[] docExagrpVOs = pRetrieve.retrieveByClause(null, DocExagrpVO.class,
						"pk_pe_doc='" + StringUtils.replace(pkPeDoc, "'", "''") + "' AND pk_pe_exa_group='"
								+ StringUtils.replace(pkGroup, "'", "''") + "'");
				if(docExagrpVOs == null || docExagrpVOs.length==0){//未设置强制分布
					continue;
				}
				if(docExagrpVOs[0].getForce_dist_way().intValue() == 0){
					continue;
				}
								
				monVOs = evaObjSetService.getDistMonitorInfoByGroup(pkPeDoc, pkGroup);

				// A group fails when any of its intervals has a difference of 1 or more either
				// way, with null counted as 0. Example: diffs 0 and -1 flag the group. Its name is
				// added once, because the loop stops at the first failing interval.
				for(DistMonitorVO monitorVO : monVOs){
					int diff_value = monitorVO.getDiff_value_num()==null ? 0 : monitorVO.getDiff_value_num().intValue();
					if(Math.abs(diff_value) >= 1){
						if(sbErrorGrps.length()>0){
							sbErrorGrps.append(",");
						}
						sbErrorGrps.append(grpScoAprs.get(0).getGrp_name());
						break;
					}
				}
			}
			
			// Group mode never returns an error code; failing groups are thrown together in one
			// exception, and otherwise the result stays CHECK_RESULT_OK.
			if(sbErrorGrps.length() > 0){
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000230")
						+ sbErrorGrps.toString()
						+ NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000634"));
			}
		}
		return checkResult;
	}
}
