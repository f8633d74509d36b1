/*
 * Backs a scoring page for indicators and appraisals. On init it caches two score limits and a
 * read-only flag. When the indicator dataset loads, it first fixes the paper and score keys. It
 * then adds column groups for earlier evaluation rounds and fills in each indicator's formula type
 * and sum rule. Page calls compute scores and grade names from formula, actual value or rule.
 * saveEvaluation checks out-of-range scores, saves through the parent model, re-sums the
 * evaluation and marks the score record's result status.
 */
package nc.bs.hrss.pe.pub;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Field;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.EventHandler;
import com.bstek.dorado.view.control.Control;
import com.bstek.dorado.view.control.table.ColumnGroup;
import com.bstek.dorado.view.control.table.DataTable;
import com.bstek.dorado.view.control.table.EditableColumn;
import com.bstek.dorado.view.data.ViewDataset;
import com.bstek.dorado.view.data.ViewDummyField;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.utils.ModuleInstallInfo;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.utils.ResHelper;
import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.frame.IPersistenceUpdate;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.pe.PEDelegator;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pe.pe_001_02.ScoGrdItemVOExt;
import nc.vo.pe.pe_001_02.ScoreRuleVO;
import nc.vo.pe.pe_001_03.FormulaVO;
import nc.vo.pe.pe_001_03.ScoRuleVO;
import nc.vo.pe.pe_001_05.IndicatorVO;
import nc.vo.pe.pe_003_05.ExaPaperExtVO;
import nc.vo.pe.pe_004_01.ScoEvaVO;
import nc.vo.pe.pe_004_01.ScoreVO;
import nc.vo.pe.pe_004_02.ScoEvaindiVO;
import nc.vo.pe.pe_pub.ScoreUtils;
import nc.vo.pub.BusinessException;
import nc.vo.pub.ValidationException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;

import org.apache.commons.lang.StringUtils;

/**
 * Builds on IndicatorViewModel: its init, doLoadData and doUpdateData are wrapped, and getControl,
 * getDataset and properties() come from it.
 */
public class IndiesAndAppraisalViewModel extends IndicatorViewModel {
	/**
	 * Module code checked against pk_exa_corp in init; when that module is not installed there,
	 * the page gets the trmReadOnly attribute.
	 */
	public static final String TRM_MODULECODE = "TRM";

	/**
	 * Keys under which init stores the limits in properties(), so validateEvaluation can read them
	 * later as defaults.
	 */
	private static final String SCO_UPPER_LIMIT = "SCO_UPPER_LIMIT";
	private static final String SCO_LOWER_LIMIT = "SCO_LOWER_LIMIT";

	/**
	 * Setup runs only for state 1, before the parent init; every other state goes straight to
	 * super.init.
	 */
	@Override
	public void init(int state) throws Exception {
		// 初始化inner properties
		if (state == 1) {
			DoradoContext context = DoradoContext.getContext();
			String pkExaCorp = context.getParameter("pk_exa_corp");
			// With an empty pk_exa_corp, no flag is set, whatever the install status.
			if ((StringUtils.isNotEmpty(pkExaCorp)) && (!ModuleInstallInfo.isModuleInstalled(pkExaCorp, TRM_MODULECODE))) {
				context.setAttribute(1, "trmReadOnly", "true");
			}

			String pkPeDoc = (String) context.getParameter("PK_PE_DOC");
			// Limits default to 0 when a parameter is absent; with both absent, validateEvaluation
			// flags any score above or below 0.
			double upperLimit = 0;
			double lowerLimit = 0;
			// Each parameter is fetched twice, once to test for null and once to read its value.
			if (PubDelegator.getIParValue().getParaDbl("0000", "PE-DOC-PARA-027", pkPeDoc) != null) {
				upperLimit = PubDelegator.getIParValue().getParaDbl("0000", "PE-DOC-PARA-027", pkPeDoc).doubleValue();
			}
			if (PubDelegator.getIParValue().getParaDbl("0000", "PE-DOC-PARA-028", pkPeDoc) != null) {
				lowerLimit = PubDelegator.getIParValue().getParaDbl("0000", "PE-DOC-PARA-028", pkPeDoc).doubleValue();
			}
			properties().setDouble(SCO_UPPER_LIMIT, upperLimit);
			properties().setDouble(SCO_LOWER_LIMIT, lowerLimit);
		}
		super.init(state);
	}

