/*
 * Base view model for attendance application bills. It loads the head and body datasets, prepares
 * new or copied bills, issues and releases bill numbers, and converts the page data into a PFAggVO
 * for submission. doLoadData drives the load, branching on the view state and the request's state
 * parameter. It depends on the lazy getters below for the VO classes, the datasets and the
 * session's corp, person and user keys, which are cached in fields on first use and never reset.
 */
package nc.bs.hrss.ta.apply;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewBaseField;

import java.lang.reflect.Array;
import java.util.List;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.dataset.UFDataset;
import nc.bs.hrss.pf.HrssPfConfig;
import nc.bs.hrss.pf.PFViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hrss.login.NcUserRoleTool;
import nc.itf.uap.pf.IPFWorkflowQry;
import nc.vo.bd.b06.PsndocVO;
import nc.vo.hr.comp.pf.PFAggVO;
import nc.vo.hr.comp.pf.PFConfig;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

public abstract class TimeCheckApplyBillViewModel extends PFViewModel {

	private String pkCorp = null; // 集团
	private String pkPsndoc = null; // 人员
	private String pkDeptdoc = null; // 部门
	private String pkUser = null; // 用户
	private Class<? extends SuperVO> headClass = null; // 表头vo类
	private Class<? extends SuperVO> bodyClass = null; // 表体vo类
	private SuperVO headVO = null; // 表头vo
	private SuperVO[] bodyVOs = null; // 表体vo
	
	@Override
	protected void doLoadData() throws Exception {
		
		DoradoContext context = DoradoContext.getContext();
		String billState = (String) context.getParameter("state");
		
		UFDataset dsHead = getHeadDataset();
		UFDataset dsBody = getBodyDataset();
		boolean isNewBill = getState() == 1 && "new".equalsIgnoreCase(billState);
		
		// 如果是新建状态，首先禁用表头和表体数据集的autoLoadData
		if (isNewBill) {
			// Cleared before super.doLoadData so that the base load does not auto-load rows into
			// either dataset for a bill that is still being created.
			dsHead.setAutoLoadData(false);
			dsBody.setAutoLoadData(false);
		}
		
		super.doLoadData();
		
		if (isNewBill) {
			// 加载新增单据时的数据
			newBillData();
		}
		
		PFConfig config = HrssPfConfig.getConfig(getBillType()).getPfConfig();
		if (getState() == 1 && "copy".equals(billState)) { 
			
			// 如果是复制状态，设置单据号、单据名称字段都为为单据号
			String billNo = HrssTaUtil.getBillCode(getBillType(), getPkCorp(), getPkUser());
			dsHead.setString(config.getBillCodeFieldCode(), billNo);
			dsHead.setString("billname", billNo); // 单据名称始终和单据号保持一致
			
			Record headRec = dsHead.getCurrent();
			if (headRec != null) {
				headRec.setState(1);
			}
			
			// 设置子表数据
			int approveStatus = headRec == null ? 0 : headRec.getInt("approvestatus");
			RecordIterator ri = dsBody.recordIterator();
			while (ri.hasNext()) {
				Record rec = ri.nextRecord();
				rec.setState(1);
				if (approveStatus == 1 && rec.getBoolean("IFAPPROVE")) {
					dsBody.deleteRecord(rec);
				}
			}
			
			// 复制完成之后，本次调用以新单据方式的逻辑处理
			context.setAttribute(1, "state", "new");
		}
		if (getState() == 1) {
			// This local pkCorp comes from the head record, not the session. If it is null,
			// getPsndocByUser falls back to getPkCorp, while isAutoCreateBillCode receives it
			// unchanged.
			String pkCorp = dsHead.getString("pk_corp");
			boolean isAuto = HrssTaUtil.isAutoCreateBillCode(getBillType(), pkCorp);
			properties().setString("autoBillCode", Boolean.toString(isAuto));
			// Automatic numbering makes the bill-code field read-only; the page reads the same
			// flag from the autoBillCode property as "true" or "false".
			if (isAuto) {
				String billCodeField = config.getBillCodeFieldCode();
				ViewBaseField field = (ViewBaseField) dsHead.getField(billCodeField);
				field.setReadOnly(true);
			}
			
			String applier = dsHead.getString("pk_applier");
			PsndocVO psndoc = getPsndocByUser(applier, pkCorp);
			if (psndoc == null) {
				HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000278"));
			}
			properties().setString("pkPsndoc", psndoc.getPk_psndoc());
			properties().setString("psnName", psndoc.getPsnname());
		}
	}

