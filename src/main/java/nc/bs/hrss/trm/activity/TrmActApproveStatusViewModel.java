/*
 * Runs a page where a manager approves or rejects people's sign-ups for one training activity.
 * doLoadData reads the activity key and corporation from view properties and fetches the activity
 * through the IActQRY service. It then fills "trmAction" with the activity header and
 * "trmSignupList" with sign-up rows, filtered by that dataset's "apprstatus" parameter and by
 * department scope. onApprove and onUnApprove gather the rows whose "choose" field is true and
 * confirm each sign-up record still exists. Rejection writes the flag directly; approval goes to
 * the activity service once its sign-up check passes. Both actions rely on the datasets loaded by
 * doLoadData.
 */
package nc.bs.hrss.trm.activity;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.ArrayList;
import java.util.List;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.frame.persistence.PersistenceDAO;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.trm.pub.TrmDelegator;
import nc.itf.hr.trm.trm_004_1.IActQRY;
import nc.jdbc.framework.SQLParameter;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.trm.trm_004_1.ActExtAggVO;
import nc.vo.trm.trm_004_1.ActVO;
import nc.vo.trm.trm_004_1.PsndocVO;
import nc.vo.trm.trm_004_1.SignUpCheckMsg;

/** 
 *@description：培训审核
 */
public class TrmActApproveStatusViewModel extends UFViewModel {
	/**
	 * Approval-flag values for a sign-up's apprflag; this class only ever writes APPROVED and
	 * UNAPPROVE.
	 */
	public static final int PSN_STATE_SELECT = 0;
	public static final int PSN_STAT_APPROVING = 1;// 审批中
	public static final int PSN_STAT_APPROVED = 2; // 审批通过
	public static final int PSN_STAT_UNAPPROVE = 3; // 审批不通过

	@Override
	protected void initBillState(ButtonFactory buttonInfo) {
		// Buttons come from a new TrmActApproveStatusButtonFactory, and the incoming factory
		// argument is not used.
		super.initBillState(new TrmActApproveStatusButtonFactory());
		BillState billState = new BillState("init");
		// In the "init" state, approve and not_approve are visible but absent from the enabled
		// list, while select_all, reset_all and return are both visible and enabled.
		billState.setEnableBtns(new String[] { "select_all", "reset_all",
				"return" });
		billState.setVisibleBtns(new String[] { "approve", "not_approve",
				"select_all", "reset_all", "return" });
		addBillState(billState);
	}

	@Override
	public String getModuleCode() {
		return "E0040707";
	}