	/**
	 * preprocessIndi must run before super.doLoadData so PK_PE_PAPER and PK_PE_SCORE are set for
	 * the query. The two later steps run after the load because they walk the loaded records.
	 */
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		if (dataset.getId().equals("dsIndicatorTable")) {
			preprocessIndi(dataset);
		}
		super.doLoadData(dataset);
		// 设置指标table页上过程评估轮表格列
		if (dataset.getId().equals("dsIndicatorTable")) {
			processEvaTurns(dataset);

			// 处理指标公式类型、指标合成规则
			processIndiProperties(dataset);
		}
	}

	/**
	 * Sets the dataset parameters PK_PE_PAPER and PK_PE_SCORE from the examinee's paper and
	 * current evaluation. Quotes in the keys are doubled before they go into the where clauses.
	 */
	private void preprocessIndi(ViewDataset dsIndicatorTable) throws Exception {
		IPersistenceRetrieve pRetrieve = (IPersistenceRetrieve) NCLocator.getInstance().lookup(IPersistenceRetrieve.class.getName());

		DoradoContext context = DoradoContext.getContext();
		String pkPeDoc = (String) context.getParameter("PK_PE_DOC");
		String pkExaminee = (String) context.getParameter("pk_examinee");

		// 先取自己的试卷
		ExaPaperExtVO[] exaPaperVOs = (ExaPaperExtVO[])pRetrieve.retrieveByClause(null, ExaPaperExtVO.class, " pk_pe_doc='" + StringUtils.replace(pkPeDoc, "'", "''") + "' and pk_examinee='" + StringUtils.replace(pkExaminee, "'", "''") + "'");
		// With no paper, it returns before any parameter is set, so the load uses whatever
		// parameters the dataset already has.
		if ((exaPaperVOs == null) || (exaPaperVOs.length == 0)) {
			return;
		}
		// Only the first matching paper is used.
		ExaPaperExtVO exaPaperVO = exaPaperVOs[0];
		// 如果试卷继承自考核组，则指标显示也继承自考核组
		String pkPePaper = exaPaperVO.getPk_pe_paper();
		// When paper_inherit is 1, the group's paper is looked up with the group key in the
		// pk_examinee column. If none is found, the examinee's own paper key stays.
		if (exaPaperVO.getPaper_inherit().intValue() == 1) {
			String pkGroup = exaPaperVO.getPk_pe_exagroup();
			exaPaperVOs = (ExaPaperExtVO[]) (ExaPaperExtVO[]) pRetrieve.retrieveByClause(null, ExaPaperExtVO.class, " pk_pe_doc='" + StringUtils.replace(pkPeDoc, "'", "''") + "' and pk_examinee='" + StringUtils.replace(pkGroup, "'", "''") + "'");
			if ((exaPaperVOs != null) && (exaPaperVOs.length > 0)) {
				pkPePaper = exaPaperVOs[0].getPk_pe_paper();
			}
		}
		dsIndicatorTable.parameters().setString("PK_PE_PAPER", pkPePaper);

		String pkScoEva = (String) context.getParameter("PK_PE_SCOEVA");
		// PK_PE_SCORE is set only when the PK_PE_SCOEVA record exists.
		ScoEvaVO scoEvaVO = (ScoEvaVO) (ScoEvaVO) pRetrieve.retrieveByPk(null, ScoEvaVO.class, pkScoEva);
		if (scoEvaVO != null) {
			dsIndicatorTable.parameters().setString("PK_PE_SCORE", scoEvaVO.getPk_pe_score());
		}
	}

	/**
	 * Per loaded indicator record, writes formula_type (only for formula rules) and indi_sumrule.
	 */
	private void processIndiProperties(ViewDataset dsIndi) throws Exception {
		IPersistenceRetrieve pRetrieve = (IPersistenceRetrieve) NCLocator.getInstance().lookup(IPersistenceRetrieve.class.getName());
		DoradoContext context = DoradoContext.getContext();
		String pkPeDoc = (String) context.getParameter("PK_PE_DOC");
		// The document-level sum rule is the fallback for indicators without a resolvable parent.
		int docIndiSumRule = PubDelegator.getIParValue().getParaInt("0000", "PE-DOC-PARA-050", pkPeDoc);
		RecordIterator itIndi = dsIndi.recordIterator();
		while (itIndi.hasNext()) {
			Record record = itIndi.nextRecord();
			// 处理公式类型
			String pkScoRule = record.getString("pk_sco_rule");
			int ruleType = record.getInt("rule_type");
			// Formula type is derived only when rule_type is 3 and a rule key is present; other
			// records keep their loaded formula_type.
			if ((!StringUtils.isEmpty(pkScoRule)) && (ruleType == 3)) {
				int formulaType = getFormulaTypeByPkRule(pkScoRule, pRetrieve);
				record.setInt("formula_type", formulaType);
			}
			// 处理指标合成规则
			String pkIndiParent = record.getString("pk_indi_parent");
			// An empty parent key is turned into the twenty-zero key, so it and the twenty-blank
			// key both take the document rule.
			if (StringUtils.isEmpty(pkIndiParent)) {
				pkIndiParent = "00000000000000000000";
			}
			if (("00000000000000000000".equals(pkIndiParent)) || ("                    ".equals(pkIndiParent))) {
				record.setInt("indi_sumrule", docIndiSumRule);
			} else {
				// 从指标库中去读取
				int sumRule = docIndiSumRule;
				// The parent's own sum rule wins; a parent key with no stored indicator falls back
				// to the document rule.
				IndicatorVO indiParent = (IndicatorVO) pRetrieve.retrieveByPk(null, IndicatorVO.class, pkIndiParent);
				if (indiParent != null) {
					sumRule = indiParent.getIndi_sumrule();
				}
				record.setInt("indi_sumrule", sumRule);
			}
		}
	}

	/**
	 * 处理指标页上动态增加的过程评估轮对应的列
	 * */
	private void processEvaTurns(ViewDataset dataset) throws Exception {
		// Adds one column group per earlier evaluation round to dtIndiTable and fills its fields
		// in every record. It needs both PK_PE_SCOEVA and a true SHOW_EVA_TURN, else it does
		// nothing.
		String pkScoEva = dataset.parameters().getString("PK_PE_SCOEVA");
		boolean showEvaTurn = dataset.parameters().getBoolean("SHOW_EVA_TURN");
		if ((StringUtils.isEmpty(pkScoEva)) || (!showEvaTurn)) {
			return;
		}

		IPersistenceRetrieve pRetrieve = (IPersistenceRetrieve) NCLocator.getInstance().lookup(IPersistenceRetrieve.class.getName());
		ScoEvaVO curScoEva = (ScoEvaVO) (ScoEvaVO) pRetrieve.retrieveByPk(null, ScoEvaVO.class, pkScoEva);

		// 查询项目人员所有已存过程评估轮
		PersistenceManager persistence = PersistenceManager.getInstance();
		PreparedStatement pstmt = null;
		try {
			Connection conn = persistence.getJdbcSession().getConnection();
			StringBuilder sbSql = new StringBuilder();
			// Groups this score record's evaluations from turns below the current one, newest
			// first. Each row gives the number of evaluations and the highest score and status for
			// that turn.
			sbSql.append("SELECT eva_turn,COUNT(pk_pe_scoeva) eva_count,MAX(ori_score) ori_score,MAX(mark_status) mark_status").append(" FROM pe_sco_eva WHERE pk_pe_score=? AND eva_turn<?").append(" GROUP BY eva_turn").append(" ORDER BY eva_turn DESC");

			pstmt = conn.prepareStatement(sbSql.toString());
			pstmt.setString(1, curScoEva.getPk_pe_score());
			pstmt.setInt(2, curScoEva.getEva_turn());
			ResultSet rs = pstmt.executeQuery();
			Control control = getControl("dtIndiTable");
			// Returning here still runs the finally block, which closes the statement and releases
			// the persistence session.
			if (control == null) {
				return;
			}
			DataTable dtIndiTable = (DataTable) control;
			java.util.ArrayList<EvaTurn> listEvaTurns = new java.util.ArrayList();
			while (rs.next()) {
				int evaTurnNum = rs.getInt("eva_turn");
				int evaCount = rs.getInt("eva_count");
				int markStatus = rs.getInt("mark_status");
				EvaTurn evaTurn = new EvaTurn();
				evaTurn.setEvaTurnNum(evaTurnNum);
				// Field names carry the turn number, so turn 2 yields EVA_NAME2, PK_EVALUATIONER2,
				// MARK_STATUS2 and ORI_SOCRE2; the later record pass writes through these names.
				ViewDummyField fldEvaName = (ViewDummyField) (ViewDummyField) dataset.addDummyField("EVA_NAME" + evaTurnNum);
				fldEvaName.setLabel(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000022"));
				fldEvaName.setReadOnly(true);
				evaTurn.setFldEvaName(fldEvaName);
				ViewDummyField fldPkEva = (ViewDummyField) (ViewDummyField) dataset.addDummyField("PK_EVALUATIONER" + evaTurnNum);
				fldPkEva.setLabel(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000023"));
				fldPkEva.setReadOnly(true);
				evaTurn.setFldPkEva(fldPkEva);

				ViewDummyField fldMarkStatus = (ViewDummyField) (ViewDummyField) dataset.addDummyField("MARK_STATUS" + evaTurnNum);
				fldMarkStatus.setLabel(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000024"));
				fldMarkStatus.setReadOnly(true);
				evaTurn.setFldMarkStatus(fldMarkStatus);

				ViewDummyField fldOriScore = (ViewDummyField) (ViewDummyField) dataset.addDummyField("ORI_SOCRE" + evaTurnNum);
				fldOriScore.setLabel(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000025"));
				fldOriScore.setReadOnly(true);
				evaTurn.setFldOriScore(fldOriScore);

				// The group header is a localized label followed by the turn number, for example
				// the label plus 2.
				ColumnGroup cgEvaTurn = dtIndiTable.addColumnGroup(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000026") + evaTurn.getEvaTurnNum());

				EditableColumn colEvaName = (EditableColumn) (EditableColumn) cgEvaTurn.addColumnByField(evaTurn.getFldEvaName());
				// The turn number is stored as the column tag, where the client handler can read
				// which round the cell belongs to.
				colEvaName.setTag(Integer.toString(evaTurn.getEvaTurnNum()));
				EventHandler eventEvaNameOnRefresh = new EventHandler("onRefresh");
				eventEvaNameOnRefresh.setScript("return Handler_EvaNameOnRefresh(column,row,cell,value,record)");
				colEvaName.addEventHandler(eventEvaNameOnRefresh);

				EditableColumn colOriScore = (EditableColumn) (EditableColumn) cgEvaTurn.addColumnByField(evaTurn.getFldOriScore());

				// Footer handlers are attached only when the turn has exactly one evaluation and
				// its status is 3. That turn's score is written into the footer script as a
				// literal argument.
				if ((evaCount == 1) && (markStatus == 3)) {
					EventHandler eventEvaNameOnFooterRefresh = new EventHandler("onFooterRefresh");
					eventEvaNameOnFooterRefresh.setScript("return Handler_EvaNameOnFooterRefresh(column,cell,value)");
					colEvaName.addEventHandler(eventEvaNameOnFooterRefresh);

					double ori_score = rs.getDouble("ori_score");
					EventHandler eventScoreOnFooterRefresh = new EventHandler("onFooterRefresh");
					eventScoreOnFooterRefresh.setScript("return Handler_EvaOriScoreFooterRefresh(column,cell,value," + ori_score + ")");
					colOriScore.addEventHandler(eventScoreOnFooterRefresh);
				}
				listEvaTurns.add(evaTurn);
			}
			// The first statement is closed here because pstmt is reused for the per-record
			// queries.
			pstmt.close();
			sbSql.delete(0, sbSql.length());
			// For one turn and one indicator, joins each evaluator's indicator score to the
			// evaluation row and the person's name.
			sbSql.append("SELECT pe_sco_evaindi.ori_score,bd_psnbasdoc.psnname,pe_sco_eva.mark_status,pe_sco_eva.pk_evaluationer").append(" FROM pe_sco_evaindi ").append(" LEFT JOIN pe_sco_eva ").append(" ON pe_sco_eva.pk_pe_scoeva=pe_sco_evaindi.pk_pe_scoeva").append(" LEFT JOIN bd_psnbasdoc").append(" ON bd_psnbasdoc.pk_psnbasdoc=pe_sco_eva.pk_psnbasdoc").append(" WHERE pe_sco_eva.eva_turn=? AND pe_sco_evaindi.pk_pe_scoindi=?");
			RecordIterator itIndi = dataset.recordIterator();
			while (itIndi.hasNext()) {
				Record record = itIndi.nextRecord();
				String pkScoIndi = record.getString("PK_PE_SCOINDI");
				// One query runs per record per turn: 10 indicators across 3 earlier turns mean 30
				// queries.
				for (EvaTurn evaTurn : listEvaTurns) {
					pstmt = conn.prepareStatement(sbSql.toString());
					pstmt.setInt(1, evaTurn.getEvaTurnNum());
					pstmt.setString(2, pkScoIndi);
					ResultSet rsScoIndi = pstmt.executeQuery();
					String evaNames = "";
					String pkEvas = "";
					String markStatuses = "";
					String oriScores = "";
					// Each evaluator adds a comma-terminated entry to all four strings, in the
					// same order, so positions line up across fields.
					while (rsScoIndi.next()) {
						String evaName = rsScoIndi.getString("psnname");
						String pkEva = rsScoIndi.getString("pk_evaluationer");
						String oriScore = rsScoIndi.getString("ori_score");
						int markStatus = rsScoIndi.getInt("mark_status");
						evaNames = evaNames + evaName + ",";
						pkEvas = pkEvas + pkEva + ",";
						markStatuses = markStatuses + markStatus + ",";
						// A score is shown only for status 3; any other status shows a dash in
						// that position.
						if (markStatus != 3) {
							oriScores = oriScores + "-,";
						} else {
							oriScores = oriScores + oriScore + ",";
						}
					}
					pstmt.close();
					// Only the score string loses its trailing comma. For evaluators A (status 3,
					// score 80) and B (status 2), names become "A,B," and scores become "80,-".
					if (oriScores.length() > 0) {
						oriScores = oriScores.substring(0, oriScores.length() - 1);
					}
					// With no evaluators for a turn, all four fields get empty strings.
					record.setString(evaTurn.getFldEvaName().getName(), evaNames);
					record.setString(evaTurn.getFldPkEva().getName(), pkEvas);
					record.setString(evaTurn.getFldMarkStatus().getName(), markStatuses);
					record.setString(evaTurn.getFldOriScore().getName(), oriScores);
				}
			}
		} finally {
			// The nested finally makes sure the session is released even if closing the statement
			// throws.
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} finally {
				if (persistence != null) {
					persistence.release();
				}
			}
		}
	}

	/**
	 * Classifies a score rule's formula by the column tokens in its expression. It returns 0 for
	 * achieved-value tokens only, 1 for the score token only, 2 for both, and 3 for neither or a
	 * null expression.
	 */
	private int getFormulaTypeByPkRule(String pkRule, IPersistenceRetrieve pRetrieve) throws Exception {
		// 获得计分方式为“公式”时的公式类型
		ScoreRuleVO scoreRuleVO = (ScoreRuleVO) (ScoreRuleVO) pRetrieve.retrieveByPk(null, ScoreRuleVO.class, pkRule);
		// 关联的公式pk值
		String pkFormule = scoreRuleVO.getPk_pe_formula();
		FormulaVO formulaVO = (FormulaVO) (FormulaVO) pRetrieve.retrieveByPk(null, FormulaVO.class, pkFormule);

		String formuSql = formulaVO.getExpression();
		if (formuSql == null) {
			// 类型为“未知”
			return 3;
		}
		// Any one of the four value tokens is enough to count as an achieved-value formula.
		boolean isAchieveVal = (formuSql.indexOf("LOW_OBJ_VALUE_COL_TO_APPLY_IN_FORMULA") >= 0) || (formuSql.indexOf("PLAN_OBJ_VALUE_COL_TO_APPLY_IN_FORMULA") >= 0) || (formuSql.indexOf("CHALLENGE_OBJ_VALUE_COL_TO_APPLY_IN_FORMULA") >= 0) || (formuSql.indexOf("VALUE_ACTUAL_COL_TO_APPLY_IN_FORMULA") >= 0);

		boolean isScore = formuSql.indexOf("SCORE_COL_TO_APPLY_IN_FORMULA") >= 0;

		if ((isAchieveVal) && (isScore)) {
			return 2;
		}
		if (isAchieveVal) {
			return 0;
		}
		if (isScore) {
			return 1;
		}
		return 3;
	}

	/**
	 * 根据公式计算的成绩计算得分和得分等级
	 * */
	public void getScoreGradeByFormulaScore(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		ScoEvaindiVO indiVO = new ScoEvaindiVO();
		indiVO.setPk_sco_rule(parameters.getString("pk_sco_rule"));
		indiVO.setValue_low(parameters.getString("value_low"));
		indiVO.setValue_middle(parameters.getString("value_middle"));
		indiVO.setValue_high(parameters.getString("value_high"));
		indiVO.setOri_score(new UFDouble(parameters.getDouble("ori_score")));
		indiVO.setValue_actual(parameters.getString("value_actual"));
		indiVO.setPk_sco_grade(parameters.getString("pk_sco_grade"));

		// This value from the page is replaced by the calculated score below.
		BigDecimal ori_score = indiVO.getOri_score().toBigDecimal();

		String pkScoRule = indiVO.getPk_sco_rule();
		FuncParser fp = new FuncParser(true, HrssPeUtils.getBfpsBusinessFuncParser_sql());
		indiVO.setCalType(Integer.valueOf(1));
		// The achieved value is checked first, so a non-numeric entry fails with a readable
		// message before the calculation runs.
		assertActualValueFormat(indiVO);
		ori_score = PEDelegator.getCalculateService().calculateByParas(indiVO,pkScoRule, fp).toBigDecimal();
		// PK_SCO_GRADE and ORI_SCORE are the inputs getGradeByScore reads, so they must be set
		// before calling it.
		parameters.setValue("PK_SCO_GRADE", indiVO.getPk_sco_grade());
		parameters.setValue("ORI_SCORE", ori_score);
		getGradeByScore(parameters, outParameters);
		outParameters.setValue("ORI_SCORE", ori_score);
	}

	/**
	 * Converts the achieved value to BigDecimal only to test it; a NumberFormatException becomes a
	 * BusinessException with a localized message.
	 */
	private void assertActualValueFormat(ScoEvaindiVO indiVO) throws BusinessException {
		try {
			indiVO.getAchValue().toBigDecimal();
		} catch (NumberFormatException ne) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000027"));
		}
	}

	/**
	 * 保存评估和指标的评分信息
	 * */
	public void saveEvaluation(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		String pkPeDoc = parameters.getString("pkPeDoc");
		ViewDataset dsIndicatorTable = getDataset("dsIndicatorTable");
		if(!StringUtils.isEmpty(pkPeDoc)){
			validateEvaluation(pkPeDoc, dsIndicatorTable);
		}

		ViewDataset dsAppraisal = getDataset("dsAppraisal");
		ViewDataset dsTraining = getDataset("dsTraining");
		String pkPeAppraisal = null;
		if (dsAppraisal.getCurrent() != null) {
			pkPeAppraisal = dsAppraisal.getCurrent().getString("PK_PE_APPRAISAL");
		}
		String pkPeTraining = null;
		if (dsTraining.getCurrent() != null) {
			pkPeTraining = dsTraining.getCurrent().getString("PK_PE_TRAINING");
		}
		ViewDataset dsScoEva = getDataset("dsScoEva");
		// With no current evaluation record, one is inserted so the setters below have a target.
		if (dsScoEva.getCurrent() == null) {
			dsScoEva.insertRecord();
		}
		if (!StringUtils.isEmpty(pkPeAppraisal)) {
			dsScoEva.getCurrent().setString("PK_PE_APPRAISAL", pkPeAppraisal);
		}

		if (!StringUtils.isEmpty(pkPeTraining)) {
			ViewDataset dsTrainCourse = getDataset("dsTrainCourse");
			RecordIterator ri = dsTrainCourse.recordIterator();
			// Only changed course records receive the training key; unchanged ones keep theirs.
			ri.setVisibility("changed");
			while (ri.hasNext()) {
				Record record = ri.nextRecord();
				record.setString("PK_PE_TRAINING", pkPeTraining);
			}
			dsScoEva.getCurrent().setString("PK_PE_TRAINING", pkPeTraining);
		}
		// Status and record state are set before doUpdateData so they are part of the save.
		dsScoEva.getCurrent().setInt("MARK_STATUS", 2);
		dsScoEva.getCurrent().setState(3);
		super.doUpdateData(parameters, outParameters);
		// Moving to the first record makes the following reads and writes act on the saved
		// evaluation.
		dsScoEva.moveFirst();

		int applyObj = dsScoEva.getInt("APPLY_OBJ");
		String pkPeScoEva = dsScoEva.getString("PK_PE_SCOEVA");
		// The sum covers just this evaluation. Its parent VO supplies the grade name and total
		// score shown in the dataset; with no result, those fields keep their values.
		HRAggVO[] summedVOs = PEDelegator.getExamEvaluateService().sumIndiEvaluate(new String[] { pkPeScoEva }, applyObj, new FuncParser(true, HrssPeUtils.getBfpsBusinessFuncParser_sql()), false);
		if ((summedVOs != null) && (summedVOs.length > 0)) {
			nc.vo.pe.pe_004_02.ScoEvaVO tmpVO = (nc.vo.pe.pe_004_02.ScoEvaVO) summedVOs[0].getParentVO();
			dsScoEva.setString("ORI_GRADE_NAME", tmpVO.getOri_grade_name());
			dsScoEva.setBigDecimal("ORI_SCORE", tmpVO.getOri_score().toBigDecimal());
		}
		//更新帐表状态
		String pkScore = dsScoEva.getString("PK_PE_SCORE");
		// Only result_status is listed, so the update leaves the score record's other columns
		// untouched.
		ScoreVO scoVO = new ScoreVO();
		scoVO.setPk_pe_score(pkScore);
		scoVO.setResult_status(2);
		IPersistenceUpdate persistenceUpdate = (IPersistenceUpdate) NCLocator.getInstance().lookup(IPersistenceUpdate.class.getName());
		persistenceUpdate.updateVO(null, scoVO, new String[] { "result_status" }, null);
	}

	/**
	 * 超过一定范围的分数，需要填“进一步改进方案”，否则不可保存
	 * */
	private void validateEvaluation(String pkPeDoc, ViewDataset dataset) throws BusinessException {
		double upperLimit = properties().getDouble(SCO_UPPER_LIMIT);
		double lowerLimit = properties().getDouble(SCO_LOWER_LIMIT);

		if (PubDelegator.getIParValue().getParaDbl("0000", "PE-DOC-PARA-027", pkPeDoc) != null) {
			upperLimit = PubDelegator.getIParValue().getParaDbl("0000", "PE-DOC-PARA-027", pkPeDoc).doubleValue();
		}
		if (PubDelegator.getIParValue().getParaDbl("0000", "PE-DOC-PARA-028", pkPeDoc) != null) {
			lowerLimit = PubDelegator.getIParValue().getParaDbl("0000", "PE-DOC-PARA-028", pkPeDoc).doubleValue();
		}

		StringBuffer errMsg = new StringBuffer();
		NumberFormat nf = NumberFormat.getInstance();
		dataset.moveFirst();
		while (dataset.isLast() == false) {
			Record rec = dataset.getCurrent();
			String remark = rec.getString("remark");
			int mark_way = rec.getInt("mark_way");
			double score = rec.getBigDecimal("ori_score").doubleValue();
			// With limits 90 and 60, a score of 95 and an empty remark is reported, while 75 or a
			// filled remark is not. Records with mark_way 4 are never checked.
			if ((mark_way != 4) && 
				(StringUtils.isEmpty(remark)) &&
				(score > upperLimit || score < lowerLimit)) {
				String indi_name = rec.getString("indi_name");
				String msg = MessageFormat.format(ResHelper.getString("hrss_pe", "HRSS-PE-000032"), new Object[] {
						indi_name, nf.format(score), nf.format(upperLimit), nf.format(lowerLimit) });
				errMsg.append(msg).append("\n");
			}
			dataset.moveNext();
		}

		// The closing localized text is appended only when at least one indicator failed.
		if (errMsg.length() > 0) {
			errMsg.append(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000033"));
			throw new ValidationException(errMsg.toString());
		}
	}

	/**
	 * 根据完成值反算出得分和得分等级
	 * */
	public void getScoreGradeByActualValue(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		ScoEvaindiVO indiVO = new ScoEvaindiVO();
		indiVO.setRule_type(Integer.valueOf(parameters.getInt("rule_type")));
		indiVO.setPk_sco_rule(parameters.getString("pk_sco_rule"));
		indiVO.setValue_low(parameters.getString("value_low"));
		indiVO.setValue_middle(parameters.getString("value_middle"));
		indiVO.setValue_high(parameters.getString("value_high"));
		indiVO.setOri_score(new UFDouble(parameters.getDouble("ori_score")));
		indiVO.setValue_actual(parameters.getString("value_actual"));
		indiVO.setPk_sco_grade(parameters.getString("pk_sco_grade"));

		assertActualValueFormat(indiVO);

		BigDecimal achVal = indiVO.getAchValue().toBigDecimal();
		if (indiVO.getRule_type().intValue() == 3) {
			String pkScoRule = indiVO.getPk_sco_rule();
			indiVO.setCalType(Integer.valueOf(0));
			FuncParser fp = new FuncParser(true, HrssPeUtils.getBfpsBusinessFuncParser_sql());
			achVal = PEDelegator.getCalculateService().calculateByParas(indiVO, pkScoRule, fp).toBigDecimal();
		} else {
			ScoRuleVO[] scoRuleVOs = PEDelegator.getScoRuleService().queryScoRuleVOsByCond(" pk_pe_scorule='" + StringUtils.replace(indiVO.getPk_sco_rule(), "'", "''") + "' ");
			// Unless exactly one rule matches, no conversion happens and the achieved value itself
			// becomes the score.
			if ((scoRuleVOs != null) && (scoRuleVOs.length == 1)) {
				achVal = BigDecimal.valueOf(ScoreUtils.getRuleScoreBySrcAndRuleVO(achVal.doubleValue(), scoRuleVOs[0], 4));
			}
		}
		parameters.setValue("PK_SCO_GRADE", indiVO.getPk_sco_grade());
		parameters.setValue("ORI_SCORE", achVal);
		getGradeByScore(parameters, outParameters);
		outParameters.setValue("ORI_SCORE", achVal);
	}

	/**
	 * 根据得分和成绩等级得到得分等级名称
	 * */
	public void getGradeByScore(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		BigDecimal ori_score = (BigDecimal) parameters.getBigDecimal("ORI_SCORE");
		String pkScoGrade = (String) parameters.getValue("PK_SCO_GRADE");
		String ori_grade = parameters.getString("ORI_GRADE");
		outParameters.setValue("ORI_GRADE", ori_grade);
		ScoGrdItemVOExt[] gradeItems = PEDelegator.getDocService().findGrdItemByGrade(pkScoGrade, true);
		// Grade items are searched only when the first one has a score_max.
		if ((gradeItems != null) && (gradeItems.length > 0) && (gradeItems[0].getScore_max() != null)) {
			ScoGrdItemVOExt itemVO = ScoreUtils.getScoGrdItemVOBySrc(ori_score.doubleValue(), gradeItems);
			if ((itemVO != null)) {
				outParameters.setValue("ORI_GRADE_NAME", itemVO.getDocname());
				outParameters.setValue("ORI_GRADE", itemVO.getPrimaryKey());
			}
		}
	}

	/**
	 * 根据计分规则换算得分
	 * */
	public void getScoreByGrade(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		BigDecimal originScore = (BigDecimal) parameters.getBigDecimal("ORI_SCORE");
		String pkScoRule = parameters.getString("PK_SCO_RULE");
		ScoRuleVO[] scoRuleVOs = PEDelegator.getScoRuleService().queryScoRuleVOsByCond(" pk_pe_scorule='" + StringUtils.replace(pkScoRule, "'", "''") + "' ");
		if ((scoRuleVOs == null) || (scoRuleVOs.length == 0)) {
			return;
		}
		BigDecimal newScore = BigDecimal.valueOf(ScoreUtils.getRuleScoreBySrcAndRuleVO(originScore.doubleValue(), scoRuleVOs[0], 4));
		outParameters.setBigDecimal("ORI_SCORE", newScore);
	}

	/**
	 * 获得服务器当前时间
	 * */
	public void getServerTime(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// Uses the server clock, so the page gets the server's time rather than the browser's.
		UFDateTime timeNow = new UFDateTime(System.currentTimeMillis());
		outParameters.setString("SERVER_TIME", timeNow.toString());
	}

	/**
	 * Holds one earlier round's number and the four dummy fields created for it. The record pass
	 * uses these to find the field names it writes.
	 */
	class EvaTurn {
		private int evaTurnNum = 0;
		private Field fldEvaName;
		private Field fldOriScore;
		private Field fldPkEva;
		private Field fldMarkStatus;

		public EvaTurn() {
		}

		public int getEvaTurnNum() {
			return this.evaTurnNum;
		}

		public void setEvaTurnNum(int evaTurnNum) {
			this.evaTurnNum = evaTurnNum;
		}

		public Field getFldEvaName() {
			return this.fldEvaName;
		}

		public void setFldEvaName(Field fldEvaName) {
			this.fldEvaName = fldEvaName;
		}

		public Field getFldOriScore() {
			return this.fldOriScore;
		}

		public void setFldOriScore(Field fldOriScore) {
			this.fldOriScore = fldOriScore;
		}

		public Field getFldPkEva() {
			return this.fldPkEva;
		}

		public void setFldPkEva(Field fldPkScoEva) {
			this.fldPkEva = fldPkScoEva;
		}

		public Field getFldMarkStatus() {
			return this.fldMarkStatus;
		}

		public void setFldMarkStatus(Field fldMarkStatus) {
			this.fldMarkStatus = fldMarkStatus;
		}
	}
}