	// 动态加载单据编号
	public void getBillCode(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		
		String billCode = HrssTaUtil.getBillCode(getBillType(), getPkCorp(), getPkUser());
		// An empty result sets an error message, but billCode is still written to the output
		// parameters.
		if (StringHelper.isEmpty(billCode)) {
			HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000279"));
		}
		
		outParameters.setString("billCode", billCode);
	}
	
	// 释放单据编号
	public void releaseBillCode(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		String billCode = parameters.getString("billCode");
		// A null or empty code releases nothing.
		if (StringHelper.isEmpty(billCode)) {
			return;
		}
		HrssTaUtil.releaseBillCode(getBillType(), billCode, getPkCorp(), getPkUser());
	}
	
	/**
	 * 加载新增单据时的数据
	 * @throws Exception
	 */
	protected void newBillData() throws Exception {
		
		// 判断是否考勤人员
		String where = "pk_psndoc='" + getPkPsndoc() + "' and pk_corp='" + getPkCorp() + "'";
		// Looks up TBMPsndocVO rows for the session's person and corp. A null or empty result sets
		// error HRSS-TA-000280 on this view model instead of throwing.
		SuperVO[] vos = PubDelegator.getIPersistenceRetrieve().retrieveByClause(
				HrssSessionUtils.getDataSourceName(), TBMPsndocVO.class, where);
		if (vos == null || vos.length == 0) {
			HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000280"));
		}
	}
	
	/**
	 * 提交单据，将UI数据转换为聚合VO
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public AggregatedValueObject toBillAggVO() throws Exception {
		
		// Submission throws a BusinessException when there is no current head record. For bill
		// type "6201" only, it also throws when no workflow exists for the bill type, getBusiType,
		// the session corp and the session user.
		String billType = getBillType();
		
		Record rec = getHeadDataset().getCurrent();
		if (rec == null) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000282"));
		}
		
		if ("6201".equals(billType)) { // 对于申请单，判断当前登录人是否存在审批流程
			IPFWorkflowQry iPFWorkflowQry = (IPFWorkflowQry) NCLocator.getInstance().lookup(IPFWorkflowQry.class.getName());
			boolean existWorkFlow = iPFWorkflowQry.isExistWorkFlow(billType, getBusiType(), getPkCorp(), getPkUser());
			if (!existWorkFlow) {
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000283"));
			}
		}
		
		// The head from toAggVO is checked by HrssTaUtil.validateCommit before head and children
		// are copied into a new PFAggVO.
		HRAggVO hrAggVO = toAggVO();
		SuperVO headVO = (SuperVO) hrAggVO.getParentVO();
		
		// 校验校验表单字段之间的关系
		HrssTaUtil.validateCommit(headVO, billType);
		
		PFAggVO aggvo = new PFAggVO();
		aggvo.setParentVO(headVO);
		aggvo.setChildrenVO(hrAggVO.getChildrenVO());
		return aggvo;
	}
	
	/**
	 * 业务流程中的业务流程类型
	 * @return
	 */
	public String getBusiType() {
		// The value the "6201" workflow check in toBillAggVO receives as its business type.
		return null;
	}
	
	/**
	 * 单据node key
	 * @return
	 */
	public String getNodeKey() {
		return getBillType();
	}
	
	/**
	 * 获取表头VO类型
	 * @return
	 */
	@Override
	public Class<? extends SuperVO> getHeadClass() {
		if (headClass == null) {
			headClass = HrssTaUtil.getConfig(getBillType()).getHeadClass();
		}
		return headClass;
	}
	
	/**
	 * 初始化表体数据到页签映射
	 */
	protected void initBodyTabCodes() {

		// A body instance is built only to read its table name, which becomes the tab code for
		// that class. Any failure, such as a body class without a public no-argument constructor,
		// is logged and leaves the mapping unregistered.
		try {
			Class<? extends SuperVO> body = getBodyClass();
			SuperVO vo = (SuperVO) body.newInstance();
			addBodyTabCodeClass(vo.getTableName(), body);
		} catch (Exception e) {
			Logger.error(NCLangResOnserver.getInstance().getStrByID("hrss_ta",
					"HRSS-TA-000284")
					+ e.getMessage());
		}
	}
	