	/**
	 * 培训审核通过
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void onApprove(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// A missing dataset makes the action return silently, whereas an empty selection raises an
		// error below.
		ViewDataset trmActDataset = this.getDataset("trmAction");
		if (trmActDataset == null) {
			return;
		}
		// 得到报名人员列表
		ViewDataset viewDataset = this.getDataset("trmSignupList");
		if (viewDataset == null) {
			return;
		}
		// The current activity record, converted to ActVO, supplies the activity key for the
		// sign-up check and the approval call.
		nc.vo.trm.trm_004_1.ActVO trmAct = (nc.vo.trm.trm_004_1.ActVO) trmActDataset
				.getCurrent().toDO();
		PsndocVO[] psndoc = this.getPsndocVOList(viewDataset);
		if (psndoc == null || psndoc.length <= 0) {
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_trm", "HRSS-TRM-000237")/* @res
																 * "没有选择人员！" */);
		}
		approve(psndoc, trmAct);
	}

	/**
	 * 培训审核不通过
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void onUnApprove(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// Rejection needs only the sign-up list, because it rewrites the flag without consulting
		// the activity.
		ViewDataset viewDataset = this.getDataset("trmSignupList");
		if (viewDataset == null) {
			return;
		}
		PsndocVO[] psndoc = this.getPsndocVOList(viewDataset);
		if (psndoc == null || psndoc.length <= 0) {
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_trm", "HRSS-TRM-000237")/* @res
																 * "没有选择人员！" */);
		}
		unApprove(psndoc);
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void doLoadData() throws Exception {
		// 返回的加载数据sql的where从句
		StringBuilder wherePart = new StringBuilder("1=1 ");
		// 要审核的培训活动的ID
		String trmActPk = properties().getString("trmActPk");
		// 得到当前集团id
		String pkCorp = properties().getString("pkCorp");
		// The activity key is mandatory, but pkCorp may be null and is passed to the query service
		// as it is.
		if (trmActPk == null) {
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_trm", "HRSS-TRM-000238")/* @res
																 * "审核活动id不能为null!" */);
		}

		// 增加过滤条件trm_act的Pk_trm_act
		wherePart.append("and ").append("pk_trm_act='").append(escapeSql(trmActPk))
				.append("' ");

		// The where clause becomes "1=1 and pk_trm_act='…'" with single quotes doubled, e.g. key
		// O'K becomes O''K. The service also receives the current user key from the context
		// attribute HRSS_PK_USER.
		IActQRY actQRY = (IActQRY) NCLocator.getInstance().lookup(IActQRY.class.getName());
		ActExtAggVO[] actExt = actQRY.queryMngPsnApproveAct(pkCorp, wherePart
				.toString(), (String) DoradoContext.getContext().getAttribute(
				"HRSS_PK_USER"));
		// 判断有没有数据,这里只需要判断1个trm_act
		if (actExt == null || actExt.length == 0) {
			// With no matching activity, both datasets stay unloaded and super.doLoadData is
			// skipped.
			return;
		}
		// 得到trm_act数据
		ActExtAggVO actExtAggVO = actExt[0];
		// 装载培训活动数据
		this.loadTrmAction(actExtAggVO);
		// 装载报名人员
		this.loadSignupList(actExtAggVO);
		// The superclass load runs only after both datasets have been filled from the first
		// activity.
		super.doLoadData();

	}

	/**
	 * 得到选中的报名人员的信息
	 * 
	 * @Return trmSignupList中选中的PsndocVos
	 * @throws Exception
	 */
	private PsndocVO[] getPsndocVOList(ViewDataset viewDataset) throws Exception {
		List<PsndocVO> list = new ArrayList<PsndocVO>();
		// Walks from the first record and keeps those whose "choose" text parses as true through
		// UFBoolean.
		viewDataset.moveFirst();
		while (!viewDataset.isLast()) {
			Record record = viewDataset.getCurrent();
			if (record == null) {
				// A null current record yields null, which both callers report as "no person
				// selected".
				return null;
			}
			if (UFBoolean.valueOf(record.getString("choose")).booleanValue()) {
				list.add((PsndocVO) record.toDO());
			}
			viewDataset.moveNext();
		}
		PsndocVO[] psn = new PsndocVO[list.size()];
		return list.toArray(psn);
	}

	/**
	 * 加载培训活动信息
	 * 
	 * @param actExt
	 *            查询到的培训活动
	 * @throws Exception
	 */
	private void loadTrmAction(ActExtAggVO actExt) throws Exception {
		ViewDataset viewDataset = this.getDataset("trmAction");
		if (viewDataset == null) {
			return;
		}
		// The aggregate's parent VO is the activity header shown in the trmAction dataset.
		ActVO actVO = (ActVO) actExt.getParentVO();
		viewDataset.fromDO(actVO);
		viewDataset.load();
	}

	/**
	 * 装载报名后的人员
	 * 
	 * @param actExt
	 * @throws Exception
	 */
	private void loadSignupList(ActExtAggVO actExt) throws Exception {
		ViewDataset trmSignupList = this.getDataset("trmSignupList");
		if (trmSignupList == null) {
			return;
		}
		// 加载数据trm_bill
		String strCon = "select pk_deptdoc from bd_deptdoc where pk_corp='"
				+ DoradoContext.getContext().getAttribute("HRSS_PK_CORP")
				+ "'and innercode like '"
				+ escapeSql(properties().getString("innerCode")) + "%'";
		// The subquery selects departments of the session corporation whose innercode starts with
		// the innerCode property, e.g. "0102" matches "0102" and "010203". It is passed as the
		// power SQL with isMng true.
		ActVO actVOAll = this.queryPsndocByAct((ActVO) actExt.getParentVO(),
				(String) DoradoContext.getContext()
						.getAttribute("HRSS_PK_CORP"), strCon, true, null);
		trmSignupList.fromDO(actVOAll.getPsndocVOs());
	}

	/**
	 * 根据培训活动来查询出对应人员
	 * 
	 * @param actVO
	 *            ， activity wants to find PsndocVO
	 * @param pk_corp
	 * @param powerSql
	 *            同dept子查询sql语句
	 * @param isMng
	 *            是否是管理员
	 * @param dsName
	 * @return ActVO activity turn into VO
	 * @throws BusinessException
	 */
	private ActVO queryPsndocByAct(ActVO actVO, String pk_corp,
			String powerSql, boolean isMng, String dsName)
			throws BusinessException {
		PersistenceDAO dao = new PersistenceDAO();
		StringBuilder sql = new StringBuilder();

		// #################查询trm_billpsndoc表############################
		sql.append("select trm_billpsndoc.apprflag,trm_billpsndoc.dr,trm_billpsndoc.pk_psndoc,");
		sql.append("trm_billpsndoc.pk_trm_act,trm_billpsndoc.pk_trm_billpsndoc,trm_billpsndoc.sign_time,");
		sql.append("trm_billpsndoc.source_type,trm_billpsndoc.taketr_reason,trm_billpsndoc.taketrm_method,");
		sql
				.append("trm_billpsndoc.ts,bd_psndoc.psncode as psncode,bd_psndoc.psnname as psnname,");
		sql
				.append("bd_deptdoc.deptname as deptname,om_duty.dutyname,");
		sql
				.append("bd_corp.unitname as unitshortname, om_job.jobname as jobname "); // 增加返回单位，工作列
		sql
				.append("from trm_billpsndoc left join bd_psndoc on trm_billpsndoc.pk_psndoc = bd_psndoc.pk_psndoc ");
		sql
				.append("left join bd_deptdoc on bd_psndoc.pk_deptdoc = bd_deptdoc.pk_deptdoc ");
		sql
				.append("left join bd_corp on bd_psndoc.pk_corp = bd_corp.pk_corp left outer join om_duty on bd_psndoc.dutyname= om_duty.pk_om_duty ");
		sql
				.append("left join om_job on bd_psndoc.pk_om_job = om_job.pk_om_job ");
		// The left joins keep a sign-up row even when its person, department, corporation, duty or
		// job is missing, leaving those name columns null. The three placeholders are bound in
		// order further down.
		sql
				.append("where trm_billpsndoc.pk_trm_act = ? and source_type = ? and apprflag = ?");

		try {
			// A department filter applies only for managers with non-blank power SQL. With
			// isIncludeSubDept "Y" the whole subquery list is used; otherwise only the single
			// pkDept property is used, and powerSql just acts as the switch.
			if (isMng && powerSql != null && powerSql.trim().length() > 0) {
				if ("Y".equals(properties().getString("isIncludeSubDept"))) {
					sql.append(" and bd_deptdoc.pk_deptdoc in (" + powerSql
							+ ")");
				} else {
					sql.append(" and bd_deptdoc.pk_deptdoc='"
							+ escapeSql(properties().getString("pkDept")) + "'");
				}
			}
			String tempSql = sql.toString();
			// For an activity in state 5 whose corporation differs from the given one, only people
			// of the given corporation are listed.
			if (pk_corp != null && pk_corp.trim().length() > 0
					&& actVO.getAct_state().intValue() == 5
					&& !actVO.getPk_corp().equals(pk_corp)) {
				tempSql = tempSql + " and bd_psndoc.pk_corp = '" + pk_corp
						+ "'";
			}

			// Binds the activity key, source_type 1 and the list dataset's "apprstatus" parameter,
			// so the list holds only sign-ups in that approval state.
			SQLParameter par = new SQLParameter();
			par.addParam(actVO.getPrimaryKey());
			par.addParam(1);
			par.addParam(((ViewDataset) this.getDataset("trmSignupList"))
					.parameters().getString("apprstatus"));
			// 按审批状态查询报名人员的PsndocVO
			PsndocVO[] psnVOs = (PsndocVO[]) dao.retrieveBySQL(
					PsndocVO.class, tempSql, par);
			actVO.setPsndocVOs(psnVOs);
			return actVO;
		} catch (Exception e) {
			Logger.error(e);
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_trm", "HRSS-TRM-000239")/* @res
																 * "无法查询到相关人员" */);
		}
	}

	/**
	 * 审核 不通过
	 * 
	 * @param psns
	 * @exception BusinessException
	 */
	private void unApprove(PsndocVO[] psns) throws BusinessException {
		// checkExist either throws for missing records or returns true, so control continues only
		// when every sign-up exists.
		if (!checkExist(psns)) {
			return;
		}
		for (PsndocVO psn : psns) {
			psn.setApprflag(PSN_STAT_UNAPPROVE);
		}
		try {
			// Only the apprflag column is updated for each person.
			PubDelegator.getIPersistenceUpdate().updateVOArray(null, psns,
					new String[] { "apprflag" }, null);
		} catch (BusinessException e) {
			Logger.error(e);
			throw new BusinessException(e.getMessage());
		}
	}

	/**
	 * 审核通过
	 * 
	 * @param psns
	 * @param act
	 * @throws BusinessException
	 */
	private void approve(PsndocVO[] psns, ActVO act)
			throws BusinessException {
		// Flags are set before the checks, so checkDocPsn and approvePsnSignUp both receive people
		// already marked approved with source type 1.
		for (PsndocVO psn : psns) {
			psn.setApprflag(PSN_STAT_APPROVED);
			// 培训经理审核通过后，设置SOURCE_TYPE为1
			psn.setSource_type(1);
		}
		if (!checkExist(psns)) {
			return;
		}
		SignUpCheckMsg msg = TrmDelegator.getActQRY().checkDocPsn(psns,
				act.getPrimaryKey());
		// Any error text from the sign-up check aborts before anything is persisted and becomes
		// the exception message.
		if (msg.hasErrMsg()) {
			String strMsg = msg.toString();
			throw new BusinessException(strMsg);
		}
		try {
			// A service failure is replaced by the generic HRSS-TRM-000240 message, and the
			// original exception is not logged here.
			TrmDelegator.getAct().approvePsnSignUp(act, psns);
		} catch (BusinessException be) {
			// 只显示 服务端请求处理失败！
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_trm", "HRSS-TRM-000240")/* @res
																 * "服务端请求处理失败！" */);
		}
	}

	// 检查数据库中是否存在指定的trm_billpsndoc
	private boolean checkExist(PsndocVO[] psns) throws BusinessException {
		// checks not exist psndocs.
		PsndocVO[] notExistPsns = TrmDelegator.getActQRY()
				.findNotExistPsnSignUp(psns);
		// Names are joined as " Li,Wang," and the trailing comma is removed, giving " Li,Wang"
		// after the message prefix.
		if (notExistPsns != null && notExistPsns.length > 0) {
			StringBuilder builder = new StringBuilder(" ");
			for (PsndocVO psn : notExistPsns) {
				builder.append(psn.getPsnname()).append(",");
			}
			builder.deleteCharAt(builder.length() - 1);
			throw new BusinessException("以下人员的报名记录不存在:" + builder.toString());
		}
		return true;
	}

	// 转义sql字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote for use inside an SQL literal; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
}
