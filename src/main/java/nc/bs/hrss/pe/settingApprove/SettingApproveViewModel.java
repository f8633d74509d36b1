/*
 * Handles approving, rejecting and withdrawing approval of evaluation papers from a web view, and
 * sets which buttons each screen state shows and enables. All three actions go through saveForAct,
 * which reads the note from the "dsApprove" dataset and checks each "dsPsnList" row against the
 * signed-in person in filterDataset. It then groups the accepted papers by document, saves each
 * group through the relation-set service and writes the new approver keys and status back into the
 * rows. Pass and reject then send mail notices per document, and a notice failure is only logged,
 * so the saved approval stands.
 */
package nc.bs.hrss.pe.settingApprove;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.pe.pub.HrssPeUtils;
import nc.bs.hrss.pe.pub.PeButtonFactory;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.utils.ResHelper;
import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.tools.IURLDirect;
import nc.itf.pe.PEDelegator;
import nc.itf.pe.pe_003_05.IRelSetService;
import nc.itf.pe.pe_004_01.IDocExeService;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.exception.DbException;
import nc.vo.bd.b06.PsndocVO;
import nc.vo.bd.psndoc.PsnbasdocVO;
import nc.vo.pe.pe_003_01.DocumentVOExt;
import nc.vo.pe.pe_003_05.ExaPaperExtVO;
import nc.vo.pe.pe_pub.ApproverVO;
import nc.vo.pe.pe_pub.CommonValue;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

import org.apache.commons.lang.StringUtils;

/**
 * 审批评估计划
 * 
 */
public class SettingApproveViewModel extends UFViewModel {

	/**
	 * Registers four states (init, enAble, browse, edit) on the performance-management button
	 * factory; the factory passed in is not used.
	 */
	@Override
	protected void initBillState(ButtonFactory buttonFactory) {

		// 使用绩效管理的按钮工厂
		super.initBillState(PeButtonFactory.getInstance());

		// 初始状态
		BillState state = new BillState("init");
		// An empty array leaves every button disabled in the init state, while the next call still
		// makes five of them visible.
		state.addEnableBtns(new String[] {});
		state.addVisibleBtns(new String[] { "edit", "view",
				PeButtonFactory.PE_APPROVE, PeButtonFactory.PE_UNAPPROVE,
				"approveNote" });
		addBillState(state);

		// Same five buttons as init, but each one is both visible and enabled.
		BillState stateEnable = new BillState("enAble");
		stateEnable.addEnableBtns(new String[] { "edit", "view",
				PeButtonFactory.PE_APPROVE, PeButtonFactory.PE_UNAPPROVE,
				"approveNote" });
		stateEnable
				.addVisibleBtns(new String[] { "edit", "view",
						PeButtonFactory.PE_APPROVE,
						PeButtonFactory.PE_UNAPPROVE, "approveNote" });
		addBillState(stateEnable);

		// 浏览状态
		BillState stateBrowse = new BillState("browse");
		// Browse drops view and approveNote and adds export, record navigation and return.
		stateBrowse.addEnableBtns(new String[] { "edit",
				PeButtonFactory.PE_APPROVE, PeButtonFactory.PE_UNAPPROVE,
				"export", "moveFirst", "movePrev", "moveNext", "moveLast",
				"return" });
		stateBrowse.addVisibleBtns(new String[] { "edit",
				PeButtonFactory.PE_APPROVE, PeButtonFactory.PE_UNAPPROVE,
				"export", "moveFirst", "movePrev", "moveNext", "moveLast",
				"return" });
		addBillState(stateBrowse);

		// 编辑状态(审批状态)
		BillState stateEdit = new BillState("edit");
		// Edit adds indicator and evaluator maintenance plus save to the browse buttons.
		stateEdit.addEnableBtns(new String[] { "addIndicator", "delIndicator",
				"addEvaluationer", "delEvaluationer", "editEvaluationer",
				"save", PeButtonFactory.PE_APPROVE,
				PeButtonFactory.PE_UNAPPROVE, "export", "moveFirst",
				"movePrev", "moveNext", "moveLast", "return" });
		stateEdit.addVisibleBtns(new String[] { "addIndicator", "delIndicator",
				"addEvaluationer", "delEvaluationer", "editEvaluationer",
				"save", PeButtonFactory.PE_APPROVE,
				PeButtonFactory.PE_UNAPPROVE, "export", "moveFirst",
				"movePrev", "moveNext", "moveLast", "return" });
		addBillState(stateEdit);
	}