	/**
	 * 获取表体VO类型
	 * @return
	 */
	public Class<? extends SuperVO> getBodyClass() {
		if (bodyClass == null) {
			bodyClass = HrssTaUtil.getConfig(getBillType()).getBodyClass();
		}
		return bodyClass;
	}
	
	/**
	 * 获取表头数据集
	 * @return
	 */
	public UFDataset getHeadDataset() {
		String dsHeadId = getHeadDataSetId();
		UFDataset dsHead = (UFDataset) getDataset(dsHeadId);
		return dsHead;
	}
	
	/**
	 * 获取表体数据集
	 * @return
	 */
	public UFDataset getBodyDataset() {
		String[] bodyIds = getBodyDataSetIds();
		if (bodyIds == null || bodyIds.length == 0) {
			return null;
		}
		
		// 取第一张表体
		UFDataset dsBody = (UFDataset) getDataset(bodyIds[0]);
		if (dsBody == null) {
			return null;
		}
		
		// Each call sets the body VO class on the dataset before returning it. Only the first id
		// from getBodyDataSetIds is used, and a missing id list or a missing dataset yields null.
		dsBody.setObjectClazz(getBodyClass());
		return dsBody;
	}
	
	/**
	 * 获取表体VO，不支持多张表体
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public SuperVO[] getBodyVOs() throws Exception {
		if (bodyVOs == null) {
			UFDataset dsBody = (UFDataset) getBodyDataset();
			if (dsBody != null) {
				List vos = dsBody.toDO();
				// The zero-length array of the body class makes toArray return an array of that
				// runtime type, so the cast to SuperVO[] succeeds. If there is no body dataset,
				// bodyVOs stays null and the lookup repeats on the next call.
				Object[] t = (Object[]) Array.newInstance(getBodyClass(), 0);
				bodyVOs = (SuperVO[]) vos.toArray(t);
			}
		}
		return bodyVOs;
	}
	
	/**
	 * 获取表头VO
	 * @return
	 * @throws Exception
	 */
	public SuperVO getHeadVO() throws Exception {
		if (headVO == null) {
			
			// 表头只有一条数据，使用单个do
			UFDataset dsHead = (UFDataset) getHeadDataset();
			if (dsHead != null) {
				headVO = (SuperVO) dsHead.toSingleDO();
			}
		}
		return headVO;
	}
	
	/**
	 * 获取当前登录用户所在公司
	 * @return
	 */
	public String getPkCorp() {
		// getPkCorp and getPkPsndoc re-read the session attribute only while their field is null.
		// getPkUser and getPkDeptdoc also re-read it when the cached value is an empty string.
		if (pkCorp == null) {
			DoradoContext context = DoradoContext.getContext();
			pkCorp = (String) context.getAttribute(5, "HRSS_PK_CORP");
		}
		return pkCorp;
	}
	
	/**
	 * 获取当前登录用户的人员
	 * @return
	 */
	public String getPkPsndoc() {
		if (pkPsndoc == null) {
			DoradoContext context = DoradoContext.getContext();
			pkPsndoc = (String) context.getAttribute(5, "HRSS_PK_PSNDOC");
		}
		return pkPsndoc;
	}
	
	/**
	 * 获取当前登录用户的用户
	 * @return
	 */
	public String getPkUser() {
		if (StringHelper.isEmpty(pkUser)) {
			DoradoContext context = DoradoContext.getContext();
			pkUser = (String) context.getAttribute(5, "HRSS_PK_USER");
		}
		return pkUser;
	}
	
	/**
	 * 获取当前登录用户的部门
	 * @return
	 */
	public String getPkDeptdoc() {
		if (StringHelper.isEmpty(pkDeptdoc)) {
			DoradoContext context = DoradoContext.getContext();
			pkDeptdoc = (String) context.getAttribute(5, "HRSS_PK_DEPT");
		}
		return pkDeptdoc;
	}
	
	/**
	 * 根据用户，获取人员
	 * @param pkUser
	 * @return
	 */
	public PsndocVO getPsndocByUser(String pkUser, String pkCorp) {
		// Null arguments fall back to the session user and corp before the NcUserRoleTool lookup.
		if (pkUser == null) {
			pkUser = getPkUser();
		}
		if (pkCorp == null) {
			pkCorp = getPkCorp();
		}
		PsndocVO psndoc = NcUserRoleTool.getPersonManageVO(pkUser, pkCorp);
		return psndoc;
	}
}
