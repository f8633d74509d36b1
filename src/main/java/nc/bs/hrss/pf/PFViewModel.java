/*
 * Runs submit, callback, approve and reject for bills whose head stores its own approval status.
 * updateData saves and then calls processAction. processAction reads the current status, checks
 * the action against it, rewrites the approvers' pub_workflownote rows, and writes the new status
 * to the database and to the page's head record. The query and execute helpers each take a
 * PersistenceManager for one statement and release it afterwards.
 */
package nc.bs.hrss.pf;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.core.datasource.NcPrimaryKeys;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.uap.pf.IPFWorkflowQry;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.hr.comp.pf.PFAggVO;
import nc.vo.hr.comp.pf.PFConfig;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.TransactionManager;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewDataset;

/**
 * 审批流单据VM基类。提交、收回、审批、驳回走更新路径：更新参数pfAction为submit、callback、
 * approve、reject时，保存之后对toBillAggVO()的单据执行该动作（审批意见取参数approveNote）；
 * 没有表头数据集的列表页不保存，对选中的单据执行，单据类型取参数billType。
 * 审批状态记在单据表头自己的审批状态字段（HrssPfConfig），审批人的待办记在pub_workflownote，
 * 审批人取该单据类型在公司的审批流定义（pub_wf_def）。
 */
public abstract class PFViewModel extends UFViewModel {

	/**
	 * Name of the update parameter that picks the action. The status constants that follow are the
	 * values processAction stores, and a null or empty stored value is read as FREE.
	 */
	public static final String PF_ACTION = "pfAction";

	/** 审批状态：未通过、通过、进行中、提交、自由 */
	public static final int NOPASS = 0, PASS = 1, GOINGON = 2, COMMIT = 3, FREE = 8;

	/**
	 * 单据类型
	 */
	public abstract String getBillType();

	/**
	 * 业务流程类型
	 */
	public String getBusiType() {
		return null;
	}

	/**
	 * 交给审批流的单据：缺省为表头、表体组成的单据
	 */
	public AggregatedValueObject toBillAggVO() throws Exception {
		// Copies the head and children of toAggVO into a PFAggVO. Overriding this changes which
		// bill processAction acts on.
		HRAggVO hrAggVO = toAggVO();
		PFAggVO aggvo = new PFAggVO();
		aggvo.setParentVO(hrAggVO.getParentVO());
		aggvo.setChildrenVO(hrAggVO.getChildrenVO());
		return aggvo;
	}

