/*
 * Loads and saves the indicator settings of one exam paper: its indicators, the evaluators per
 * evaluation turn, the default evaluators from the plan, and the low, middle and high exam values.
 * doLoadData routes each dataset by id; for papers with paper_inherit 1, the loaders swap the
 * PK_PE_EXAPAPER parameter for the group paper before the base load runs. saveIndi creates or
 * updates indicators, rebuilds the evaluator-indicator, parent-indicator and exam-value records in
 * the datasets, deletes the old rows over JDBC, and then lets the base update write the datasets.
 * initControls must run before saveIndi, because it stores the WEIGHT_SHOW_STYLE that saveIndi
 * reads; indiSeq and the lazily created key generator are shared by the save methods.
 */
package nc.bs.hrss.pe.pub;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.data.ViewDataset;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import nc.bs.hrss.core.datasource.NcPrimaryKeys;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.frame.IPersistenceUpdate;
import nc.itf.hr.pub.PubDelegator;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.bd.b06.PsndocVO;
import nc.vo.pe.papertree.PapIndiVO;
import nc.vo.pe.pe_001_05.IndicatorVO;
import nc.vo.pe.pe_003_02.ExaListVO;
import nc.vo.pe.pe_003_05.ExaPaperExtVO;
import nc.vo.pe.pe_003_05.ExaValueVO;
import nc.vo.pe.pe_004_01.EvaClassPsnVO;
import nc.vo.pe.pe_pub.DefdocVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDouble;

import org.apache.commons.lang.StringUtils;
import org.marmot.nc.view.NcViewModel;

/**
 * 指标设定Model
 * 
 */
@SuppressWarnings("serial")
public class IndiSettingViewModel extends NcViewModel {

	/**
	 * Created on first use by getNcPrimaryKeys and then reused for every primary key generated
	 * during saves.
	 */
	private NcPrimaryKeys ncKey = null;

	/**
	 * Reassigned by setInheritExaValue, saveIndi and initControls on each call; loadEvaTurnDefVal
	 * reads the context into a local instead.
	 */
	private DoradoContext context;


