/*
 * Backs a performance-evaluation page: it sets which buttons each page state shows and enables,
 * fills the evaluation, indicator and plan datasets, and answers the page's server actions. Submit
 * and callback take the dsScoEva rows one by one. Rows that fail status checks are skipped and
 * their localized messages are gathered into the "returnMsg" output; the rest go to the evaluation
 * service one at a time. Batch evaluation runs in two steps: batchEvaluate stores a shared
 * indicator list in a session attribute, doLoadData consumes and removes it when dsIndicatorTable
 * loads, and saveBatchEva writes the entered values back per form. The remaining public methods
 * turn a score, grade, formula or actual value into a score and grade for the client.
 */
package nc.bs.hrss.pe.peEvaluate;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewDataset;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nc.bs.dao.DAOException;
import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.pe.pub.HrssPeUtils;
import nc.bs.hrss.pe.pub.PeButtonFactory;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.frame.persistence.BaseDAOManager;
import nc.hr.frame.persistence.IPersistenceDAO;
import nc.hr.frame.persistence.PersistenceDAO;
import nc.hr.utils.ResHelper;
import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.frame.IPersistenceUpdate;
import nc.itf.hr.frame.PersistenceDbException;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.pe.PEDelegator;
import nc.itf.pe.notice.IHRNoticeDeliver;
import nc.itf.pe.pe_004_02.IExamEvaluateService;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.exception.DbException;
import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pe.pe_001_02.ScoGrdItemVOExt;
import nc.vo.pe.pe_001_03.ScoRuleVO;
import nc.vo.pe.pe_003_01.DocumentVO;
import nc.vo.pe.pe_004_01.ScoreVO;
import nc.vo.pe.pe_004_02.ExamObjScoreVO;
import nc.vo.pe.pe_004_02.ScoEvaVO;
import nc.vo.pe.pe_004_02.ScoEvaindiVO;
import nc.vo.pe.pe_interface.ReturnObject;
import nc.vo.pe.pe_pub.CommonValue;
import nc.vo.pe.pe_pub.ScoreUtils;
import nc.vo.pub.BusinessException;
import nc.vo.pub.ValidationException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 绩效评估模型
 * 
 */
public class PeEvaluateViewModel extends UFViewModel {

	/**
	 * Session key for the indicator list built by batchEvaluate; doLoadData and cancelBatchEva
	 * both remove it, so one stored list feeds at most one load of dsIndicatorTable.
	 */
	public static final String HRSS_SESSION_BATCH_EVA_ATTRIBUTE = "hrss_batchEva"; // 批量评估

	/**
	 * Registers four button states and ignores the passed factory, handing the PeButtonFactory
	 * singleton to the parent instead. "init" shows five buttons but enables six, batch_evaluate
	 * among them. "evaluate_readOnly" shows the same buttons as "evaluate" but leaves save and
	 * submit disabled.
	 */
	@Override
	protected void initBillState(ButtonFactory buttonInfo) {
		super.initBillState(PeButtonFactory.getInstance());
		BillState init = new BillState("init");
		init.addVisibleBtns(new String[] { "evaluate",
				"view", "attachment",
				"submit", "callBack" });
		init.addEnableBtns(new String[] { "evaluate",
				"view", "attachment",
				"submit", "callBack",
				"batch_evaluate" });
		addBillState(init);

		BillState init_has_rec = new BillState("init_has_rec");
		// Both lists are copied from init's visible buttons, so batch_evaluate, which appears only
		// in init's enable list, is not carried into init_has_rec.
		init_has_rec.addVisibleBtns(init.getVisibleBtns());
		init_has_rec.addEnableBtns(init.getVisibleBtns());
		addBillState(init_has_rec);

		BillState indi = new BillState("evaluate");
		indi.addVisibleBtns(new String[] { "save",
				"moveFirst", "movePrev",
				"moveNext", "moveLast",
				"attachment", "submit",
				"callBack", "evaluate_return",
				"return" });
		indi.addEnableBtns(indi.getVisibleBtns());
		addBillState(indi);

		BillState indi_readOnly = new BillState(
				"evaluate_readOnly");
		indi_readOnly.addVisibleBtns(indi.getVisibleBtns());
		indi_readOnly.addEnableBtns(new String[] { "moveFirst",
				"movePrev", "moveNext",
				"moveLast", "callBack",
				"attachment",
				"evaluate_return", "return" });
		

		addBillState(indi_readOnly);

	}