	@Override
	public void updateData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// The save and the action run inside a single TransactionManager.run block, and the action
		// starts only after super.updateData has returned.
		TransactionManager.run(() -> {
			String action = parameters == null ? null : parameters.getString(PF_ACTION);
			// A null parameter set or an empty pfAction means a plain save. processAction is
			// reached only with a non-empty action, which implies parameters is non-null.
			boolean act = action != null && action.length() > 0;
			// 没有表头数据集的列表页不保存（其更新路径是删除），直接对选中的单据执行动作
			if (!act || getDataset(getHeadDataSetId()) != null)
				super.updateData(parameters, outParameters);
			if (act)
				processAction(action, parameters, outParameters);
		});
	}

	/**
	 * 对当前单据执行审批流动作（审批意见取参数approveNote），改写表头的审批状态（审批时还有审批人），输出参数approveStatus
	 */
	protected void processAction(String action, ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// approveNote may be absent; it is used only as the checknote of an approve or reject.
		String note = parameters.getString("approveNote");
		AggregatedValueObject bill = toBillAggVO();
		if (bill == null || bill.getParentVO() == null)
			throw new BusinessException(res("HRSS-PF-000001"));
		SuperVO head = (SuperVO) bill.getParentVO();
		String billId = head.getPrimaryKey();
		// 列表页没有自己的单据类型：取选中单据的类型（更新参数billType）
		String billType = getBillType() != null ? getBillType() : parameters.getString("billType");
		// The acting user is taken from session attribute HRSS_PK_USER. It is checked against the
		// checkmen and recorded as approver.
		String pkUser = (String) DoradoContext.getContext().getAttribute(DoradoContext.SESSION, "HRSS_PK_USER");
		PFConfig config = HrssPfConfig.getConfig(billType).getPfConfig();
		// When no status field is configured, the status is read and written under approvestatus.
		String statusField = config.getApproveStatusFieldCode() == null ? "approvestatus"
				: config.getApproveStatusFieldCode();
		Object value = head.getAttributeValue(statusField);
		// The stored value may be a number or text, and BigDecimal accepts both: "3" or 3.0 each
		// give COMMIT. Text that is not numeric throws NumberFormatException.
		int status = value == null || "".equals(value) ? FREE : new java.math.BigDecimal(value.toString()).intValue();
		// updateVO writes only the columns listed here, so no other head value is written by this
		// method.
		List<String> fields = new ArrayList<String>();
		fields.add(statusField);
		if ("submit".equals(action)) {
			// A bill can be submitted only when it is free or has been rejected.
			if (status != FREE && status != NOPASS)
				throw new BusinessException(res("HRSS-PF-000002"));
			// The head's pk_corp, or else the session corp, selects the approvers in pub_wf_def.
			Object pkCorp = head.getAttributeValue("pk_corp");
			if (pkCorp == null)
				pkCorp = DoradoContext.getContext().getAttribute(DoradoContext.SESSION, "HRSS_PK_CORP");
			// Old notes are dropped first, so submitting again after a rejection starts a new
			// round and does not add duplicates.
			execute("delete from pub_workflownote where billid = ? and pk_billtype = ?", billId, billType);
			// One pending note with approvestatus 0 is written for each defined checkman. With no
			// checkman defined, no note is written but the status still becomes COMMIT.
			for (String checkman : query("select checkman from pub_wf_def where pk_billtype = ? and pk_corp = ?",
					billType, pkCorp))
				execute("insert into pub_workflownote (pk_checkflow, billid, pk_billtype, checkman, approvestatus)"
						+ " values (?, ?, ?, ?, 0)", new NcPrimaryKeys().getKey(), billId, billType, checkman);
			status = COMMIT;
		} else if ("callback".equals(action)) {
			// Callback is accepted only at COMMIT. After the first approval the status is GOINGON
			// and callback is refused.
			if (status != COMMIT)
				throw new BusinessException(res("HRSS-PF-000003"));
			execute("delete from pub_workflownote where billid = ? and pk_billtype = ?", billId, billType);
			status = FREE;
		} else if ("approve".equals(action) || "reject".equals(action)) {
			IPFWorkflowQry qry = NCLocator.getInstance().lookup(IPFWorkflowQry.class);
			// Approve and reject check only that the user is a checkman of this bill; they do not
			// check the current status.
			if (!qry.isCheckman(billId, billType, pkUser))
				throw new BusinessException(res("HRSS-PF-000004"));
			// Only this user's pending note is closed, with the note and the current time.
			execute("update pub_workflownote set approvestatus = 1, checknote = ?, dealdate = ? where billid = ?"
					+ " and pk_billtype = ? and checkman = ? and approvestatus = 0", note,
					new UFDateTime(new java.util.Date()).toString(), billId, billType, pkUser);
			if ("reject".equals(action)) {
				// 驳回时其他审批人的待办一并结束
				execute("update pub_workflownote set approvestatus = 1 where billid = ? and pk_billtype = ?"
						+ " and approvestatus = 0", billId, billType);
				// Every note is now closed, so a later submit starts from NOPASS with new notes.
				status = NOPASS;
			} else {
				// The bill passes only when no pending note remains. With two checkmen, the first
				// approve leaves one note pending and gives GOINGON; the second approve gives
				// PASS.
				status = query("select checkman from pub_workflownote where billid = ? and pk_billtype = ?"
						+ " and approvestatus = 0", billId, billType).isEmpty() ? PASS : GOINGON;
			}
			// For bill type BA, a final PASS or NOPASS also writes the verdict per person. The
			// intermediate GOINGON writes nothing.
			if ("BA".equals(billType) && status != GOINGON)
				recordRegularVerdict(billId, status == PASS ? "Y" : "N");
			// When an approver field is configured, it receives the acting user and is added to
			// the columns written.
			if (config.getApproverFieldCode() != null) {
				head.setAttributeValue(config.getApproverFieldCode(), pkUser);
				fields.add(config.getApproverFieldCode());
			}
		} else {
			throw new BusinessException(res("HRSS-PF-000005"));
		}
		// The status is stored as an Integer, whatever type it was read as.
		head.setAttributeValue(statusField, Integer.valueOf(status));
		PubDelegator.getIPersistenceUpdate().updateVO(null, head, fields.toArray(new String[0]), null);
		// 页面上的表头随之改变
		ViewDataset dsHead = getDataset(getHeadDataSetId());
		// A list page has no head dataset, so only the database changes there. Otherwise the
		// current head record is loaded with each written field.
		Record rec = dsHead == null ? null : dsHead.getCurrent();
		if (rec != null)
			for (String field : fields)
				rec.loadValue(field, head.getAttributeValue(field));
		// The client receives the resulting status as approveStatus.
		outParameters.setInt("approveStatus", status);
	}

	/** 转正单据审批结束：按人员在表体记下审批结果（项目isapprove，通过Y，驳回N） */
	private static void recordRegularVerdict(String billId, String verdict) throws Exception {
		// Earlier isapprove rows are deleted first, so repeated calls leave one verdict row per
		// person.
		execute("delete from rm_regularappl_b where pk_rm_apply_h = ? and pk_flddict = 'isapprove'", billId);
		// Distinct non-null persons are used, so three body rows for two persons give two verdict
		// rows.
		for (String pkPsndoc : query("select distinct pk_psndoc from rm_regularappl_b where pk_rm_apply_h = ?"
				+ " and pk_psndoc is not null", billId))
			execute("insert into rm_regularappl_b (pk_rm_apply_b, pk_rm_apply_h, pk_psndoc, pk_flddict, vvalue)"
					+ " values (?, ?, ?, 'isapprove', ?)", new NcPrimaryKeys().getKey(), billId, pkPsndoc, verdict);
	}

	private static String res(String resId) {
		// Message texts come from the hrss_pub resource module, looked up by their key.
		return NCLangResOnserver.getInstance().getStrByID("hrss_pub", resId);
	}

	/** 查询第一列的值 */
	private static List<String> query(String sql, Object... values) throws Exception {
		// Returns the first column of each row as a string; an empty list means no row matched.
		List<String> list = new ArrayList<String>();
		PersistenceManager pm = PersistenceManager.getInstance();
		try (PreparedStatement ps = pm.getJdbcSession().getConnection()
				.prepareStatement(sql)) {
			// Values are bound by position in the order given, starting at 1.
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					list.add(rs.getString(1));
			}
		} finally {
			// The manager is released even when preparing or running the statement throws.
			pm.release();
		}
		return list;
	}

	private static void execute(String sql, Object... values) throws Exception {
		PersistenceManager pm = PersistenceManager.getInstance();
		try (PreparedStatement ps = pm.getJdbcSession().getConnection()
				.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			// The count of affected rows is discarded, so an update that matches nothing passes
			// silently.
			ps.executeUpdate();
		} finally {
			pm.release();
		}
	}
}