	/**
	 * dsEvaTurnDefVal and dsPapIndi get the base load first and then extra rows or values.
	 * dsExaEvaIndi and dsExaEva go to methods that may rewrite the paper parameter and call the
	 * base load themselves. Any other id gets only the base load.
	 */
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		if (dataset.getId().equals("dsEvaTurnDefVal")) {
			super.doLoadData(dataset);
			loadEvaTurnDefVal(dataset);
		} else if (dataset.getId().equals("dsPapIndi")) {
			super.doLoadData(dataset);
			setInheritExaValue(dataset);
		} else if (dataset.getId().equals("dsExaEvaIndi")) {
			processExaEvaIndi(dataset);
		} else if (dataset.getId().equals("dsExaEva")) {
			processExaEva(dataset);
		} else {
			super.doLoadData(dataset);
		}
	}

	/**
	 * When the paper has paper_inherit 1, finds the paper whose examinee is this paper's
	 * pk_pe_exagroup and whose pk_pe_doc is the same, and points PK_PE_EXAPAPER at it. The base
	 * load then reads that paper's evaluators. If several papers match, the first is used; if none
	 * match, the original key stays.
	 */
	private void processExaEva(ViewDataset dataset) throws Exception {
		// 1.先检查试卷是否智能继承，如果是，以上级团队试卷的分工为准
		String pkExaPaper = dataset.parameters().getString("PK_PE_EXAPAPER");
		IPersistenceRetrieve pRetrieve = PubDelegator
				.getIPersistenceRetrieve();
		ExaPaperExtVO exaPaperVO = (ExaPaperExtVO) pRetrieve.retrieveByPk(
				ExaPaperExtVO.class, pkExaPaper, new String[] {
						"pk_examinee", "pk_pe_exagroup", "paper_inherit",
						"pk_pe_doc", "exa_flag" });
		// No paper record for the key: the method returns before super.doLoadData, so this dataset
		// receives no rows.
		if (exaPaperVO == null) {
			return;
		}

		if (exaPaperVO.getPaper_inherit().intValue() == 1) {
			String pkPeExaGroup = exaPaperVO.getPk_pe_exagroup();
			// Single quotes are doubled so that each key stays inside its quoted literal in the
			// clause.
			ExaPaperExtVO[] exaPaperVOs = (ExaPaperExtVO[]) pRetrieve.retrieveByClause(null,
					ExaPaperExtVO.class, "pk_examinee='" + StringUtils.replace(pkPeExaGroup, "'", "''") + "' AND pk_pe_doc='"
							+ StringUtils.replace(exaPaperVO.getPk_pe_doc(), "'", "''") + "'");
			if (exaPaperVOs != null && exaPaperVOs.length > 0) {
				dataset.parameters().setString("PK_PE_EXAPAPER",
						exaPaperVOs[0].getPk_pe_exapaper());
			}
		}
		// Runs after the parameter rewrite, so the base load uses the group paper's key when one
		// was found.
		super.doLoadData(dataset);
	}

	/**
	 * Resolves the paper the same way as processExaEva, then loads, then copies default evaluator
	 * data from dsEvaTurnDefVal onto the loaded rows. It depends on dsEvaTurnDefVal already
	 * holding its records when this dataset loads.
	 */
	private void processExaEvaIndi(ViewDataset dataset) throws Exception {
		// 1.先检查试卷是否智能继承，如果是，以上级团队试卷的分工为准
		String pkExaPaper = dataset.parameters().getString("PK_PE_EXAPAPER");

		IPersistenceRetrieve pRetrieve = PubDelegator
				.getIPersistenceRetrieve();
		ExaPaperExtVO exaPaperVO = (ExaPaperExtVO) pRetrieve.retrieveByPk(
				ExaPaperExtVO.class, pkExaPaper, new String[] {
						 "pk_pe_exagroup", "paper_inherit","pk_pe_doc"});
		if (exaPaperVO == null) {
			return;
		}

		if (exaPaperVO.getPaper_inherit().intValue() == 1) {
			String pkPeExaGroup = exaPaperVO.getPk_pe_exagroup();
			ExaPaperExtVO[] exaPaperVOs = (ExaPaperExtVO[]) pRetrieve.retrieveByClause(null,
					ExaPaperExtVO.class, "pk_examinee='" + StringUtils.replace(pkPeExaGroup, "'", "''") + "' AND pk_pe_doc='"
							+ StringUtils.replace(exaPaperVO.getPk_pe_doc(), "'", "''") + "'");
			if (exaPaperVOs != null && exaPaperVOs.length > 0) {
				dataset.parameters().setString("PK_PE_EXAPAPER",
						exaPaperVOs[0].getPk_pe_exapaper());
			}
		}

		super.doLoadData(dataset);

		ViewDataset dsEvaTurnDefVal = getDataset("dsEvaTurnDefVal");
		if (dsEvaTurnDefVal == null) {
			return;
		}
		// Keyed by PK_PE_EVACLASS; when two default records share a class key, the later one
		// replaces the earlier.
		Map<String, Record> evaTurnDefVal = new HashMap<String, Record>();
		dsEvaTurnDefVal.moveFirst();
		// 将考核计划维护的评价人信息写到本考核试卷评价人里
		while (!dsEvaTurnDefVal.isLast()) {
			Record curr = dsEvaTurnDefVal.getCurrent();
			evaTurnDefVal.put(curr.getString("PK_PE_EVACLASS"), curr);
			dsEvaTurnDefVal.moveNext();
		}
		dataset.moveFirst();
		while (!dataset.isLast()) {
			Record r = dataset.getCurrent();
			Record evaTurnDefValObj = evaTurnDefVal.get(r
					.getString("PK_EVALUATIONER"));
			// A row is changed only when EVA_FLAG is 2 and its PK_EVALUATIONER matches a class key
			// in the map. Every other row keeps the PSNNAME and PK_PSNBASDOC it was loaded with.
			if (r.getInt("EVA_FLAG") == 2
					&& evaTurnDefValObj != null) {
				String psnname = evaTurnDefValObj.getString("EVA_NAME_DEF_VAL");
				r.setString("PSNNAME", psnname);
				r.setString("PK_PSNBASDOC", evaTurnDefValObj.getString("pk_eva_basdoc_def_val"));
			}
			dataset.moveNext();
		}
	}

	/**
	 * 将上级团队试卷的考核值带入到指标设定里
	 * 
	 * @param dsPapIndi
	 * @throws Exception 
	 */
	private void setInheritExaValue(ViewDataset dsPapIndi) throws Exception {
		// The paper key comes from the request parameters, not from the dataset parameters used by
		// the other loaders. The chain runs: paper, then its exam list entry by examinee, then
		// that entry's group, then the group's paper for the same doc, then the group's exam
		// values. The chain stops at the first empty step.
		context = DoradoContext.getContext();
		String pkExaPaper = (String) context.getParameter("PK_PE_EXAPAPER");
		if (StringUtils.isEmpty(pkExaPaper)) {
			return;
		}
		IPersistenceRetrieve pRetrieve = PubDelegator
				.getIPersistenceRetrieve();
		ExaPaperExtVO exaPaperVO = (ExaPaperExtVO) pRetrieve.retrieveByPk(
				null, ExaPaperExtVO.class, pkExaPaper);
		// Inheritance is skipped only when the paper is missing or exavalue_inherit is exactly 2;
		// a null flag still goes on to inherit.
		if (exaPaperVO == null) {
			return;
		} else if (exaPaperVO.getExavalue_inherit() != null
				&& exaPaperVO.getExavalue_inherit().intValue() == 2) {
			return;
		}
		ExaListVO[] exaListVOs = (ExaListVO[]) pRetrieve.retrieveByClause(null,
				ExaListVO.class, " pk_examinee='"
						+ StringUtils.replace(exaPaperVO.getPk_examinee(), "'", "''") + "'");
		ExaListVO exaListVO = null;
		if (exaListVOs == null || exaListVOs.length == 0) {
			return;
		}
		// Only the first matching exam list entry supplies the group key.
		exaListVO = exaListVOs[0];
		String pkDoc = exaPaperVO.getPk_pe_doc();

		ExaPaperExtVO[] grpExaPaperVOs = (ExaPaperExtVO[]) pRetrieve
				.retrieveByClause(null, ExaPaperExtVO.class,
						" pk_pe_doc='" + StringUtils.replace(pkDoc, "'", "''") + "' AND pk_examinee='"
								+ StringUtils.replace(exaListVO.getPk_pe_exagroup(), "'", "''") + "'");
		ExaPaperExtVO grpExaPaperVO = null;
		if (grpExaPaperVOs == null || grpExaPaperVOs.length == 0) {
			return;
		}
		grpExaPaperVO = grpExaPaperVOs[0];

		ExaValueVO[] grpExaValueVOs = (ExaValueVO[]) pRetrieve.retrieveByClause(null,
				ExaValueVO.class, " pk_pe_exapaper='"
						+ StringUtils.replace(grpExaPaperVO.getPk_pe_exapaper(), "'", "''") + "'");
		if (grpExaValueVOs == null || grpExaValueVOs.length == 0) {
			return;
		}
		// Asks for an index on PK_INDI_CHILD, which the findAll lookups in the loop below search
		// on.
		dsPapIndi.getIndex(new String[] { "PK_INDI_CHILD" });
		for (ExaValueVO valueVO : grpExaValueVOs) {

			Record[] recExaEvaIndis = dsPapIndi.findAll(
					new String[] { "PK_INDI_CHILD" },
					new Object[] { valueVO.getPk_indi_child() });
			// Group values with no matching indicator row are ignored. When several rows share a
			// PK_INDI_CHILD, only the first returned gets VALUE_LOW, VALUE_MIDDLE and VALUE_HIGH.
			if (recExaEvaIndis == null || recExaEvaIndis.length <= 0) {
				continue;
			}
			recExaEvaIndis[0].setString("VALUE_LOW", valueVO
					.getValue_low());
			recExaEvaIndis[0].setString("VALUE_MIDDLE",
					valueVO.getValue_middle());
			recExaEvaIndis[0].setString("VALUE_HIGH", valueVO
					.getValue_high());
		}
	}

	/**
	 * Appends one record for each EvaClassPsnVO that HrssPeUtils returns for the corp, doc and
	 * examinee. It needs both PK_PE_DOC from the dataset parameters and PK_EXAMINEE from the
	 * request.
	 */
	private void loadEvaTurnDefVal(ViewDataset dataset) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String pkCorp = (String) context.getAttribute(
				5, "HRSS_PK_CORP");
		String pkExaminee = context.getParameter("PK_EXAMINEE");
		String pkPeDoc = dataset.parameters().getString("PK_PE_DOC");
		if(StringUtils.isEmpty(pkPeDoc) || StringUtils.isEmpty(pkExaminee)) {
			return;
		}
		IPersistenceRetrieve pRetrieve = PubDelegator
				.getIPersistenceRetrieve();
		EvaClassPsnVO[] evaClassPsnVOs = HrssPeUtils.getDefDynEvaByDocAndExa(pkCorp, pkPeDoc, pkExaminee, true);
		if (evaClassPsnVOs == null) {
			return;
		}
		for (EvaClassPsnVO evaClassPsnVO : evaClassPsnVOs) {
			PsndocVO evaDocVO = (PsndocVO) pRetrieve.retrieveByPk(null,
					PsndocVO.class, evaClassPsnVO.getPk_obj());
			// The person and class names become null when their records are not found; the row is
			// still added.
			String psnName = evaDocVO == null ? null : evaDocVO.getPsnname();
			DefdocVO clsDefdocVO = (DefdocVO) pRetrieve.retrieveByPk(null,
					DefdocVO.class, evaClassPsnVO.getPk_cls_docdef());
			Record rec = dataset.insertRecord();
			rec.setInt("EVA_TURN", evaClassPsnVO.getEva_turn());
			// toBigDecimal and booleanValue are called directly, so each returned entry needs a
			// weight and both EDIT_FLAG and SHOW_FLAG set.
			rec.setBigDecimal("EVA_WEIGHT_DEF_VAL", evaClassPsnVO.getEva_weight().toBigDecimal());
			rec.setString("PK_EVA_DEF_VAL", evaClassPsnVO.getPk_obj());
			rec.setString("EVA_NAME_DEF_VAL", psnName);
			rec.setString("PK_EVA_BASDOC_DEF_VAL", evaClassPsnVO.getPk_objbasdoc());
			rec.setString("PK_EVA_CORP_DEF_VAL", evaClassPsnVO.getPk_corp());
			rec.setString("PK_CLS_DOCDEF_DEF_VAL", evaClassPsnVO.getPk_cls_docdef());
			rec.setString("EVA_CLS_NAME_DEF_VAL", clsDefdocVO == null ? null : clsDefdocVO.getDocname());
			rec.setString("PK_PE_EVACLASS", evaClassPsnVO.getPk_pe_evaclass());
			rec.setBoolean("EDIT_FLAG", evaClassPsnVO.getEdit_flag().booleanValue());
			rec.setBoolean("SHOW_FLAG", evaClassPsnVO.getShow_flag().booleanValue());
		}
	}

	/**
	 * Display-order counter shared by saveIndi for leaf rows and insertParentIndies for parent
	 * rows. It is incremented before each use, so on a fresh instance the first number given out
	 * is 1.
	 */
	private int indiSeq = 0;
	/**
	 * 保存指标，评价人，评价指标，考核值
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void saveIndi(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		context = DoradoContext.getContext();
		IPersistenceUpdate pUpdate = PubDelegator.getIPersistenceUpdate();
		IPersistenceRetrieve pRetrieve = PubDelegator
				.getIPersistenceRetrieve();
		PersistenceManager persistence = PersistenceManager.getInstance();
		String pkExaPaper = parameters.getString("PK_PE_EXAPAPER");// 考核试卷
		String pkCorp = (String)context.getAttribute(5,
		"HRSS_MNG_PK_CORP");
		
		ViewDataset dsPapIndi = getDataset("dsPapIndi");// 指标
		ViewDataset dsExaEvaIndi = getDataset("dsExaEvaIndi");// 评价人指标
		ViewDataset dsEvaTurnWrapper = getDataset("dsEvaTurnWrapper");// 评价级次
		ViewDataset dsExaValue = getDataset("dsExaValue");// PapeIndiVO

		// Called before any dataset or table is changed, so an exception thrown here leaves both
		// untouched.
		HrssPeUtils.checkPaperSetting(pkExaPaper);
		String pkPaper = dsPapIndi.parameters().getString("PK_PE_PAPER");
		PreparedStatement pstmt = null;
		try {
			Connection conn = persistence.getJdbcSession().getConnection();
			StringBuilder sbSQL = new StringBuilder();

			// Rebuilt below with one record per leaf indicator and one per collected parent
			// indicator.
			dsExaValue.clear();// 先清空考核值
			HashMap<String, PapIndiVO> hmParentIndies = new HashMap<String, PapIndiVO>();
			dsPapIndi.moveFirst();
			// With style 1 an entered weight of 25 is stored as 25 × 0.01 = 0.2500; with any other
			// style value, 0.25 stays 0.2500.
			double weightPercentCoef = 1.0;
			if(properties().getInt("WEIGHT_SHOW_STYLE") == 1) {// 权重百分比的方式
				weightPercentCoef = 0.01;
			}
			while (!dsPapIndi.isLast()) {
				Record recIndi = dsPapIndi.getCurrent();// 试卷指标（参数，保存扩展属性）
				
				// 生成指标，将pk_indi_child封装到dsPapIndi里，
				String pkIndiChild = recIndi.getString("PK_INDI_CHILD");
				// A blank parent gets the top-level marker, so insertParentIndies stops at once
				// and the exam value carries the marker as its parent.
				if(StringUtils.isEmpty(recIndi.getString("PK_INDI_PARENT"))) {//顶级指标
					recIndi.setString("PK_INDI_PARENT", "00000000000000000000");
				}

				IndicatorVO indiVO = null;
				// An empty PK_INDI_CHILD marks a row typed in on this page. Such a row becomes a
				// new indicator whose generated key also serves as its code. Otherwise the stored
				// indicator is loaded, and a missing one aborts the save with its name in the
				// message.
				if (StringUtils.isEmpty(pkIndiChild)) {
					indiVO = new IndicatorVO();
					indiVO.setApply_obj(9);// 维度适用对象--机构
					indiVO.setIndi_flag(2);// 类型--指标
					indiVO.setIndi_name(recIndi.getString("INDI_NAME"));
					indiVO.setIndi_prop(1);// 指标属性--定量
					indiVO.setIndi_sumrule(0);
					indiVO.setPk_corp(pkCorp);
					indiVO.setPk_indi_parent(recIndi
							.getString("PK_INDI_PARENT"));
					indiVO.setSeal_flag(new UFBoolean('N'));
					indiVO.setUnit(recIndi.getString("UNIT"));
					indiVO.setPk_pe_indi(getNcPrimaryKeys().getKey());
					indiVO.setIndi_code(indiVO.getPk_pe_indi());
					indiVO.setSco_standard(recIndi.getString("SCO_STANDARD"));
					indiVO.setRemark(recIndi.getString("REMARK"));
					indiVO.setPk_pe_scogrd(null);
					indiVO.setPk_pe_scorule(null);
					recIndi.setInt("mark_way", 0);// 打分及公式 默认是手工方式
					pUpdate.insertVOWithPK(null, indiVO,null);
				} else {
					indiVO = (IndicatorVO) pRetrieve.retrieveByPk(IndicatorVO.class,
							pkIndiChild, null);
					if (indiVO == null) {
						throw new BusinessException(NCLangResOnserver
								.getInstance().getStrByID("hrss_pe", "HRSS-PE-000051")
								+ recIndi.getString("INDI_NAME")
								+ NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000052"));
					}
					// Only the unit column is written back, and only for indicators with apply_obj
					// 9.
					if(indiVO.getApply_obj().intValue() == 9){
						indiVO.setUnit(recIndi.getString("UNIT"));
						pUpdate.updateVO(null, indiVO, new String[] {"unit"}, null);
					}
				}
				// 设置父指标
				insertParentIndies(pkPaper, recIndi.getString("PK_INDI_PARENT"),new UFDouble(recIndi.getBigDecimal("ACT_WEIGHT")),
						hmParentIndies, pRetrieve);
				// Removes the one pe_exa_eva_indi row named on this indicator row; the links for
				// this indicator are then rebuilt in dsExaEvaIndi.
				sbSQL.delete(0, sbSQL.length());
				sbSQL.append("DELETE FROM pe_exa_eva_indi WHERE PK_PE_EXAEVAINDI=?");
				pstmt = conn.prepareStatement(sbSQL.toString());
				pstmt.setString(1, recIndi.getString("PK_PE_EXAEVAINDI"));
				pstmt.executeUpdate();
				pstmt.close();

				// Each turn names the indicator-row columns that hold that turn's evaluator key
				// and weight. A non-empty evaluator key creates one dsExaEvaIndi record with a new
				// key, the indicator key, the scaled weight and the turn; a turn without an
				// evaluator creates nothing.
				RecordIterator itEvaTurn = dsEvaTurnWrapper.recordIterator();
				while (itEvaTurn.hasNext()) {
					Record recEvaTurn = itEvaTurn.nextRecord();
					String evaWeightFieldName = recEvaTurn
							.getString("EVA_WEIGHT_FIELD");// 评价权重字段名称
					String pkEvaFieldName = recEvaTurn.getString("PK_EVA_FIELD");// 评价人主键字段名称
					int evaTurn = recEvaTurn.getInt("EVA_TURN");

					String pkEva = recIndi.getString(pkEvaFieldName);
					if (!StringUtils.isEmpty(pkEva)) {
						// 评价人指标
						Record recExaEvaIndi = dsExaEvaIndi.insertRecord();
						recExaEvaIndi.setString("PK_PE_EXAEVAINDI",
								getNcPrimaryKeys().getKey());
						recExaEvaIndi
								.setString("PK_INDICATOR", indiVO.getPk_pe_indi());
						// The weight passes through double and is rounded half-up to 4 places. For
						// example, 33.333 in percent style gives 0.33333 and is stored as 0.3333.
						// The weight column must be non-null whenever an evaluator is set.
						BigDecimal evaWeight = new BigDecimal(recIndi
										.getBigDecimal(evaWeightFieldName).doubleValue() * weightPercentCoef);
						evaWeight = evaWeight.setScale(4, BigDecimal.ROUND_HALF_UP);
						recExaEvaIndi.setBigDecimal("EVA_WEIGHT", evaWeight);
						recExaEvaIndi.setString("PK_EVALUATIONER",
										recIndi.getString(pkEvaFieldName));
						recExaEvaIndi.setInt("EVA_TURN", evaTurn);
					}
				}// end while评价级次

				// Writes back the indicator key, including one just generated, so the base update
				// saves the row against the right indicator.
				recIndi.setString("PK_INDI_CHILD", indiVO.getPk_pe_indi());
				
				recIndi.setString("VALUE_LOW_INDI", recIndi.getString("VALUE_LOW"));
				recIndi.setString("VALUE_MIDDLE_INDI", recIndi.getString("VALUE_MIDDLE"));
				recIndi.setString("VALUE_HIGH_INDI", recIndi.getString("VALUE_HIGH"));
				
				// Exam-value record for this leaf indicator, tied to the paper and carrying the
				// row's values and ACT_WEIGHT.
				Record recExaValue = dsExaValue.insertRecord();
				recExaValue.setString("PK_PE_EVAVAL", getNcPrimaryKeys().getKey());
				recExaValue.setString("PK_PE_EXAPAPER", pkExaPaper);
				recExaValue.setString("PK_INDI_CHILD",
						recIndi.getString("PK_INDI_CHILD"));
				recExaValue.setString("PK_INDI_PARENT",
						recIndi.getString("PK_INDI_PARENT"));
				recExaValue.setString("VALUE_HIGH",
						recIndi.getString("VALUE_HIGH"));
				recExaValue.setString("VALUE_LOW",
						recIndi.getString("VALUE_LOW"));
				recExaValue.setString("VALUE_MIDDLE",
						recIndi.getString("VALUE_MIDDLE"));
				recExaValue.setString("REMARK", recIndi.getString("REMARK"));
				recExaValue.setBigDecimal("ACT_WEIGHT",
						recIndi.getBigDecimal("ACT_WEIGHT"));
				// insertParentIndies runs earlier in this pass, so newly found ancestors number
				// before their leaf. For example, a first leaf L with a new parent P gives P 1 and
				// L 2.
				recIndi.setInt("DISP_SEQ", ++indiSeq);
				dsPapIndi.moveNext();
			}// end while指标

			// 评价级次的处理
			processEva(pkExaPaper, conn);

			// 父级指标
			Set<String> pkParents = hmParentIndies.keySet();
			// For each collected parent, builds PARENT_LIST by following pk_indi_parent through
			// the map and prepending each ancestor name. The walk stops at a blank key, at the
			// top-level marker, or at an ancestor not in the map. For example, P under Q under R
			// gives ",Q", then ",R,Q", then "R,Q". Each parent then becomes one dsPapIndi record
			// and one dsExaValue record.
			Iterator<String> itPkParents = pkParents.iterator();
			while (itPkParents.hasNext()) {
				String pkPkIndi = itPkParents.next();
				PapIndiVO papIndiVO = hmParentIndies.get(pkPkIndi);
				// 设置父级指标名称和名称列表
				PapIndiVO papParentIndiVO = null;
				StringBuilder sbParent = new StringBuilder();
				String pkParent = papIndiVO.getPk_indi_parent();

				while (!StringUtils.isBlank(pkParent)
						&& !"00000000000000000000".equals(pkParent)&& hmParentIndies.containsKey(pkParent)) {
					papParentIndiVO = hmParentIndies.get(pkParent);
					sbParent.insert(0, "," + papParentIndiVO.getIndi_name());
					pkParent = papParentIndiVO.getPk_indi_parent();
				}
				if (sbParent.length() > 0) {
					sbParent.delete(0, 1);// 去除开头的逗号
				}
				papIndiVO.setParent_list(sbParent.toString());
				
				Record recParent = dsPapIndi.insertRecord();
				recParent.setString("INDI_NAME", papIndiVO.getIndi_name());
				recParent.setInt("INDI_TYPE", papIndiVO.getIndi_type());
				recParent.setBigDecimal("INDI_WEIGHT", papIndiVO.getIndi_weight()
						.toBigDecimal());
				recParent.setInt("MARK_WAY", papIndiVO.getMark_way());
				recParent.setString("PARENT_LIST", papIndiVO.getParent_list());
				recParent.setString("PK_INDI_CHILD",
						papIndiVO.getPk_indi_child());
				recParent.setString("PK_INDI_PARENT",
						papIndiVO.getPk_indi_parent());
				recParent.setString("PK_PE_PAPER", papIndiVO.getPk_pe_paper());
				recParent
						.setString("PK_PE_PAPINDI", papIndiVO.getPk_pe_papindi());
				recParent.setString("PK_SCO_GRADE",
						papIndiVO.getPk_sco_grade());
				recParent.setString("PK_SCO_RULE", papIndiVO.getPk_sco_rule());
				recParent.setString("SCO_STANDARD",
						papIndiVO.getSco_standard());
				recParent.setString("REMARK", papIndiVO.getRemark());
				recParent.setString("UNIT", papIndiVO.getUnit());
				recParent.setBigDecimal("ACT_WEIGHT", papIndiVO.getAct_weight()
						.toBigDecimal());
				recParent.setInt("DISP_SEQ", papIndiVO.getDisp_seq());
				
				// Exam-value record for the parent, keyed to this paper and the parent's indicator
				// and parent keys.
				Record recParentValue = dsExaValue.insertRecord();
				recParentValue.setString("PK_PE_EVAVAL", getNcPrimaryKeys().getKey());
				recParentValue.setString("PK_PE_EXAPAPER", pkExaPaper);
				recParentValue.setString("PK_INDI_CHILD",
						recParent.getString("PK_INDI_CHILD"));
				recParentValue.setString("PK_INDI_PARENT",
						recParent.getString("PK_INDI_PARENT"));
				recParentValue.setString("VALUE_HIGH",
						recParent.getString("VALUE_HIGH"));
				recParentValue.setString("VALUE_LOW",
						recParent.getString("VALUE_LOW"));
				recParentValue.setString("VALUE_MIDDLE",
						recParent.getString("VALUE_MIDDLE"));
			}// end while父级指标

			// 首先删除考核值
			sbSQL.delete(0, sbSQL.length());
			// The old rows are deleted only after the datasets are rebuilt and just before
			// super.doUpdateData writes them, so the saved rows replace the previous ones. Paper
			// indicators with indi_type 3 are kept.
			sbSQL.append("DELETE FROM PE_EXA_VALUE WHERE PK_PE_EXAPAPER=?");
			pstmt = conn.prepareStatement(sbSQL.toString());
			pstmt.setString(1, pkExaPaper);
			pstmt.executeUpdate();
			pstmt.close();
			
			// 删除普通指标和父级指标
			sbSQL.delete(0, sbSQL.length());
			sbSQL.append("DELETE FROM pe_pap_indi WHERE indi_type<>3 AND pk_pe_paper=?");
			pstmt = conn.prepareStatement(sbSQL.toString());
			pstmt.setString(1, pkPaper);
			pstmt.executeUpdate();

			super.doUpdateData(parameters, outParameters);

		} finally {
			// Closes the last statement and releases the persistence manager even when an earlier
			// step throws.
			if (pstmt != null) try { pstmt.close(); } catch (Exception e) { Logger.error(e); }
			if (persistence != null) {
				persistence.release();
			}
		}
	}

	/**
	 * 插入考核试卷中父级指标,指标库中查询不到时直接返回
	 * 
	 * @param pkPePap
	 *            试卷主键
	 * @param pkIndiParent
	 *            父指标主键
	 * @param actWeight
	 *            指标最终权重
	 * @param hmParentIndies
	 *            父级指标哈希表
	 * @param pRetrieve
	 *            持久层查询
	 * @throws Exception
	 */
	private void insertParentIndies(String pkPePap, String pkIndiParent,
			UFDouble actWeight, HashMap<String, PapIndiVO> hmParentIndies,
			IPersistenceRetrieve pRetrieve) throws Exception {
		// Walks upward from pkIndiParent until the key is blank or the top-level marker. A parent
		// already in the map has actWeight added to its weight. Otherwise the paper's own
		// indicator row is used, or else one built from the indicator library with mark_way 3. A
		// new entry takes actWeight and the next indiSeq. If the indicator is missing, the method
		// returns and higher ancestors are skipped.
		PapIndiVO papIndiVO;
		while(!StringUtils.isBlank(pkIndiParent) && !"00000000000000000000".equals(pkIndiParent)) {
			papIndiVO = null;
			if (hmParentIndies.containsKey(pkIndiParent)) {
				papIndiVO = hmParentIndies.get(pkIndiParent);
				papIndiVO.setAct_weight(papIndiVO.getAct_weight().add(actWeight));
			} else {
				// 转义单引号，防止拼接条件被注入
				PapIndiVO[] papIndiVOs = (PapIndiVO[]) pRetrieve.retrieveByClause(null,
						PapIndiVO.class, " PK_INDI_CHILD='" + StringUtils.replace(pkIndiParent, "'", "''")
								+ "' AND PK_PE_PAPER='" + StringUtils.replace(pkPePap, "'", "''") + "'");
				// A stored paper row keeps its key, but its act_weight is replaced by actWeight
				// below, and later leaves add to it. For example, a first leaf of 0.3 sets it to
				// 0.3 and a second of 0.2 makes it 0.5.
				if (papIndiVOs != null && papIndiVOs.length > 0) {
					papIndiVO = papIndiVOs[0];
					IndicatorVO indiVO = (IndicatorVO) pRetrieve.retrieveByPk(
							null, IndicatorVO.class, papIndiVO.getPk_indi_child());
					if (indiVO == null) {
						return;
					}
					papIndiVO.setIndi_name(indiVO.getIndi_name());
				} else {
					// 如果查询不到，则到指标库中查询指标
					IndicatorVO indiVO = (IndicatorVO) pRetrieve.retrieveByPk(
							null, IndicatorVO.class, pkIndiParent);
					if (indiVO == null) {
						return;
					}
					// An empty library parent becomes the top-level marker, so this walk and the
					// PARENT_LIST walk in saveIndi both end at this indicator.
					if(StringUtils.isEmpty(indiVO.getPk_indi_parent())) {
						indiVO.setPk_indi_parent("00000000000000000000");
					}
					papIndiVO = new PapIndiVO();
					papIndiVO.setPk_pe_papindi(getNcPrimaryKeys().getKey());
					papIndiVO.setPk_pe_paper(pkPePap);
					papIndiVO.setIndi_name(indiVO.getIndi_name());
					papIndiVO.setIndi_type(indiVO.getIndi_flag());
					papIndiVO.setMark_way(3);
					papIndiVO.setPk_indi_child(indiVO.getPk_pe_indi());
					papIndiVO.setPk_indi_parent(indiVO.getPk_indi_parent());
					papIndiVO.setPk_sco_grade(indiVO.getPk_pe_scogrd());
					papIndiVO.setPk_sco_rule(indiVO.getPk_pe_scorule());
					papIndiVO.setRemark(indiVO.getRemark());
					papIndiVO.setSco_standard(indiVO.getSco_standard());					
					papIndiVO.setUnit(indiVO.getUnit());
				}
				papIndiVO.setAct_weight(actWeight);
				papIndiVO.setDisp_seq(++indiSeq);
				hmParentIndies.put(pkIndiParent, papIndiVO);
			}
			// indi_weight is kept equal to the running act_weight after each addition.
			papIndiVO.setIndi_weight(papIndiVO.getAct_weight());
			pkIndiParent = papIndiVO.getPk_indi_parent();
		}
	}

	/**
	 * 设置实际参与的评价级次评价人
	 * 
	 * @param pkExaPaper
	 * @param conn
	 * @throws Exception
	 */
	private void processEva(String pkExaPaper, Connection conn)
			throws Exception {
		// Clears this paper's evaluators and their indicator links, then re-keys each dsExaEva
		// record for the base update to store. Each new key is stamped onto the matching
		// dsExaEvaIndi records, which gives the links built in saveIndi their parent key.
		// Afterwards it makes sure pe_eva_list has an entry for each evaluator person and class.
		ViewDataset dsExaEva = getDataset("dsExaEva");
		ViewDataset dsExaEvaIndi = getDataset("dsExaEvaIndi");
		// 首先更新确实参与的评价人，要注意删除依赖于pe_exa_eva的pe_exa_eva_indi
		StringBuilder sbSQL = new StringBuilder();
		sbSQL.append("DELETE FROM pe_exa_eva_indi ").append(
				" WHERE pk_pe_exaeva IN ").append(
				"(SELECT pk_pe_exaeva FROM pe_exa_eva WHERE pk_pe_exapaper=?)");
		PreparedStatement pstmt = conn.prepareStatement(sbSQL.toString());
		pstmt.setString(1, pkExaPaper);
		pstmt.executeUpdate();
		pstmt.close();

		sbSQL.delete(0, sbSQL.length());
		sbSQL.append("DELETE FROM pe_exa_eva WHERE pk_pe_exapaper=?");
		pstmt = conn.prepareStatement(sbSQL.toString());
		pstmt.setString(1, pkExaPaper);
		pstmt.executeUpdate();
		pstmt.close();

		RecordIterator itExaEva = dsExaEva.recordIterator();
		while (itExaEva.hasNext()) {
			Record recExaEva = itExaEva.nextRecord();
			recExaEva.setState(1);
			String pkExaEva = getNcPrimaryKeys().getKey();
			recExaEva.setString("PK_PE_EXAEVA", pkExaEva);

			int nTurn = recExaEva.getInt("EVA_TURN");
			String pkEva = recExaEva.getString("PK_EVALUATIONER");

			// 找到需要处理的评价人指标
			dsExaEvaIndi.getIndex(new String[] { "EVA_TURN",
					"PK_EVALUATIONER" });
			// For example, a dsExaEva record with turn 2 and evaluator E gives its new key to
			// every dsExaEvaIndi record whose EVA_TURN is 2 and PK_EVALUATIONER is E. Links that
			// no evaluator matches get no PK_PE_EXAEVA here.
			Record[] recExaEvaIndis = dsExaEvaIndi.findAll(new String[] {
					"EVA_TURN", "PK_EVALUATIONER" }, new Object[] { nTurn,
					pkEva });
			if (recExaEvaIndis != null && recExaEvaIndis.length > 0) {
				for (Record recExaEvaIndi : recExaEvaIndis) {
					recExaEvaIndi.setString("PK_PE_EXAEVA", pkExaEva);
				}// end for
			}
			
			//2.评价人档案没有则生成，以便与我下属之后的查询，否则下属查询不到我
			sbSQL.delete(0, sbSQL.length());
			sbSQL.append("SELECT pk_pe_evalist FROM pe_eva_list ").append("WHERE pk_psnbasdoc=? ");
			// An empty class key makes the query use IS NULL with one bound parameter; otherwise a
			// second parameter is added. The binding below must follow the same branch.
			String pkClsDocdef = recExaEva.getString("PK_CLS_DOCDEF");
			if(StringUtils.isEmpty(pkClsDocdef)) {
				sbSQL.append("AND pk_pe_evaclass IS NULL ");
			} else {
				sbSQL.append("AND pk_pe_evaclass=?");
			}
 			pstmt = conn.prepareStatement(sbSQL.toString());
			pstmt.setString(1, recExaEva.getString("PK_PSNBASDOC"));
			if(!StringUtils.isEmpty(pkClsDocdef)) {
				pstmt.setString(2, pkClsDocdef);
			}
			
			ResultSet rs = pstmt.executeQuery();
			boolean exists = rs.next();
			rs.close();
			pstmt.close();
			// Inserts only when no entry exists for the person and class; pk_pe_evaclass takes
			// PK_CLS_DOCDEF even when that is null.
			if(!exists) {
				sbSQL.delete(0, sbSQL.length());
				sbSQL.append("INSERT INTO pe_eva_list(pk_pe_evalist,pk_pe_evaclass")
					 .append(",pk_evaluationer,pk_eva_corp,pk_eva_history,pk_psnbasdoc) ")
					 .append("VALUES(?,?,?,?,?,?)");
				pstmt = conn.prepareStatement(sbSQL.toString());
				pstmt.setString(1, getNcPrimaryKeys().getKey());
				pstmt.setString(2, recExaEva.getString("PK_CLS_DOCDEF"));
				pstmt.setString(3, recExaEva.getString("PK_EVALUATIONER"));
				pstmt.setString(4, recExaEva.getString("PK_EVA_CORP"));
				pstmt.setString(5, recExaEva.getString("PK_EVA_HISTORY"));
				pstmt.setString(6, recExaEva.getString("PK_PSNBASDOC"));
				pstmt.executeUpdate();
				pstmt.close();
			}
		}
	}

	/**
	 * 获取指标的全路径
	 * 
	 * @param parameters
	 * @param outParamters
	 * @throws Exception
	 */
	public void getParentList(ParameterSet parameters,
			ParameterSet outParamters) throws Exception {

		// Walks up pe_indicator from the given indicator, prepending each name with a trailing
		// comma, until the parent is empty, equals the top-level marker, or has no row. For
		// example, L under P under the top level gives "L," then "P,L,", and after the last comma
		// is cut, "P,L". An empty input, or a key with no row, leaves PARENT_LIST unset.
		String pkPeIndi = parameters.getString("PK_PE_INDI");// 指标
		StringBuilder sbParentList = new StringBuilder();
		if(StringUtils.isEmpty(pkPeIndi)) {
			return;
		}
		PersistenceManager persistence = PersistenceManager.getInstance();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			Connection conn = persistence.getJdbcSession().getConnection();
			StringBuilder sbSql = new StringBuilder();
			sbSql.append("SELECT indi_name,RTRIM(pk_indi_parent) pk_indi_parent ")
			 .append(" FROM pe_indicator ")
			 .append(" WHERE PK_PE_INDI=?");
			// One statement is prepared once and rebound with the next parent key on each pass.
			pstmt = conn.prepareStatement(sbSql.toString());
			while(true) {
				pstmt.setString(1, pkPeIndi);
				rs = pstmt.executeQuery();
				if(rs.next()) {
					sbParentList.insert(0, rs.getString("indi_name") + ",");
					String pkIndiParent = rs.getString("pk_indi_parent");
					// The parent key was trimmed by RTRIM in the query, so trailing spaces do not
					// stop it matching the top-level marker.
					if(StringUtils.isEmpty(pkIndiParent) || "00000000000000000000".equals(pkIndiParent)) {
						break;
					}
					pkPeIndi = rs.getString("pk_indi_parent");
				} else {
					break;
				}
			}//end while
			if(sbParentList.length() > 0) {
				sbParentList.deleteCharAt(sbParentList.length() - 1);
				outParamters.setString("PARENT_LIST", sbParentList.toString()) ;
			}
		} finally {
			if(rs != null) try { rs.close(); } catch (Exception e) { Logger.error(e); }
			if(pstmt != null) try { pstmt.close(); } catch (Exception e) { Logger.error(e); }
			if(persistence != null) {
				persistence.release();
			}
		}
	}

	@Override
	protected void initControls() throws Exception {
		context = DoradoContext.getContext();
		// Stays 1 when the doc parameter is absent; a value that is not numeric makes parseInt
		// throw NumberFormatException.
		int weightShowStyle = 1;//默认权重是百分比的方式说，比如20%
		String paramValue = HrssPeUtils.getDocParam((String)context.getParameter("PK_PE_DOC"),"PE-DOC-PARA-026");
		if(paramValue != null) {
			weightShowStyle = Integer.parseInt(paramValue);
		}
		// Stored in the view properties, where saveIndi reads it to pick the weight coefficient.
		properties().setInt("WEIGHT_SHOW_STYLE", weightShowStyle);	
		super.initControls();
	}

	/**
	 * Creates the key generator on first call and returns the same instance on every later call.
	 */
	private NcPrimaryKeys getNcPrimaryKeys() {

		if (ncKey == null) {
			ncKey = new NcPrimaryKeys();
		}
		return ncKey;
	}
}