	/**
	 * Saves with operation code 3 and then mails each current approver of the saved papers, once
	 * per document group.
	 */
	public void doApprovePass(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {

		// 3: 审批通过
		List<ExaPaperExtVO>[] exaPaperListByDoc = saveForAct(parameters,
				outParameters, 3);
		// saveForAct has already run, so its exceptions still reach the caller; only lookup and
		// notice errors from here on are caught.
		try {
			IPersistenceRetrieve pRetrieve = PubDelegator
					.getIPersistenceRetrieve();
			IDocExeService docExeService = (IDocExeService) NCLocator
					.getInstance().lookup(IDocExeService.class);
			IURLDirect urlGen = (IURLDirect) NCLocator.getInstance().lookup(
					IURLDirect.class);
			for (List<ExaPaperExtVO> docExaPaperList : exaPaperListByDoc) {
				DocumentVOExt docExtVO = null;
				if (docExaPaperList.size() > 0) {
					// Every paper in a group shares one pk_pe_doc, so the first paper's key names
					// the document for the whole group.
					String pkPeDoc = docExaPaperList.get(0).getPk_pe_doc();
					DocumentVOExt[] docExtVOs = docExeService
							.findDocsByWhere(" WHERE pk_pe_doc='" + pkPeDoc
									+ "'");
					if (docExtVOs != null && docExtVOs.length > 0) {
						docExtVO = docExtVOs[0];
					}

					// These lists stay parallel: index i in each one describes the same approver,
					// because all are filled in the same loop pass.
					ArrayList<String> examinees = new ArrayList<String>();
					ArrayList<String> approvers = new ArrayList<String>();
					ArrayList<String> periodNames = new ArrayList<String>();
					ArrayList<String> docNames = new ArrayList<String>();
					ArrayList<String> emails = new ArrayList<String>();
					ArrayList<String> urls = new ArrayList<String>();
					// 将考评表按审人分割
					ArrayList<String> receivedIds = new ArrayList<String>();
					// Papers with no current approver key are left out of the map and get no
					// notice.
					HashMap<String, List<ExaPaperExtVO>> hmAprExaPaperExtVOs = splitByApr(docExaPaperList);
					Set<String> setAprs = hmAprExaPaperExtVOs.keySet();
					Iterator<String> itPkApr = setAprs.iterator();
					while (itPkApr.hasNext()) {
						String pkCurrApr = itPkApr.next();
						List<ExaPaperExtVO> aprExaPaperList = hmAprExaPaperExtVOs
								.get(pkCurrApr);
						if (aprExaPaperList != null
								&& aprExaPaperList.size() != 0) {
							StringBuilder sbExaminees = new StringBuilder();
							for (int i = 0; i < aprExaPaperList.size(); i++) {
								ExaPaperExtVO exaPaper = aprExaPaperList.get(i);
								sbExaminees.append(",").append(
										exaPaper.getPsnname());
							}
							if (StringUtils.isEmpty(sbExaminees.toString())) {
								continue;
							}
							// Turns the leading comma into a space, so names Li and Wang give
							// ",Li,Wang" and then " Li,Wang".
							sbExaminees.setCharAt(0, ' ');
							examinees.add(sbExaminees.toString());

							// The approver key is read as a PsndocVO primary key, and its
							// pk_psnbasdoc then leads to the basic record that holds the email.
							PsndocVO approverPsnDocVo = (PsndocVO) pRetrieve
									.retrieveByPk(null, PsndocVO.class,
											pkCurrApr);
							PsnbasdocVO approverPsnBasDocVo = (PsnbasdocVO) pRetrieve
									.retrieveByPk(null, PsnbasdocVO.class,
											approverPsnDocVo.getPk_psnbasdoc());

							approvers.add(approverPsnDocVo.getPsnname());
							emails.add(approverPsnBasDocVo.getEmail());
							docNames.add(aprExaPaperList.get(0).getDoc_name());
							periodNames.add(docExtVO.getPeriod_name());
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("PK_PE_DOC", docExtVO.getPk_pe_doc());
							// One link per approver, opening function "E0021104" with the document
							// key as its only parameter.
							urls.add(urlGen
									.buildHTMLByPsn(
											"E0021104",
											CommonValue.URL_DISPLAY_NAME(),
											approverPsnDocVo.pk_psnbasdoc,
											params));
							receivedIds.add(approverPsnBasDocVo
									.getPk_psnbasdoc());
						}
					}

					// 发送邮件
					if (approvers.size() != 0) {
						// Each template variable maps to an array with one entry per approver, in
						// the same order as emails and receivedIds.
						Hashtable<String, String[]> htVar = new Hashtable<String, String[]>();
						htVar.put("document",
								docNames.toArray(new String[] {}));
						htVar.put("period",
								periodNames.toArray(new String[] {}));
						htVar.put("examinee",
								examinees.toArray(new String[] {}));
						htVar.put("approver",
								approvers.toArray(new String[] {}));
						htVar.put("url", urls.toArray(new String[] {}));
						HrssPeUtils.sendNotice(
								emails.toArray(new String[] {}),
								receivedIds.toArray(new String[] {}), htVar,
								"PEEXACONFAPR00000001");
					}

				}
			}
		} catch (Exception e) {
			// 邮件发送错误，不影响审批流程
			Logger.error(e);
		}
	}

	/**
	 * Groups papers by pk_curr_apr, skipping blank keys; HashMap order means approvers come out in
	 * no fixed order.
	 */
	private HashMap<String, List<ExaPaperExtVO>> splitByApr(
			List<ExaPaperExtVO> exaPaperList) throws Exception {

		HashMap<String, List<ExaPaperExtVO>> hmAprExaPaperExtVOs = new HashMap<String, List<ExaPaperExtVO>>();
		for (ExaPaperExtVO exaPaperExtVO : exaPaperList) {
			String pkCurrApr = exaPaperExtVO.getPk_curr_apr();
			if (StringUtils.isEmpty(pkCurrApr)) {
				continue;
			}
			List<ExaPaperExtVO> aprExaPaperExtVOs = hmAprExaPaperExtVOs
					.get(pkCurrApr);
			if (aprExaPaperExtVOs == null) {
				aprExaPaperExtVOs = new ArrayList<ExaPaperExtVO>();
				hmAprExaPaperExtVOs.put(pkCurrApr, aprExaPaperExtVOs);
			}
			aprExaPaperExtVOs.add(exaPaperExtVO);
		}
		return hmAprExaPaperExtVOs;
	}

	/**
	 * Saves with operation code 5, then mails each examinee; mail errors are logged and do not
	 * undo the save.
	 */
	public void doApproveReject(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {

		// 5: 审批退回
		List<ExaPaperExtVO>[] exaPaperLists = saveForAct(parameters,
				outParameters, 5);
		// saveForAct returns an empty array when no row passed the checks, so no notices are
		// attempted then.
		if (exaPaperLists != null && exaPaperLists.length > 0) {
			try {
				sendRejectNotice(exaPaperLists);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * Saves with operation code 4 only; withdrawing approval sends no notice.
	 */
	public void doUnApprove(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {

		// 4: 取消审批
		saveForAct(parameters, outParameters, 4);
	}

	/**
	 * 审批一批纸
	 * */
	@SuppressWarnings("unchecked")
	private List<ExaPaperExtVO>[] saveForAct(ParameterSet parameters,
			ParameterSet outParameters, int operType) throws Exception {
		// An approval note over 1000 bytes stops the whole batch before anything is saved;
		// getBytes uses the platform default charset, so a multi-byte character counts as more
		// than one.
		ViewDataset dsPsnList = getDataset("dsPsnList");
		ViewDataset dsApproveNote = getDataset("dsApprove");
		String apprNote = null;
		Record apprNoteRec = dsApproveNote.getCurrent();
		if (apprNoteRec != null) {
			apprNote = apprNoteRec.getString("apr_desc");
			if (apprNote != null && apprNote.getBytes().length > 1000) {
				throw new BusinessException(NCLangResOnserver.getInstance()
						.getStrByID("hrss_pe", "HRSS-PE-000288"));
			}
		}
		List<ExaPaperExtVO> operaotrList = new ArrayList<ExaPaperExtVO>();
		// Fills operaotrList with the papers that passed and returns the collected per-row
		// reasons, or null.
		String errorMsg = filterDataset(dsPsnList, operaotrList, operType);
		List<ExaPaperExtVO>[] exaPaperExtVOsByDoc = splitExaPaperVOByDoc(operaotrList);
		IRelSetService relSetService = PEDelegator.getRelSetService();
		for (List<ExaPaperExtVO> listExaPaperExtVO : exaPaperExtVOsByDoc) {
			ExaPaperExtVO[] exaPaperExtVOs = listExaPaperExtVO
					.toArray(new ExaPaperExtVO[] {});

			if (exaPaperExtVOs.length > 0) {

				// The save writes only these seven columns of each paper.
				String[] updataFields = { "rel_definish", "rel_finish_time",
						"apr_status", "apr_status_time", "pk_last_apr",
						"pk_curr_apr", "apr_desc" };
				SuperVO[] vos = relSetService.saveForAct4Web(exaPaperExtVOs,
						updataFields, true, operType, apprNote);
				IPersistenceRetrieve pRetrieve = PubDelegator
						.getIPersistenceRetrieve();
				// Each saved VO gets fresh approver basic-document keys, which are copied into the
				// dsPsnList row with the same pk_pe_exapaper, together with the new apr_status.
				for (SuperVO vo : vos) {
					fillExaPaperVO((ExaPaperExtVO) vo, pRetrieve);
					Record r = dsPsnList.find("pk_pe_exapaper",
							vo.getPrimaryKey());
					String pk_om_job = r.getString("pk_om_job");
					String pk_deptdoc = r.getString("pk_deptdoc");
					r.setString("pk_om_job", pk_om_job);
					r.setString("pk_deptdoc", pk_deptdoc);
					r.setString("currPkPsnBasDoc",
							(String) vo.getAttributeValue("curr_apr_basdoc"));
					r.setString("lastPkPsnBasDoc",
							(String) vo.getAttributeValue("last_apr_basdoc"));

					r.setInt("apr_status",
							(Integer) vo.getAttributeValue("apr_status"));
				}
			}
		}
		// Rejected rows do not fail the call; their reasons, behind a heading message, go back in
		// resultMsg while the accepted rows stay saved.
		if (errorMsg != null && errorMsg.length() > 0) {
			errorMsg = NCLangResOnserver.getInstance().getStrByID("hrss_pe",
					"HRSS-PE-000289")
					+ errorMsg;
			outParameters.setString("resultMsg", errorMsg);
		}
		// The groups hold the VOs built in filterDataset, not the array returned by
		// saveForAct4Web.
		return exaPaperExtVOsByDoc;
	}

	/**
	 * Buckets papers by pk_pe_doc; for example docs D1, D2, D1 give two lists, [p1, p3] and [p2],
	 * in no fixed order.
	 */
	private List<ExaPaperExtVO>[] splitExaPaperVOByDoc(
			List<ExaPaperExtVO> origExaPaperExtVOs) {

		HashMap<String, List<ExaPaperExtVO>> hmExaPaperVOByDoc = new HashMap<String, List<ExaPaperExtVO>>();
		for (ExaPaperExtVO exaPaperExtVO : origExaPaperExtVOs) {
			String pkPeDoc = exaPaperExtVO.getPk_pe_doc();
			List<ExaPaperExtVO> listExaPaperExtVO = hmExaPaperVOByDoc
					.get(pkPeDoc);
			if (listExaPaperExtVO == null) {
				listExaPaperExtVO = new ArrayList<ExaPaperExtVO>();
				hmExaPaperVOByDoc.put(pkPeDoc, listExaPaperExtVO);
			}
			listExaPaperExtVO.add(exaPaperExtVO);
		}

		return hmExaPaperVOByDoc.values().toArray(new ArrayList[] {});
	}

	/**
	 * Checks each dataset record in turn; the signed-in person comes from the HRSS_PK_PSNBASDOC
	 * context attribute, and every failed check adds a CRLF-prefixed message and skips the row.
	 */
	private String filterDataset(ViewDataset dsPsnList,
			List<ExaPaperExtVO> operatorList, int operType) throws Exception {

		String pkPsnBasDoc = (String) DoradoContext.getContext().getAttribute(
				"HRSS_PK_PSNBASDOC");
		RecordIterator ri = dsPsnList.recordIterator();
		IPersistenceRetrieve pRetrieve = PubDelegator
				.getIPersistenceRetrieve();
		StringBuilder sbError = new StringBuilder();
		while (ri.hasNext()) {
			Record curr = (Record) ri.next();

			String psnName = curr.getString("psnname");
			String pkPsnDoc = curr.getString("pk_psndoc");
			String pkPeDoc = curr.getString("pk_pe_doc");
			String pkExaPaper = curr.getString("pk_pe_exapaper");
			String pkPePaper = curr.getString("pk_pe_paper");
			// Only approval (3) checks the paper and indicator settings; the exception text
			// follows the person's name in the message.
			if (operType == 3) {
				try {
					HrssPeUtils.checkPaperSetting(pkExaPaper);
					HrssPeUtils.checkPaperIndiSetting(pkPePaper, pkExaPaper);
				} catch (BusinessException bex) {
					String msg = MessageFormat.format(ResHelper.getString(
							"hrss_pe", "HRSS-PE-000291"), psnName);
					sbError.append("\r\n").append(msg).append(bex.getMessage());
					continue;
				}
			}
			// The paper is reloaded from the database, and only papers whose rel_definish is "Y"
			// in any case are allowed on.
			ExaPaperExtVO exaPaperVO = (ExaPaperExtVO) pRetrieve.retrieveByPk(
					null, ExaPaperExtVO.class, pkExaPaper);
			if (exaPaperVO == null
					|| !"Y".equalsIgnoreCase(exaPaperVO.getRel_definish())) {
				String msg = MessageFormat.format(ResHelper.getString("hrss_pe",
						"HRSS-PE-000292"), psnName);
				sbError.append("\r\n").append(msg);
				continue;
			}

			// Must run before the switch, which compares the current user with the basic-document
			// keys set here.
			fillExaPaperVO(exaPaperVO, pRetrieve);
			exaPaperVO.setPsnname(psnName);
			exaPaperVO.setDoc_code(curr.getString("doc_code"));
			exaPaperVO.setDoc_name(curr.getString("doc_name"));
			exaPaperVO.setDoc_status(curr.getInt("doc_status"));
			// Pass and reject need the user to be the current approver; withdrawing needs the user
			// to be the last approver and the paper to be still modifiable. Any other code adds
			// nothing and reports nothing.
			switch (operType) {
			case 3:
			case 5:
				if (!pkPsnBasDoc.equals(exaPaperVO.getCurr_apr_basdoc())) {
					String msg = MessageFormat
							.format(ResHelper.getString("hrss_pe",
									"HRSS-PE-000294"), psnName);
					sbError.append("\r\n").append(msg);
					continue;
				}
				operatorList.add(exaPaperVO);
				break;
			case 4:
				if (!pkPsnBasDoc.equals(exaPaperVO.getLast_apr_basdoc())) {
					String msg = MessageFormat.format(ResHelper.getString(
							"hrss_pe", "HRSS-PE-000295"), psnName);
					sbError.append("\r\n").append(msg);
					continue;
				}
				if (!HrssPeUtils.isCanModifyPaper(pkPeDoc, pkPsnDoc)) {
					String msg = MessageFormat.format(ResHelper.getString(
							"hrss_pe", "HRSS-PE-000666"), psnName);
					sbError.append("\r\n").append(msg);
					continue;
				}
				operatorList.add(exaPaperVO);
			}

		}

		// Null, not an empty string, means every row passed.
		if (sbError.length() > 0) {
			return sbError.toString();
		} else {
			return null;
		}
	}

	/**
	 * Resolves the current and last approver keys within approver group pk_rel_apr to
	 * basic-document keys, taking the first match; with no match the field is set to null, so an
	 * earlier value never stays.
	 */
	private void fillExaPaperVO(ExaPaperExtVO exaPaperVO,
			IPersistenceRetrieve pRetrieve) throws Exception {

		String pkRelApr = exaPaperVO.getPk_rel_apr();
		String pkCurrApr = exaPaperVO.getPk_curr_apr();
		String pkLastApr = exaPaperVO.getPk_last_apr();
		ApproverVO[] approverVOs = (ApproverVO[]) pRetrieve.retrieveByClause(
				null, ApproverVO.class, "pk_pe_aprgroup='" + pkRelApr
						+ "' AND pk_spe_approver='" + pkCurrApr + "'");
		if (approverVOs != null && approverVOs.length > 0) {
			exaPaperVO.setCurr_apr_basdoc(approverVOs[0].getPk_psnbasdoc());
		} else {
			exaPaperVO.setCurr_apr_basdoc(null);
		}
		approverVOs = (ApproverVO[]) pRetrieve.retrieveByClause(null,
				ApproverVO.class, "pk_pe_aprgroup='" + pkRelApr
						+ "' AND pk_spe_approver='" + pkLastApr + "'");
		if (approverVOs != null && approverVOs.length > 0) {
			exaPaperVO.setLast_apr_basdoc(approverVOs[0].getPk_psnbasdoc());
		} else {
			exaPaperVO.setLast_apr_basdoc(null);
		}
	}

	/** 发送退回通知 */
	private void sendRejectNotice(List<ExaPaperExtVO>[] exaPaperLists)
			throws BusinessException {

		// Sends one notice per document group, with one entry per paper addressed to its examinee;
		// the note is the one saveForAct read from "dsApprove".
		ViewDataset dsApproveNote = getDataset("dsApprove");
		String aprDesc = null;
		Record apprNoteRec = dsApproveNote.getCurrent();
		if (apprNoteRec != null) {
			aprDesc = apprNoteRec.getString("apr_desc");
		}

		IDocExeService docExeService = (IDocExeService) NCLocator
				.getInstance().lookup(IDocExeService.class);
		IURLDirect urlDirect = (IURLDirect) NCLocator.getInstance()
				.lookup(IURLDirect.class);
		for (List<ExaPaperExtVO> listExaPaperExtVO : exaPaperLists) {
			ExaPaperExtVO[] exaPaperExtVOs = listExaPaperExtVO
					.toArray(new ExaPaperExtVO[] {});
			if (exaPaperExtVOs == null || exaPaperExtVOs.length == 0) {
				continue;
			}
			DocumentVOExt docExtVO = null;
			String pkPeDoc = listExaPaperExtVO.get(0).getPk_pe_doc();
			DocumentVOExt[] docExtVOs = docExeService
					.findDocsByWhere(" WHERE pk_pe_doc='" + pkPeDoc + "'");
			if (docExtVOs != null && docExtVOs.length > 0) {
				docExtVO = docExtVOs[0];
			}

			// All arrays are sized to the group, and index i in each refers to the same paper.
			int count = exaPaperExtVOs.length;
			String[] emails = new String[count];
			String[] receivedIds = new String[count];
			String[] examinees = new String[count];
			String[] documents = new String[count];
			String[] approvers = new String[count];
			String[] apprdescs = new String[count];
			String[] periodNames = new String[count];
			String[] urls = new String[count];
			Map[] params = new Map[count];
			// 取得审批人姓名
			DoradoContext dc = DoradoContext.getContext();
			// The rejecting approver is the signed-in person from HRSS_PK_PSNDOC, looked up once
			// per group and repeated for every paper.
			String approver = (String) this.getNameAndEmail(
					dc.getAttribute("HRSS_PK_PSNDOC").toString())
					.get("psnname");

			for (int i = 0; i < exaPaperExtVOs.length; i++) {
				ExaPaperExtVO exaPaperVO = exaPaperExtVOs[i];
				Map<String, String> map = new HashMap<String, String>();
				map.put("PK_PE_EXAPAPER", exaPaperVO.getPk_pe_exapaper());
				examinees[i] = exaPaperVO.getPsnname();
				documents[i] = docExtVO.getDoc_name();
				periodNames[i] = docExtVO.getPeriod_name();
				params[i] = map;
				approvers[i] = approver;
				// A missing note becomes an empty string, so the apprdesc variable always has a
				// value.
				if (aprDesc == null) {
					apprdescs[i] = "";
				} else {
					apprdescs[i] = aprDesc;
				}

				// The examinee's pk_psndoc yields the recipient's basic-document key and email;
				// with no matching row both come back null.
				String pkpsndoc = exaPaperVO.getPk_examinee();
				HashMap<String, String> emailAndPkPsnBas = this
						.getNameAndEmail(pkpsndoc);
				receivedIds[i] = emailAndPkPsnBas.get("pk_psnbasdoc");
				emails[i] = emailAndPkPsnBas.get("email");
			}

			/** 邮件发送 */
			// 为每个接收人生成打开考评表的链接
			urls = urlDirect.buildHTMLsByPsns("E0021101",
					CommonValue.URL_DISPLAY_NAME(), receivedIds, params);

			// Same variables as the pass notice plus apprdesc, sent with the return template
			// "PEEXARETURN000000002".
			Hashtable<String, String[]> htVar = new Hashtable<String, String[]>();
			htVar.put("url", urls);
			htVar.put("examinee", examinees);
			htVar.put("document", documents);
			htVar.put("period", periodNames);
			htVar.put("approver", approvers);
			htVar.put("apprdesc", apprdescs);

			HrssPeUtils.sendNotice(emails, receivedIds, htVar,
					"PEEXARETURN000000002");

		}
	}

	/** 获取人员的邮箱、姓名和基本档案主键 */
	private HashMap<String, String> getNameAndEmail(String pkPsndoc) {
		// Returns an empty map when no row matches or when a database error occurs, since errors
		// are only logged, so callers read null values.
		HashMap<String, String> result = new HashMap<String, String>(0);
		String sql = "select bd_psndoc.pk_psnbasdoc, bd_psnbasdoc.email ,bd_psndoc.psnname from bd_psndoc inner join bd_psnbasdoc on bd_psndoc.pk_psnbasdoc = bd_psnbasdoc.pk_psnbasdoc where bd_psndoc.pk_psndoc = ?";

		PersistenceManager persistence = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			persistence = PersistenceManager.getInstance();
			Connection conn = persistence.getJdbcSession().getConnection();
			pStmt = conn.prepareStatement(sql);
			pStmt.setString(1, pkPsndoc);
			rs = pStmt.executeQuery();
			// Only the first row is read; the join on pk_psnbasdoc links a person document to its
			// basic record.
			if (rs.next()) {
				result.put("email", rs.getString("email"));
				result.put("psnname", rs.getString("psnname"));
				result.put("pk_psnbasdoc", rs.getString("pk_psnbasdoc"));
			}
		} catch (DbException dbe) {
			Logger.error(NCLangResOnserver.getInstance().getStrByID("hrss_pe",
					"HRSS-PE-000296"), dbe);
		} catch (SQLException sqe) {
			Logger.error("get pk_psndoc is" + pkPsndoc + "'s Email error" + sql,
					sqe);
		} finally {
			// Closes the result set and then the statement, logging close errors, and releases the
			// persistence manager last.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					Logger.error(e.getMessage(), e);
				}
			}
			if (pStmt != null) {
				try {
					pStmt.close();
				} catch (SQLException e) {
					Logger.error(e.getMessage(), e);
				}
			}
			if (persistence != null) {
				persistence.release();
			}
		}
		return result;
	}

}