	/**
	 * Dispatches on dataset id: custom fills run first, the parent loader runs next, and dsDoc
	 * gets its expiry flag computed afterwards from the record the parent loaded.
	 */
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		if (dataset.getId().equals("dsScoEva")) {
			DoradoContext context = DoradoContext.getContext();
			String enableProfileMaintain = (String) context.getAttribute(
					1,
					"enableProfileMaintain");
			// This return also skips super.doLoadData, so in profile-maintenance mode dsScoEva
			// receives neither the custom fill nor the parent load.
			if ("Y".equalsIgnoreCase(enableProfileMaintain))
				return;

			loadScoEvaData(dataset);
		}
		// 载入批量评估暂存的指标数据
		if (dataset.getId().equals("dsIndicatorTable")) {
			DoradoContext dc = DoradoContext.getContext();
			Object o = dc.getAttribute(5,
					HRSS_SESSION_BATCH_EVA_ATTRIBUTE);
			// The attribute is removed in finally, so a failing fromDO still discards the stored
			// list and a later reload of dsIndicatorTable will not show it again.
			if (o != null) {
				List<IndicatorTableVO> batchList = (List<IndicatorTableVO>) o;
				try {
					dataset.fromDO(batchList);
				} finally {
					dc.removeAttribute(5,
							HRSS_SESSION_BATCH_EVA_ATTRIBUTE);
				}
			}
		}
		// processEvaDate needs the current dsDoc record that this parent call provides, which is
		// why it runs after it.
		super.doLoadData(dataset);
		if (dataset.getId().equals("dsDoc")) {
			processEvaDate(dataset);
		}
	}

	/**
	 * 处理方案的评估时间
	 * 
	 * @param dsDoc
	 * @throws Exception
	 */
	private void processEvaDate(ViewDataset dsDoc) throws Exception {
		// With no current record IS_EXPIRED is left unset instead of being written.
		if (dsDoc.getCurrent() == null)
			return;
		String strFDate = dsDoc.getString("EVA_FDATE");
		String strTDate = dsDoc.getString("EVA_TDATE");
		boolean isExpired = false;
		// A plan counts as expired when either date is blank, when today is before EVA_FDATE or
		// after EVA_TDATE, or when DOC_STATUS is not 4; a plan in status 6 is expired even inside
		// its date window.
		if (!(StringUtils.isEmpty(strFDate) || StringUtils.isEmpty(strTDate))) {
			int status = dsDoc.getInt("DOC_STATUS");
			UFDate fDate = new UFDate(strFDate);
			UFDate tDate = new UFDate(strTDate);
			UFDate now = new UFDate(System.currentTimeMillis());

			isExpired = (now.compareTo(fDate) < 0)
					|| (now.compareTo(tDate) > 0)
					|| (status != 4);

		} else {
			isExpired = true;
		}
		// 设置是否失效
		dsDoc.setBoolean("IS_EXPIRED", isExpired);
	}

	/**
	 * 加载评估数据，数据库
	 * 
	 * @param dataset
	 * @throws Exception
	 */
	private void loadScoEvaData(ViewDataset dataset) throws Exception {
		ParameterSet parameters = dataset.parameters();
		// Without an evaluator key in scope 5 nothing is queried and fromDO is never called for
		// dsScoEva.
		String pk_eva = (String) DoradoContext.getContext().getAttribute(
				5, "HRSS_PK_PSNBASDOC");
		if (StringHelper.isEmpty(pk_eva))
			return;
		String pk_doc = parameters.getString("pk_pe_doc");
		String pk_period = parameters.getString("pk_period");
		// Defaults: mark_status 1 and apply_obj 3 when the parameters are blank. mark_status 1
		// keeps forms in mark status 1, 2 or 4; mark_status 2 keeps status 3; any other value adds
		// no mark-status filter.
		int mark_status = 1;
		if (!StringUtils.isEmpty(parameters.getString("mark_status")))
			mark_status = parameters.getInt("mark_status");
		int apply_obj = 3;
		if (!StringUtils.isEmpty(parameters.getString("apply_obj")))
			apply_obj = parameters.getInt("apply_obj");

		StringBuilder sbCondition = new StringBuilder();
		// Only plans in doc status 4 or 6 are listed; plan and period keys are quote-escaped by
		// doubling single quotes before being concatenated into the condition.
		sbCondition.append("doc.doc_status in (4,6)");

		if (!StringUtils.isEmpty(pk_doc))// 方案
			sbCondition.append(" AND s.pk_pe_doc='")
					.append(StringUtils.replace(pk_doc, "'", "''")).append("'");
		if (!StringUtils.isEmpty(pk_period)) {
			sbCondition.append(" AND pe_period.pk_period='")
					.append(StringUtils.replace(pk_period, "'", "''"))
					.append("'");// 计期
		}
		if (mark_status == 1) {
			sbCondition.append(" AND (s.mark_status=")
					.append(1)
					.append(" OR s.mark_status=")
					.append(2)
					.append(" OR s.mark_status=")
					.append(4).append(")");
		} else if (mark_status == 2) {
			sbCondition.append(" AND s.mark_status=").append(
					3);
		}

		IExamEvaluateService service = (IExamEvaluateService) NCLocator
				.getInstance().lookup(IExamEvaluateService.class.getName());

		// The service receives the evaluator key, the object type and the built condition string
		// as an SQL fragment.
		ScoEvaVO[] scoEvas = service.getScoEvaVOArrayByWhereSql(null, pk_eva,
				apply_obj, sbCondition.toString());
		// former_turn_status defaults to 2: -1 keeps every row, 2 keeps rows whose previous-turn
		// status is 2 or 0, 1 keeps status 1 only, and any other value matches no row, leaving the
		// dataset empty.
		int formerTrurnStatusCon = 2;
		if (parameters.getValue("former_turn_status") != null) {
			formerTrurnStatusCon = parameters.getInt("former_turn_status");
		}
		ArrayList<ScoEvaVO> lstScoEvaVO = new ArrayList<ScoEvaVO>();
		for (ScoEvaVO scoEva : scoEvas) {
			// 按上一轮状态过滤
			if (formerTrurnStatusCon == -1
					|| (formerTrurnStatusCon == 2
							&& (scoEva.getFormer_turn_status().intValue() == 2 || scoEva
									.getFormer_turn_status().intValue() == 0))
					|| (formerTrurnStatusCon == 1 && scoEva
							.getFormer_turn_status().intValue() == 1)) {
				// The list of ScoEvaVO accepts ExtScoEvaVO objects, which get the copied bean
				// properties plus the per-plan is_doc_givebyturn flag read through the cache
				// below.
				ExtScoEvaVO extScoEva = new ExtScoEvaVO();
				BeanUtils.copyProperties(extScoEva, scoEva);
				byte is_doc_givebyturn = isDocGivebyturn(extScoEva
						.getPk_pe_doc());
				extScoEva.setIs_doc_givebyturn(is_doc_givebyturn);
				lstScoEvaVO.add(extScoEva);
			}
		}
		// 将数据填充到数据集
		dataset.fromDO(lstScoEvaVO);
	}

	/**
	 * Per-instance cache of the PE-DOC-PARA-054 flag keyed by plan key; nothing in this class
	 * clears it, so a changed parameter is seen only by a new view model instance.
	 */
	private HashMap<String, Boolean> hmDocEvaParam = null;

	/**
	 * Returns 1 when the plan's PE-DOC-PARA-054 value equals "Y" ignoring case, otherwise 0. A
	 * null parameter value caches false. Only the first lookup per plan reaches the server.
	 */
	private byte isDocGivebyturn(String pkPeDoc) throws Exception {
		if (hmDocEvaParam == null)
			hmDocEvaParam = new HashMap<String, Boolean>();
		if (hmDocEvaParam.get(pkPeDoc) == null) {
			String paramVal = HrssPeUtils.getDocParam(pkPeDoc,
					"PE-DOC-PARA-054");
			hmDocEvaParam.put(pkPeDoc, "Y".equalsIgnoreCase(paramVal));
		}
		boolean evaParam = hmDocEvaParam.get(pkPeDoc);
		return (byte) (evaParam ? 1 : 0);
	}

	/**
	 * 提交评估
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void submit(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		ViewDataset dsScoEva = this.getDataset("dsScoEva");
		if (dsScoEva.getCurrent() == null)
			return;
		dsScoEva.setObjectClazz(ScoEvaVO.class);
		ViewDataset dsQueryCondition = this
				.getDataset("dsQueryCondition");
		// apply_obj chooses the display name used in messages: 3 gives the person name, 2 the
		// department name, and any other value the unit name.
		int applyObj = dsQueryCondition.getInt("apply_obj");

		ArrayList<ScoEvaVO> scoEvaVOs = new ArrayList<ScoEvaVO>();
		dsScoEva.toDO(scoEvaVOs);

		IExamEvaluateService examEvaService = (IExamEvaluateService) NCLocator
				.getInstance().lookup(IExamEvaluateService.class.getName());
		IPersistenceRetrieve pRetrieve = PubDelegator
				.getIPersistenceRetrieve();
		String pkEva = (String) DoradoContext.getContext().getAttribute(
				5, "HRSS_PK_PSNBASDOC");

		HashMap<String, DocumentVO> hmDoc = new HashMap<String, DocumentVO>();
		HashMap<String, Boolean> hmDocParam = new HashMap<String, Boolean>();

		ExtReturnObject[] returnObjs = new ExtReturnObject[scoEvaVOs.size()];
		// One-element array reused for each row, so every service call commits exactly one form
		// and rows are committed independently of each other.
		ScoEvaVO[] voToBeSubmitted = new ScoEvaVO[1];
		ScoEvaVO scoEvaVo;
		DocumentVO docVO;
		ArrayList<ScoEvaVO> successScoEvas = new ArrayList<ScoEvaVO>();
		StringBuilder sbErrorMsg = new StringBuilder();
		String exaName;
		for (int i = 0; i < scoEvaVOs.size(); i++) {
			scoEvaVo = scoEvaVOs.get(i);
			if (applyObj == 3) {
				exaName = scoEvaVo.getPsnname();
			} else if (applyObj == 2) {
				exaName = scoEvaVo.getDeptname();
			} else {
				exaName = scoEvaVo.getUnitname();
			}
			// Skip checks in order: result status 3 or higher, then mark status 3, then mark
			// status 1; each adds a message and moves on to the next row.
			if (scoEvaVo.getResult_status() >= 3) {
				String msg = MessageFormat.format(
						ResHelper.getString("hrss_pe", "HRSS-PE-000492"),
						exaName, CommonValue.convertResultStatus(scoEvaVo
								.getResult_status()));
				sbErrorMsg.append(msg).append("\n");
				continue;
			} else if (scoEvaVo.getMark_status() == 3) {
				String msg = MessageFormat.format(
						ResHelper.getString("hrss_pe", "HRSS-PE-000494"),
						exaName);
				sbErrorMsg.append(msg).append("\n");
				continue;
			} else if (scoEvaVo.getMark_status() == 1) {
				String msg = MessageFormat.format(
						ResHelper.getString("hrss_pe", "HRSS-PE-000670"),
						exaName);
				sbErrorMsg.append(msg).append("\n");
				continue;
			}
			ExamObjScoreVO[] resVOs = examEvaService
					.getExamObjScoreVOArrayByPk(null,
							new String[] { scoEvaVo.getPk_pe_scoeva() },
							new String[] { scoEvaVo.getPk_pe_appraisal() },
							new String[] { scoEvaVo.getPk_pe_training() });

			// Unlike the status checks, a missing or non-unique score record throws and ends the
			// loop; forms committed earlier in the loop stay committed and no notice is sent for
			// them.
			if (resVOs == null || resVOs.length != 1) {
				throw new BusinessException(NCLangResOnserver.getInstance()
						.getStrByID("hrss_pe", "HRSS-PE-000495"));
			}
			String pkDoc = scoEvaVo.getPk_pe_doc();
			// The plan VO and its PE-DOC-PARA-054 flag are fetched once per distinct plan and
			// cached only for this call.
			docVO = hmDoc.get(pkDoc);
			if (docVO == null) {
				docVO = (DocumentVO) pRetrieve.retrieveByPk(null,
						DocumentVO.class, pkDoc);
				hmDoc.put(pkDoc, docVO);
				String paramVal = HrssPeUtils.getDocParam(pkDoc,
						"PE-DOC-PARA-054");
				hmDocParam.put(pkDoc, "Y".equalsIgnoreCase(paramVal));
			}
			// Any plan status other than 4 blocks submission of that plan's forms.
			if (docVO.getDoc_status() != 4) {
				String msg = MessageFormat.format(
						ResHelper.getString("hrss_pe", "HRSS-PE-000496"),
						docVO.getDoc_name());
				sbErrorMsg.append(msg).append("\n");
				continue;
			}
			// When the plan flag is on, a form is submitted only if its previous-turn status is 2
			// or 0, the same pair loadScoEvaData keeps by default.
			if (hmDocParam.get(pkDoc)) {
				if (scoEvaVo.getFormer_turn_status() != 2
						&& scoEvaVo.getFormer_turn_status() != 0) {
					String msg = MessageFormat.format(
							ResHelper.getString("hrss_pe", "HRSS-PE-000497"),
							exaName);
					sbErrorMsg.append(msg).append("\n");
					continue;

				}
			}
			// Mark status 3 is set on the local VO before the call, so a row the service rejects
			// still carries 3 in memory.
			scoEvaVo.setMark_status(3);
			voToBeSubmitted[0] = scoEvaVo;
			ReturnObject[] returnObj = examEvaService
					.commitScoEvaVOArrayByBasPK(pkDoc, pkEva, applyObj,
							voToBeSubmitted);

			// Only records with a non-empty service result that is not result code 1000 are
			// added to successScoEvas, and notification is sent for those.
			if (returnObj != null && returnObj.length > 0) {
				returnObjs[i] = new ExtReturnObject(returnObj[0]);
				returnObjs[i].setObjName(exaName);
				if (returnObj[0].getRetStat() == 1000) {
					sbErrorMsg.append("(" + exaName + ")"
							+ returnObj[0].getMsg() + "\n");
					continue;
				}
				successScoEvas.add(scoEvaVo);
			}
		}
		// returnMsg is written only when at least one message exists.
		if (sbErrorMsg.length() > 0) {
			outParameters.setString("returnMsg", sbErrorMsg.toString());
		}

		// 发送通知
		IHRNoticeDeliver noticeDeliver = (IHRNoticeDeliver) NCLocator
				.getInstance().lookup(IHRNoticeDeliver.class.getName());

		// Runs even when no row succeeded, and a failure is only logged, so the commits already
		// made stand.
		try {
			noticeDeliver.doEvaCommit(
					successScoEvas.toArray(new ScoEvaVO[0]), false);
		} catch (Exception e) {
			Logger.error(e);
		}

	}

	/**
	 * 收回评估
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void callback(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// Mirrors submit but recalls forms; messages are gathered in sbErrorScoEvas and written to
		// returnMsg.
		ViewDataset dsScoEva = this.getDataset("dsScoEva");
		if (dsScoEva.getCurrent() == null)
			return;
		dsScoEva.setObjectClazz(ScoEvaVO.class);

		ViewDataset dsQueryCondition = this
				.getDataset("dsQueryCondition");
		int applyObj = dsQueryCondition.getInt("apply_obj");

		ArrayList<ScoEvaVO> scoEvaVOs = new ArrayList<ScoEvaVO>();
		dsScoEva.toDO(scoEvaVOs);

		IExamEvaluateService examEvaService = (IExamEvaluateService) NCLocator
				.getInstance().lookup(IExamEvaluateService.class.getName());
		IPersistenceRetrieve pRetrieve = PubDelegator
				.getIPersistenceRetrieve();
		HashMap<String, DocumentVO> hmDoc = new HashMap<String, DocumentVO>();
		HashMap<String, Boolean> hmDocParam = new HashMap<String, Boolean>();

		String pkEva = (String) DoradoContext.getContext().getAttribute(
				5, "HRSS_PK_PSNBASDOC");
		ExtReturnObject[] returnObjs = new ExtReturnObject[scoEvaVOs.size()];
		StringBuilder sbErrorScoEvas = new StringBuilder();
		ScoEvaVO scoEvaVo;
		DocumentVO docVO;
		String exaName;
		ScoEvaVO[] voToBeCallback = new ScoEvaVO[1];
		for (int i = 0; i < scoEvaVOs.size(); i++) {

			scoEvaVo = scoEvaVOs.get(i);
			if (applyObj == 3) {
				exaName = scoEvaVo.getPsnname();
			} else if (applyObj == 2) {
				exaName = scoEvaVo.getDeptname();
			} else {
				exaName = scoEvaVo.getUnitname();
			}
			// Stricter than submit's guard: recall is refused only from result status 4 upward,
			// and only forms already in mark status 3 can be recalled.
			if (scoEvaVo.getResult_status() >= 4) {
				String msg = MessageFormat.format(
						ResHelper.getString("hrss_pe", "HRSS-PE-000498"),
						exaName, CommonValue.convertResultStatus(scoEvaVo
								.getResult_status()));
				sbErrorScoEvas.append(msg).append("\n");
				continue;
			}
			if (scoEvaVo.getMark_status() != 3) {
				String msg = MessageFormat.format(
						ResHelper.getString("hrss_pe", "HRSS-PE-000499"),
						exaName);
				sbErrorScoEvas.append(msg).append("\n");
				continue;
			}
			String pkDoc = scoEvaVo.getPk_pe_doc();
			docVO = hmDoc.get(pkDoc);
			if (docVO == null) {
				docVO = (DocumentVO) pRetrieve.retrieveByPk(null,
						DocumentVO.class, pkDoc);
				hmDoc.put(pkDoc, docVO);
				String paramVal = HrssPeUtils.getDocParam(pkDoc,
						"PE-DOC-PARA-054");
				hmDocParam.put(pkDoc, "Y".equalsIgnoreCase(paramVal));
			}
			if (docVO.getDoc_status() != 4) {
				String msg = MessageFormat.format(
						ResHelper.getString("hrss_pe", "HRSS-PE-000501"),
						exaName, docVO.getDoc_name());
				sbErrorScoEvas.append(msg).append("\n");
				continue;
			}
			// With the plan flag on, later turns of the same score record and plan are read in
			// eva_turn order; if any is already in mark status 3, this form is skipped with a
			// single message and the scan stops at the first such turn.
			if (hmDocParam.get(pkDoc)) {
				StringBuilder sbCondition = new StringBuilder();
				sbCondition.append("pk_pe_score='")
						.append(StringUtils.replace(scoEvaVo.getPk_pe_score(), "'", "''")).append("'")
						.append(" AND pk_pe_doc='")
						.append(StringUtils.replace(pkDoc, "'", "''")).append("'")
						.append(" AND eva_turn>")
						.append(scoEvaVo.getEva_turn())
						.append(" ORDER BY eva_turn");
				ScoEvaVO[] laterScoEvavos = (ScoEvaVO[]) pRetrieve.retrieveByClause(null,
						ScoEvaVO.class, sbCondition.toString());
				if (laterScoEvavos != null && laterScoEvavos.length > 0) {
					boolean hasException = false;
					// 下轮评估已提交，不能收回
					for (ScoEvaVO laterScoEvavo : laterScoEvavos) {
						if (laterScoEvavo.getMark_status() == 3) {
							String msg = MessageFormat.format(
									ResHelper.getString("hrss_pe",
											"HRSS-PE-000503"), exaName);
							sbErrorScoEvas.append(msg).append("\n");
							hasException = true;
							break;
						}
					}
					if (hasException)
						continue;
				}
			}
			// Recall moves the form back to mark status 2 before the service call.
			scoEvaVo.setMark_status(2);
			voToBeCallback[0] = scoEvaVo;
			ReturnObject[] returnObj = examEvaService
					.callBackScoEvaVOArrayByBasPK(pkDoc, pkEva, applyObj,
							voToBeCallback);

			if (returnObj != null && returnObj.length > 0) {
				returnObjs[i] = new ExtReturnObject(returnObj[0]);
				returnObjs[i].setObjName(exaName);
			}
		}
		// Service results with code 1000 are gathered after the loop, so their messages follow the
		// status-check messages in returnMsg, each prefixed by the object name in parentheses.
		for (int i = 0; i < returnObjs.length; i++) {
			ExtReturnObject retObj = returnObjs[i];
			if (retObj == null)
				continue;
			if (retObj.getReturnObject().getRetStat() == 1000) {
				String returnMsg = "(" + retObj.getObjName() + ")"
						+ retObj.getReturnObject().getMsg() + "\n";
				sbErrorScoEvas.append(returnMsg);
			}
		}
		if (sbErrorScoEvas.length() != 0) {
			outParameters.setString("returnMsg", sbErrorScoEvas.toString());
		}

	}

	/**
	 * 进入批量评估
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void batchEvaluate(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		// Collects three parallel key lists, form, score record and paper, from dsScoEva rows not
		// flagged isReadOnly; the same index refers to the same row in each list.
		ViewDataset dsScoEva = this.getDataset("dsScoEva");
		List<String> pk_pe_scoevas = new ArrayList<String>();
		List<String> pk_scores = new ArrayList<String>();
		List<String> pk_pe_papers = new ArrayList<String>();
		dsScoEva.moveFirst();
		while (!dsScoEva.isLast()) {
			Record r = dsScoEva.getCurrent();
			boolean isRead = r.getBoolean("isReadOnly");
			// 跳过只读记录
			if (!isRead) {
				pk_pe_scoevas.add(r.getString("pk_pe_scoeva"));
				pk_scores.add(r.getString("pk_pe_score"));
				pk_pe_papers.add(r.getString("pk_pe_paper"));
			}
			dsScoEva.moveNext();
		}
		// Entries are keyed by child indicator; only those still marked shown are kept, renumbered
		// from 1 and blanked. Example: entries A shown, B hidden, C shown give A seq 1 and C seq
		// 2.
		List<IndicatorTableVO> list = new ArrayList<IndicatorTableVO>();
		Map<String, IndicatorTableVO> indicator = this
				.getIdenticalIndicator(pk_pe_scoevas, pk_scores, pk_pe_papers);
		int i = 1;
		for (Iterator<Map.Entry<String, IndicatorTableVO>> it = indicator
				.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, IndicatorTableVO> entry = it.next();
			IndicatorTableVO vo = (IndicatorTableVO) entry.getValue();
			if (!vo.isShow()) {
				continue;
			}
			vo.setSeq(i);
			// 清空指标获取相关的值
			vo.setOri_score(null);
			vo.setOri_grade_name(null);
			vo.setOri_grade(null);
			vo.setValue_actual(null);
			vo.setRemark(null);
			list.add(vo);
			i++;
		}
		// The list waits in session scope until doLoadData fills dsIndicatorTable with it or
		// cancelBatchEva discards it.
		DoradoContext dc = DoradoContext.getContext();
		dc.setAttribute(5,
				HRSS_SESSION_BATCH_EVA_ATTRIBUTE, list);
	}

	/**
	 * 批量评估保存，数据库
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void saveBatchEva(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		// For each non-read-only dsScoEva row, reads that form's indicator rows and, for each
		// database row, writes the first batch entry equal to it; matched entries are validated
		// before they are written.
		ViewDataset dsCon = this
				.getDataset("dsQueryCondition");
		String pkPeDoc = dsCon.getString("pk_pe_doc");
		int applyObj = dsCon.getInt("apply_obj");
		ViewDataset dataset = this
				.getDataset("dsIndicatorTable");
		List<IndicatorTableVO> list = dataset.toDO();
		ViewDataset dsScoEva = this.getDataset("dsScoEva");
		dsScoEva.moveFirst();
		while (!dsScoEva.isLast()) {
			Record r = dsScoEva.getCurrent();
			if (r.getBoolean("isReadOnly")) {
				dsScoEva.moveNext();
				continue;
			}
			String pk_pe_scoeva = r.getString("pk_pe_scoeva");
			String pk_score = r.getString("pk_pe_score");
			String pk_pe_paper = r.getString("pk_pe_paper");
			// Each row gets its own PersistenceManager, released in finally after the result set
			// and statement are closed.
			PersistenceManager persistenceManager = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			try {
				persistenceManager = PersistenceManager.getInstance();
				Connection conn = persistenceManager.getJdbcSession()
						.getConnection();
				pstmt = conn.prepareStatement(
						getQueryEvaIndiSql(pk_pe_scoeva, pk_score, pk_pe_paper));
				rs = pstmt.executeQuery();
				// Column values are re-read for every batch entry tried; the database remark is
				// then replaced by the entry's remark, so the entered remark is what gets
				// validated and stored.
				while (rs.next()) {
					// 按指标主键匹配
					for (IndicatorTableVO siiVO : list) {
						// 读取数据库中的指标数据
						String pkInid = rs.getString("pk_indi_child");
						int markWay = rs.getInt("mark_way");
						String pk_sco_rule = rs.getString("pk_sco_rule");
						String pk_sco_grade = rs.getString("pk_sco_grade");
						String remark = rs.getString("remark");

						IndicatorTableVO indiDB = new IndicatorTableVO(pkInid,
								markWay, pk_sco_rule, pk_sco_grade);
						// A blank score becomes NaN; both comparisons in validateEvaluation are
						// false for NaN, so a blank score never fails the range check.
						double score = Double.NaN;
						if (siiVO.getOri_score() != null) {
							score = siiVO.getOri_score().doubleValue();
						}
						remark = siiVO.getRemark();

						String pk_pe_scoevaindi = rs.getString("pk_pe_scoevaindi");

						// Matching uses IndicatorTableVO.equals against a VO built from child key,
						// mark way, rule and grade keys; a match is validated, written and ends
						// the scan for this database row.
						if (siiVO.equals(indiDB)) {
							this.validateEvaluation(pkPeDoc, remark, markWay,
									score, siiVO.getIndi_name());
							this.setEvaValue(markWay, pk_pe_scoeva, applyObj,
									pk_score, siiVO, pk_pe_scoevaindi, remark,
									dsScoEva);
							break;
						}
					}
				}
			} catch (DbException dbe) {
				// Database errors are wrapped with a localized prefix and abort the whole save;
				// forms written earlier in the loop keep their updates.
				throw new BusinessException(
						ResHelper.getString("hrss_pe", "HRSS-PE-000657")
								+ dbe);
			} catch (SQLException sqle) {
				throw new BusinessException(
						ResHelper.getString("hrss_pe", "HRSS-PE-000657")
								+ sqle);
			} finally {
				try {
					if (rs != null)
						rs.close();
					if (pstmt != null)
						pstmt.close();
				} catch (SQLException e) {
					Logger.error(e);
				}
				if (persistenceManager != null)
					persistenceManager.release();
			}

			dsScoEva.moveNext();
		}
	}

	/**
	 * 写入评估结果，数据库
	 * 
	 * @param pkPeScoEva
	 * @throws Exception
	 */
	private void setEvaValue(int markWay, String pkPeScoEva, int applyObj,
			String pkScore, IndicatorTableVO siiVO, String pk_pe_scoevaindi,
			String remark, ViewDataset dsScoEva) throws Exception {
		// 更新评估值数据
		PersistenceManager persistenceManager = null;
		// Updates one PE_SCO_EVAINDI row by key with the entry's actual value, score, grade and
		// remark, and sets indi_sco_flag to the string form of UFBoolean true.
		try {
			persistenceManager = PersistenceManager.getInstance();
			Connection conn = persistenceManager.getJdbcSession()
					.getConnection();
			StringBuilder sql = new StringBuilder();
			sql.append("update PE_SCO_EVAINDI set VALUE_ACTUAL = ?,  ORI_SCORE = ?,  ORI_GRADE = ? ,indi_sco_flag=?, remark=? ");
			sql.append("WHERE PK_PE_SCOEVAINDI=?");
			PreparedStatement ps = conn.prepareStatement(sql.toString());
			ps.setString(1, siiVO.getValue_actual());
			ps.setBigDecimal(2, siiVO.getOri_score());
			ps.setString(3, siiVO.getOri_grade());
			ps.setString(4, UFBoolean.valueOf(true).toString());
			ps.setString(5, remark);
			ps.setString(6, pk_pe_scoevaindi);
			ps.executeUpdate();
		} catch (DbException dbe) {
			throw new BusinessException(
					ResHelper.getString("hrss_pe", "HRSS-PE-000657") + dbe);
		} catch (SQLException sqle) {
			throw new BusinessException(
					ResHelper.getString("hrss_pe", "HRSS-PE-000657") + sqle);
		} finally {
			// The connection is released before the summing and update services run below.
			if (persistenceManager != null)
				persistenceManager.release();
		}
		// 汇总求分，并更新绩效记录
		HRAggVO[] summedVOs = PEDelegator
				.getExamEvaluateService()
				.sumIndiEvaluate(
						new String[] { pkPeScoEva },
						applyObj,
						new FuncParser(true, HrssPeUtils
								.getBfpsBusinessFuncParser_sql()), false);
		// When the service returns a result, the summed grade name and score are copied onto the
		// matching dsScoEva record so the page shows the new total without reloading.
		if (summedVOs != null && summedVOs.length > 0) {
			ScoEvaVO tmpVO = (ScoEvaVO) summedVOs[0].getParentVO();
			dsScoEva.find("pk_pe_scoeva", pkPeScoEva).setString(
					"ORI_GRADE_NAME", tmpVO.getOri_grade_name());
			dsScoEva.find("pk_pe_scoeva", pkPeScoEva).setBigDecimal(
					"ORI_SCORE", tmpVO.getOri_score().toBigDecimal());
		}
		// Then result_status 2 is stored on the score record and mark_status 2 on the form,
		// updating only those named columns, and dsScoEva gets the new mark status too.
		ScoreVO scoVO = new ScoreVO();
		scoVO.setPk_pe_score(pkScore);
		scoVO.setResult_status(2);
		IPersistenceUpdate persistenceUpdate = (IPersistenceUpdate) NCLocator
				.getInstance().lookup(IPersistenceUpdate.class.getName());
		persistenceUpdate.updateVO(null, scoVO,
				new String[] { "result_status" }, null);

		// 更新评估单的评分状态
		ScoEvaVO scoEvaVo = new ScoEvaVO();
		scoEvaVo.setPk_pe_scoeva(pkPeScoEva);
		scoEvaVo.setMark_status(2);

		persistenceUpdate.updateVO(null, scoEvaVo,
				new String[] { "mark_status" }, null);
		dsScoEva.find("pk_pe_scoeva", pkPeScoEva).setInt("mark_status",
				2);
	}

	/**
	 * 取消批量评估
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void cancelBatchEva(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		// Dropping the attribute means the next dsIndicatorTable load finds no batch list and
		// shows only what the parent loader supplies.
		DoradoContext dc = DoradoContext.getContext();
		dc.removeAttribute(5,
				HRSS_SESSION_BATCH_EVA_ATTRIBUTE);
	}

	/**
	 * 批量评估指标查询
	 * 
	 * @return 查询语句
	 */
	private static String getQueryEvaIndiSql(String pk_pe_scoeva,
			String pk_score, String pk_pe_paper) {
		// Selects one form's indicators: rows attached to that form, or indicator definitions of
		// the score record with no evaluation row yet, which the right outer join returns with
		// null PE_SCO_EVAINDI columns. Either way, only indicator type 3 or mark way 4 is kept,
		// ordered by display sequence.
		StringBuilder strBuilder = new StringBuilder(256);
		strBuilder.append("SELECT ");

		strBuilder.append("PE_SCO_EVAINDI.PK_PE_SCOEVAINDI AS pk_pe_scoevaindi,");
		strBuilder.append("PE_SCO_EVAINDI.PK_PE_SCOINDI AS pk_pe_scoindi, ");
		strBuilder.append("PE_SCO_EVAINDI.PK_PE_SCOEVA AS pk_pe_scoeva, ");
		strBuilder.append("PE_SCO_EVAINDI.INDI_TYPE AS indi_type, ");
		strBuilder.append("PE_SCO_EVAINDI.EVA_WEIGHT AS eva_weight, ");
		strBuilder.append(" PE_SCO_EVAINDI.VALUE_ACTUAL AS value_actual, ");
		strBuilder.append("PE_SCO_EVAINDI.ORI_SCORE AS ori_score, ");
		strBuilder.append("PE_SCO_EVAINDI.ORI_GRADE AS ori_grade,");
		strBuilder.append("BD_DEFDOC.DOCNAME AS ori_grade_name, ");
		strBuilder.append("PE_SCO_EVAINDI.REMARK AS remark, ");
		strBuilder.append("PE_SCO_EVAINDI.INDI_SCO_FLAG AS indi_sco_flag, ");
		strBuilder.append("PE_SCO_INDI.PK_INDI_CHILD AS pk_indi_child, ");
		strBuilder.append("PE_SCO_INDI.PK_INDI_PARENT AS pk_indi_parent, ");
		strBuilder.append("PE_SCO_INDI.PARENT_LIST AS parent_list, ");
		// The weight is multiplied by 100 in SQL, so a stored 0.25 comes back as 25.
		strBuilder.append("PE_SCO_INDI.INDI_WEIGHT*100 AS indi_weight, ");
		strBuilder.append("PE_SCO_INDI.VALUE_LOW AS value_low, ");
		strBuilder.append("PE_SCO_INDI.VALUE_MIDDLE AS value_middle, ");
		strBuilder.append("PE_SCO_INDI.VALUE_HIGH AS value_high, ");
		strBuilder.append("PE_SCO_INDI.PK_SCO_RULE AS pk_sco_rule, ");
		strBuilder.append("PE_SCO_INDI.PK_SCO_GRADE AS pk_sco_grade, ");
		strBuilder.append("PE_SCO_INDI.MARK_WAY AS mark_way, ");

		strBuilder.append("PE_INDICATOR.INDI_NAME AS indi_name, ");
		strBuilder.append("PE_INDICATOR.INDI_PROP AS indi_prop, ");
		strBuilder.append("PE_INDICATOR.UNIT AS unit,");
		strBuilder.append("PE_SCORE_RULE.MANTISSA AS mantissa,");
		strBuilder.append(" PE_SCORE_RULE.DECIMAL_DIGITS AS decimal_digits,");
		strBuilder.append("PE_SCORE_RULE.RULE_TYPE AS rule_type,");
		strBuilder.append("PE_SCORE_RULE.SCORE_MAX AS score_max,");
		strBuilder.append("PE_SCORE_RULE.SCORE_MIN AS score_min,");
		strBuilder.append("PE_INDICATOR.indi_sumrule,PE_SCO_INDI.DISP_SEQ ");

		strBuilder.append(" FROM ");
		strBuilder.append("PE_SCO_EVAINDI right outer join PE_SCO_INDI PE_SCO_INDI on PE_SCO_EVAINDI.PK_PE_SCOINDI = PE_SCO_INDI.PK_PE_SCOINDI ");
		strBuilder.append("left outer join PE_INDICATOR PE_INDICATOR on PE_SCO_INDI.PK_INDI_CHILD = PE_INDICATOR.PK_PE_INDI ");
		strBuilder.append("left outer join PE_SCO_GRDITEM PE_SCO_GRDITEM on PE_SCO_EVAINDI.ORI_GRADE = PE_SCO_GRDITEM.PK_PE_SCOGRDITEM ");
		strBuilder.append("left outer join BD_DEFDOC BD_DEFDOC on PE_SCO_GRDITEM.PK_GRD_DOCDEF = BD_DEFDOC.PK_DEFDOC ");
		strBuilder.append("left outer join PE_SCORE_RULE PE_SCORE_RULE on PE_SCO_INDI.PK_SCO_RULE = PE_SCORE_RULE.PK_PE_SCORULE ");

		strBuilder.append(" WHERE ");
		// Keys are quote-escaped by doubling single quotes before being embedded in the literal.
		strBuilder.append("( ( PE_SCO_EVAINDI.PK_PE_SCOEVA = '")
				.append(StringUtils.replace(pk_pe_scoeva, "'", "''")).append("' ) OR");
		strBuilder.append(" ( ( PE_SCO_EVAINDI.PK_PE_SCOEVA IS NULL ) AND");
		strBuilder.append(" ( PE_SCO_INDI.PK_PE_SCORE = '")
				.append(StringUtils.replace(pk_score, "'", "''"))
				.append("' ) ) ) AND");
		strBuilder.append("( ( PE_SCO_EVAINDI.INDI_TYPE = 3 ) OR");
		strBuilder.append(" ( PE_SCO_INDI.MARK_WAY = 4 ) ) ");

		strBuilder.append(" ORDER BY ");
		strBuilder.append(" PE_SCO_INDI.DISP_SEQ");

		return strBuilder.toString();

	}

	/**
	 * 批量评估指标查询，多个评估单
	 * 
	 * @return 查询语句
	 */
	private static String getQueryAllEvaIndiSql(List<String> pk_pe_scoevas,
			List<String> pk_scores, List<String> pk_pe_papers) {
		// Same columns, joins and filters as the single-form query, but with DISTINCT and IN lists
		// over several forms and score records built by getInSQL.
		StringBuilder strBuilder = new StringBuilder(256);
		strBuilder.append("SELECT distinct ");

		strBuilder.append("PE_SCO_EVAINDI.PK_PE_SCOEVAINDI AS pk_pe_scoevaindi,");
		strBuilder.append("PE_SCO_EVAINDI.PK_PE_SCOINDI AS pk_pe_scoindi, ");
		strBuilder.append("PE_SCO_EVAINDI.PK_PE_SCOEVA AS pk_pe_scoeva, ");
		strBuilder.append("PE_SCO_EVAINDI.INDI_TYPE AS indi_type, ");
		strBuilder.append("PE_SCO_EVAINDI.EVA_WEIGHT AS eva_weight, ");
		strBuilder.append(" PE_SCO_EVAINDI.VALUE_ACTUAL AS value_actual, ");
		strBuilder.append("PE_SCO_EVAINDI.ORI_SCORE AS ori_score, ");
		strBuilder.append("PE_SCO_EVAINDI.ORI_GRADE AS ori_grade,");
		strBuilder.append("BD_DEFDOC.DOCNAME AS ori_grade_name, ");
		strBuilder.append("PE_SCO_EVAINDI.REMARK AS remark, ");
		strBuilder.append("PE_SCO_EVAINDI.INDI_SCO_FLAG AS indi_sco_flag, ");
		strBuilder.append("PE_SCO_INDI.PK_INDI_CHILD AS pk_indi_child, ");
		strBuilder.append("PE_SCO_INDI.PK_INDI_PARENT AS pk_indi_parent, ");
		strBuilder.append("PE_SCO_INDI.PARENT_LIST AS parent_list, ");
		strBuilder.append("PE_SCO_INDI.INDI_WEIGHT*100 AS indi_weight, ");
		strBuilder.append("PE_SCO_INDI.VALUE_LOW AS value_low, ");
		strBuilder.append("PE_SCO_INDI.VALUE_MIDDLE AS value_middle, ");
		strBuilder.append("PE_SCO_INDI.VALUE_HIGH AS value_high, ");
		strBuilder.append("PE_SCO_INDI.PK_SCO_RULE AS pk_sco_rule, ");
		strBuilder.append("PE_SCO_INDI.PK_SCO_GRADE AS pk_sco_grade, ");
		strBuilder.append("PE_SCO_INDI.MARK_WAY AS mark_way, ");

		strBuilder.append("PE_INDICATOR.INDI_NAME AS indi_name, ");
		strBuilder.append("PE_INDICATOR.INDI_PROP AS indi_prop, ");
		strBuilder.append("PE_INDICATOR.UNIT AS unit,");
		strBuilder.append("PE_SCORE_RULE.MANTISSA AS mantissa,");
		strBuilder.append(" PE_SCORE_RULE.DECIMAL_DIGITS AS decimal_digits,");
		strBuilder.append("PE_SCORE_RULE.RULE_TYPE AS rule_type,");
		strBuilder.append("PE_SCORE_RULE.SCORE_MAX AS score_max,");
		strBuilder.append("PE_SCORE_RULE.SCORE_MIN AS score_min,");
		strBuilder.append("PE_INDICATOR.indi_sumrule,PE_SCO_INDI.DISP_SEQ");

		strBuilder.append(" FROM ");
		strBuilder.append("PE_SCO_EVAINDI right outer join PE_SCO_INDI PE_SCO_INDI on PE_SCO_EVAINDI.PK_PE_SCOINDI = PE_SCO_INDI.PK_PE_SCOINDI ");
		strBuilder.append("left outer join PE_INDICATOR PE_INDICATOR on PE_SCO_INDI.PK_INDI_CHILD = PE_INDICATOR.PK_PE_INDI ");
		strBuilder.append("left outer join PE_SCO_GRDITEM PE_SCO_GRDITEM on PE_SCO_EVAINDI.ORI_GRADE = PE_SCO_GRDITEM.PK_PE_SCOGRDITEM ");
		strBuilder.append("left outer join BD_DEFDOC BD_DEFDOC on PE_SCO_GRDITEM.PK_GRD_DOCDEF = BD_DEFDOC.PK_DEFDOC ");
		strBuilder.append("left outer join PE_SCORE_RULE PE_SCORE_RULE on PE_SCO_INDI.PK_SCO_RULE = PE_SCORE_RULE.PK_PE_SCORULE ");

		strBuilder.append(" WHERE ");
		strBuilder.append("( ( PE_SCO_EVAINDI.PK_PE_SCOEVA in (")
				.append(getInSQL(pk_pe_scoevas)).append(") ) OR");
		strBuilder.append(" ( ( PE_SCO_EVAINDI.PK_PE_SCOEVA IS NULL ) AND");
		strBuilder.append(" ( PE_SCO_INDI.PK_PE_SCORE in (")
				.append(getInSQL(pk_scores)).append(" )) ) ) AND");
		strBuilder.append("( ( PE_SCO_EVAINDI.INDI_TYPE = 3 ) OR");
		strBuilder.append(" ( PE_SCO_INDI.MARK_WAY = 4 ) ) ");

		strBuilder.append(" ORDER BY ");
		strBuilder.append(" PE_SCO_INDI.DISP_SEQ");

		return strBuilder.toString();
	}

	/**
	 * 查找相同项
	 * 
	 * @param pk_pe_scoevas
	 * @param pk_scores
	 * @param pk_pe_papers
	 * @return
	 * @throws BusinessException
	 */
	private Map<String, IndicatorTableVO> getIdenticalIndicator(
			List<String> pk_pe_scoevas, List<String> pk_scores,
			List<String> pk_pe_papers) throws BusinessException {

		// LinkedHashMap keeps the query's display-sequence order, which later sets the batch row
		// numbering.
		Map<String, IndicatorTableVO> map = new LinkedHashMap<String, IndicatorTableVO>();
		// With no forms the query is not run and an empty map is returned.
		if (pk_pe_scoevas.size() == 0) {
			return map;
		}

		IPersistenceDAO dao = new PersistenceDAO();
		IndicatorTableVO[] indicatorTables = null;
		try {
			indicatorTables = (IndicatorTableVO[]) dao.retrieveBySQL(null,
					IndicatorTableVO.class, getQueryAllEvaIndiSql(pk_pe_scoevas,
							pk_scores, pk_pe_papers));
		} catch (PersistenceDbException e) {
			Logger.error(e);
			throw new BusinessException(e);
		}
		if (indicatorTables == null) {
			return map;
		}
		// The first row per child indicator becomes the map entry; each later row with that key
		// keeps it shown only while it equals the first under IndicatorTableVO.equals, and once
		// hidden it stays hidden. Example: three forms share indicator X and one uses another
		// rule, so X is hidden and batchEvaluate leaves it out.
		for (IndicatorTableVO scoIndi : indicatorTables) {
			String pk_indi = scoIndi.getPk_indi_child();
			if (map.containsKey(pk_indi)) {
				IndicatorTableVO indiTable = map.get(pk_indi);
				if (indiTable.isShow()) {
					indiTable.setShow(indiTable.equals(scoIndi));
				}
			} else {
				map.put(pk_indi, scoIndi);
			}
		}
		return map;
	}

	/**
	 * 将主键列表转成in语句所需的字符串
	 * 
	 * @param list
	 * @return SQL语句
	 */
	private static String getInSQL(List<String> list) {
		// Joins quote-escaped, single-quoted keys with commas: [a, b'c] becomes 'a','b''c'. A null
		// or empty list yields a quoted single space, so the IN clause stays well formed.
		StringBuilder strBuilder = new StringBuilder();
		if ((list == null) || (list.size() == 0)) {
			return "' '";
		}
		Iterator<String> it = list.iterator();
		boolean bNext = it.hasNext();
		while (bNext) {
			strBuilder.append('\'').append(StringUtils.replace(it.next(), "'", "''")).append('\'');
			bNext = it.hasNext();
			if (bNext) {
				strBuilder.append(',');
			}
		}
		return strBuilder.toString();
	}

	// 存储返回信息，为了显示被评估人，提交、收回时使用
	class ExtReturnObject {

		/**
		 * Display name of the evaluated object, set after construction from the applyObj-based
		 * name.
		 */
		private String objName;

		private ReturnObject returnObject;

		/**
		 * Wraps one service result so its message can be prefixed with the object name when it is
		 * reported.
		 */
		public ExtReturnObject(ReturnObject returnObj) {
			this.returnObject = returnObj;
		}

		public String getObjName() {
			return objName;
		}

		public void setObjName(String objName) {
			this.objName = objName;
		}

		public ReturnObject getReturnObject() {
			return returnObject;
		}

	}

	/**
	 * 验证评估数据值
	 * 
	 * @param pkPeDoc
	 *            计划ID
	 * @param remark
	 *            备注
	 * @param markWay
	 *            评分方式
	 * @param score
	 *            评估值
	 * @throws BusinessException
	 *             商业异常
	 */
	private void validateEvaluation(String pkPeDoc, String remark,
			int markWay, Double score, String indi_name) throws BusinessException {
		// Limits come from plan parameters PE-DOC-PARA-027 (upper) and PE-DOC-PARA-028 (lower)
		// under "0000"; each is fetched twice, and an unset one stays 0, so with neither set any
		// nonzero score without a remark fails.
		double upperLimit = 0;// 上限，默认为 0
		double lowerLimit = 0;// 下限，默认为 0

		// 向 sever 端取得参数
		if (PubDelegator.getIParValue().getParaDbl("0000",
				"PE-DOC-PARA-027", pkPeDoc) != null) {
			upperLimit = PubDelegator.getIParValue().getParaDbl("0000",
					"PE-DOC-PARA-027", pkPeDoc)
					.doubleValue();
		}
		if (PubDelegator.getIParValue().getParaDbl("0000",
				"PE-DOC-PARA-028", pkPeDoc) != null) {
			lowerLimit = PubDelegator.getIParValue().getParaDbl("0000",
					"PE-DOC-PARA-028", pkPeDoc)
					.doubleValue();
		}

		StringBuffer errMsg = new StringBuffer();
		// The default-locale NumberFormat formats the score and both limits for the message.
		NumberFormat nf = NumberFormat.getInstance();

		// 利用配置参数来验证录分的范围，没有备注时提醒
		if (markWay != 4
				&& StringUtils.isEmpty(remark)
				&& (score > upperLimit || score < lowerLimit)) {
			String msg = MessageFormat.format(
					ResHelper.getString("hrss_pe", "HRSS-PE-000032"),
					indi_name, nf.format(score), nf.format(upperLimit),
					nf.format(lowerLimit));
			errMsg.append(msg);
		}

		// 不合理数据的处理
		if (errMsg.length() > 0) {
			errMsg.append(NCLangResOnserver.getInstance().getStrByID(
					"hrss_pe", "HRSS-PE-000033"));
			throw new ValidationException(errMsg.toString());
		}
	}

	/**
	 * 根据公式求分取得等级及分数
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void getScoreGradeByFormulaScore(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		// Copies client parameters into a ScoEvaindiVO, checks the actual value, computes the
		// score with calculation type 1, then lets getGradeByScore find the grade through the same
		// parameter set.
		ScoEvaindiVO indiVO = new ScoEvaindiVO();
		indiVO.setPk_sco_rule(parameters.getString("pk_sco_rule"));
		indiVO.setValue_low(parameters.getString("value_low"));
		indiVO.setValue_middle(parameters.getString("value_middle"));
		indiVO.setValue_high(parameters.getString("value_high"));
		indiVO.setOri_score(new UFDouble(parameters.getDouble("ori_score")));
		indiVO.setValue_actual(parameters.getString("value_actual"));
		indiVO.setPk_sco_grade(parameters.getString("pk_sco_grade"));

		BigDecimal ori_score = indiVO.getOri_score().toBigDecimal();

		String pkScoRule = indiVO.getPk_sco_rule();
		FuncParser fp = new FuncParser(true, HrssPeUtils
				.getBfpsBusinessFuncParser_sql());
		indiVO.setCalType(1);
		/**
		 * 对“公式求分”的实际值进行校验
		 */
		assertActualValueFormat(indiVO);

		// 按公式计算分数
		ori_score = PEDelegator.getCalculateService()
				.calculateByParas(indiVO, pkScoRule, fp).toBigDecimal();
		// getGradeByScore reads ORI_SCORE and PK_SCO_GRADE from the input set, so both must be
		// written before the call.
		parameters.setValue("PK_SCO_GRADE", indiVO.getPk_sco_grade());
		parameters.setValue("ORI_SCORE", ori_score);
		this.getGradeByScore(parameters, outParameters);
		// ORI_SCORE is set after getGradeByScore so the output carries the computed score next to
		// the grade it found.
		outParameters.setValue("ORI_SCORE", ori_score);
	}

	/**
	 * 根据等级取分数
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void getScoreByGrade(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		// Maps the incoming score through the first rule found for PK_SCO_RULE, with 4 as
		// ScoreUtils' last argument; with no rule, outParameters is left untouched.
		BigDecimal originScore = parameters.getBigDecimal("ORI_SCORE");
		String pkScoRule = parameters.getString("PK_SCO_RULE");
		ScoRuleVO[] scoRuleVOs = PEDelegator
				.getScoRuleService()
				.queryScoRuleVOsByCond(" pk_pe_scorule='"
						+ StringUtils.replace(pkScoRule, "'", "''") + "' ");

		if (scoRuleVOs == null || scoRuleVOs.length == 0) {
			return;
		}
		BigDecimal newScore = BigDecimal.valueOf(ScoreUtils
				.getRuleScoreBySrcAndRuleVO(originScore.doubleValue(),
						scoRuleVOs[0], 4));
		outParameters.setBigDecimal("ORI_SCORE", newScore);
	}

	/**
	 * 根据实际值或系数求分取得等级及分数
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void getScoreGradeByActualValue(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		// Rule type 3 computes the value with calculation type 0; otherwise, when exactly one rule
		// matches, the achieved value is mapped through ScoreUtils, and with zero or several rules
		// the raw achieved value becomes the score.
		ScoEvaindiVO indiVO = new ScoEvaindiVO();

		indiVO.setRule_type(parameters.getInt("rule_type"));
		indiVO.setPk_sco_rule(parameters.getString("pk_sco_rule"));
		indiVO.setValue_low(parameters.getString("value_low"));
		indiVO.setValue_middle(parameters.getString("value_middle"));
		indiVO.setValue_high(parameters.getString("value_high"));
		indiVO.setOri_score(new UFDouble(parameters.getDouble("ori_score")));
		indiVO.setValue_actual(parameters.getString("value_actual"));
		indiVO.setPk_sco_grade(parameters.getString("pk_sco_grade"));

		/**
		 * 对“公式求分”的实际值进行校验
		 */
		assertActualValueFormat(indiVO);

		// Safe to convert here because assertActualValueFormat has already turned a
		// NumberFormatException into a localized error.
		BigDecimal achVal = indiVO.getAchValue().toBigDecimal();
		// 根据系数再进行求分
		if (indiVO.getRule_type().intValue() == 3) {
			String pkScoRule = indiVO.getPk_sco_rule();
			indiVO.setCalType(0);
			// 取得评估系数及分数
			FuncParser fp = new FuncParser(true, HrssPeUtils
					.getBfpsBusinessFuncParser_sql());
			// 计算系数
			achVal = PEDelegator.getCalculateService()
					.calculateByParas(indiVO, pkScoRule, fp).toBigDecimal();
		} else {
			ScoRuleVO[] scoRuleVOs = PEDelegator.getScoRuleService()
					.queryScoRuleVOsByCond(
							" pk_pe_scorule='"
									+ StringUtils.replace(indiVO.getPk_sco_rule(), "'", "''")
									+ "' ");
			if (scoRuleVOs != null && scoRuleVOs.length == 1) {
				achVal = BigDecimal.valueOf(ScoreUtils
						.getRuleScoreBySrcAndRuleVO(achVal.doubleValue(),
								scoRuleVOs[0], 4));
			}
		}
		// As in the formula path, grade inputs go into the input set before getGradeByScore and
		// the score is echoed afterwards.
		parameters.setValue("PK_SCO_GRADE", indiVO.getPk_sco_grade());
		parameters.setValue("ORI_SCORE", achVal);
		this.getGradeByScore(parameters, outParameters);
		outParameters.setValue("ORI_SCORE", achVal);

	}

	/**
	 * 根据分数取等级
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void getGradeByScore(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		// ORI_GRADE is echoed first, so the caller gets its own grade back when no grade item
		// matches.
		BigDecimal ori_score = (BigDecimal) parameters.getBigDecimal("ORI_SCORE");
		String pkScoGrade = (String) parameters.getValue("PK_SCO_GRADE");
		String ori_grade = parameters.getString("ORI_GRADE");
		outParameters.setValue("ORI_GRADE", ori_grade);
		// 取得等级项
		ScoGrdItemVOExt[] gradeItems = PEDelegator.getDocService()
				.findGrdItemByGrade(pkScoGrade, true);
		// Grade items are used only when the first one has a non-null score_max; ScoreUtils picks
		// the item for the score, and its name and primary key replace the echoed grade.
		if (gradeItems != null && gradeItems.length > 0
				&& gradeItems[0].getScore_max() != null) {
			ScoGrdItemVOExt itemVO = ScoreUtils.getScoGrdItemVOBySrc(
					ori_score.doubleValue(), gradeItems);
			if (itemVO != null) {
				outParameters.setValue("ORI_GRADE_NAME", itemVO.getDocname());
				outParameters.setValue("ORI_GRADE", itemVO.getPrimaryKey());
			}
		}
	}

	// 退回重评
	public void doEvaluateReturn(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		// Works on the current dsScoEva record and returns the form to the evaluators of the
		// previous turn found by getPkEvaluationers.
		ViewDataset dataset = getDataset("dsScoEva");
		String pkPeScore = dataset.getString("pk_pe_score");
		String pkPeDoc = dataset.getString("pk_pe_doc");
		String pkPeScoEva = dataset.getString("pk_pe_scoeva");
		String pkExaminee = dataset.getString("pk_examinee");
		Map<String, List<String>> map = getPkEvaluationers(pkPeScoEva, pkPeDoc,pkExaminee);
		String[] pkEvaluationers = map.get("evaluater").toArray(new String[0]); // 被退回评估者
		// With no earlier evaluators found, a localized error is thrown and nothing is returned.
		if (ArrayUtils.isEmpty(pkEvaluationers)) {
			throw new BusinessException(ResHelper.getString("hrss_pe", "HRSS-PE-000669"));
		}
		PEDelegator.getEvaResService().returnEvaulateBatch(pkPeDoc,
				pkPeScore, pkEvaluationers,
				0, true, null);
		String[] scoEvas = map.get("pkscoeva").toArray(new String[0]);
		// Notices go only to the forms found, and a sending failure is only logged, so the return
		// stands.
		if (!ArrayUtils.isEmpty(scoEvas)) {
			int applyObj = parameters.getInt("applyObj");
			DoradoContext context = DoradoContext.getContext();
			String rejectorName = (String) context.getAttribute(
					5, "HRSS_USER_NAME");

			try {
				IHRNoticeDeliver noticeDeliver = (IHRNoticeDeliver) NCLocator
						.getInstance().lookup(
								IHRNoticeDeliver.class.getName());
				noticeDeliver.doEvaReject(scoEvas, applyObj, rejectorName, false);
			} catch (Exception e) {
				Logger.error("When Return to reappraise ,Sending Email Error!", e); 
			}

		}

	}

	private Map<String, List<String>> getPkEvaluationers(String pk_pe_scoeva,
			String pkPeDoc, String pkExaminee) throws Exception {
		// trun stays 0 when the form cannot be read, since DAO errors are only logged; in that
		// case the query looks for turns below 0.
		int trun = 0;
		List<String> list = new ArrayList<String>();
		List<String> scoEvoPkList = new ArrayList<String>();
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		DoradoContext dc = DoradoContext.getContext();
		// Reads the current person key through the single-argument getAttribute, unlike the
		// scope-5 reads elsewhere.
		String pk_psndoc = (String) dc
				.getAttribute("HRSS_PK_PSNDOC");
		try {
			BaseDAOManager dao = new BaseDAOManager();
			ScoEvaVO scoEva = null;
			scoEva = (ScoEvaVO) dao.retrieveByPK(ScoEvaVO.class, pk_pe_scoeva);
			if (scoEva != null) {
				trun = scoEva.getEva_turn();
			}
		} catch (DAOException e) {
			Logger.error(e);
		}

		StringBuilder strBuilder = new StringBuilder(128);
		// Finds distinct evaluator and form keys in the highest eva_turn below the current one,
		// taken from PE_SCO_EVA, limited to this plan, mark status 3, this examinee, and
		// indicators the current person scored in the current turn. Example: current turn 3 with
		// turns 1 and 2 present selects turn 2.
		strBuilder
				.append(" select distinct pe_sco_eva.PK_EVALUATIONER,pe_sco_eva.pk_pe_scoeva from pe_sco_eva inner join pe_sco_evaindi on pe_sco_eva.pk_pe_scoeva=pe_sco_evaindi.PK_PE_SCOEVA");
		strBuilder
				.append(" inner join pe_score on pe_sco_eva.pk_pe_score = pe_score.pk_pe_score");
		strBuilder
				.append("   inner join pe_sco_indi on pe_sco_indi.pk_pe_scoindi=pe_sco_evaindi.PK_PE_SCOINDI");
		strBuilder
				.append("    where EVA_TURN=(select max(eva_turn) as lastTurn from PE_SCO_EVA where  EVA_TURN <")
				.append(trun);
		strBuilder.append(" ) and pe_sco_eva.pk_pe_doc='")
				.append(StringUtils.replace(pkPeDoc, "'", "''"))
				.append("' and MARK_STATUS=3 and pe_score.pk_examinee='");
		strBuilder.append(StringUtils.replace(pkExaminee, "'", "''"))
				.append("' and pe_sco_indi.pk_indi_child");
		strBuilder
				.append(" in ( select pe_sco_indi.PK_INDI_CHILD from  pe_sco_eva inner join pe_sco_evaindi on pe_sco_eva.pk_pe_scoeva=pe_sco_evaindi.PK_PE_SCOEVA");
		strBuilder
				.append("   inner join pe_sco_indi on pe_sco_indi.pk_pe_scoindi=pe_sco_evaindi.PK_PE_SCOINDI ");
		strBuilder
				.append("   where pe_sco_eva.PK_EVALUATIONER='")
				.append(pk_psndoc)
				.append("' and pe_sco_eva.EVA_TURN=")
				.append(trun)
				.append(")");

		PersistenceManager pm = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			pm = PersistenceManager.getInstance();
			Connection conn = pm.getJdbcSession().getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strBuilder.toString());
			// SQL and connection errors are only logged, leaving the lists empty so
			// doEvaluateReturn raises its localized error.
			while (rs.next()) {
				list.add(rs.getString("PK_EVALUATIONER"));
				scoEvoPkList.add(rs.getString("pk_pe_scoeva"));
			}
		} catch (DbException dbe) {
			Logger.error("hrss:DB connection error", dbe);
		} catch (SQLException e) {
			Logger.error("hrss:Query table trm_billpsndoc error", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				Logger.error(e);
			}
			if (null != pm) {
				pm.release();
			}
		}
		// Two index-aligned lists: "evaluater" holds evaluator keys and "pkscoeva" the form key
		// from the same row.
		map.put("evaluater", list);
		map.put("pkscoeva", scoEvoPkList);
		return map;
	}

	/**
	 * 对“公式求分”的实际值进行校验
	 * 
	 * @param indiVO
	 */
	private void assertActualValueFormat(ScoEvaindiVO indiVO)
			throws BusinessException {
		// The converted value is discarded; the call only checks that the achieved value parses,
		// and a NumberFormatException becomes a localized BusinessException.
		try {
			indiVO.getAchValue().toBigDecimal();
		} catch (NumberFormatException ne) {
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_pe",
							"HRSS-PE-000027"));
		}

	}
}
