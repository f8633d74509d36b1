/*
 * Backs a page for recording the key events of examinees. It sets which buttons are enabled and
 * visible in the init, new, edit and browse states. It loads events into the dsKeyEvent dataset
 * through a SQL condition limited to the current company and the manager's department subtree, and
 * it saves or deletes that dataset's rows. Loading, saving, deleting and new-record setup all read
 * the same Dorado context values: company key, user key, user name and department inner code.
 * Deletion first checks that every row belongs to the current company.
 */
package nc.bs.hrss.pe.keyevent;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.data.ViewDataset;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.dataset.VOConvertor;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.pe.PEDelegator;
import nc.vo.pe.pe_002_03.ComEventVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

public class KeyEventViewModel extends UFViewModel {
	/**
	 * Registers four named bill states after the parent's ones. In each state the enabled list
	 * equals the visible list, so any button shown is also clickable. Browse adds record
	 * navigation and return, and edit keeps attachment while new does not.
	 */
	@Override
	protected void initBillState(ButtonFactory buttonFactory2) {
		super.initBillState(buttonFactory2);
		BillState intiBillState = new BillState("init");
		intiBillState.addEnableBtns(new String[] { "search",
				"new", "delete",
				"edit", "browse",
				"attachment" });
		intiBillState.addVisibleBtns(new String[] { "search",
				"new", "delete",
				"edit", "browse",
				"attachment" });
		addBillState(intiBillState);
		BillState newBillState = new BillState("new");
		newBillState.addEnableBtns(new String[] { "save",
				"cancel" });
		newBillState.addVisibleBtns(new String[] { "save",
				"cancel" });
		addBillState(newBillState);
		BillState editBillState = new BillState("edit");
		editBillState.addEnableBtns(new String[] { "save",
				"attachment", "cancel" });
		editBillState.addVisibleBtns(new String[] { "save",
				"attachment", "cancel" });
		addBillState(editBillState);
		BillState browseBillState = new BillState("browse");
		browseBillState.addEnableBtns(new String[] { "new",
				"edit", "attachment",
				"moveFirst", "movePrev",
				"moveNext", "moveLast",
				"return" });
		browseBillState.addVisibleBtns(new String[] { "new",
				"edit", "attachment",
				"moveFirst", "movePrev",
				"moveNext", "moveLast",
				"return" });
		addBillState(browseBillState);
	}

	@Override
	protected void doLoadData() throws Exception {
		DoradoContext context = DoradoContext.getContext();
		// When the context flag enableProfileMaintain equals "Y" in any letter case, loading stops
		// here, and the parent load is skipped too.
		String enableProfileMaintain = (String) context.getAttribute(1, "enableProfileMaintain");
		if ("Y".equalsIgnoreCase(enableProfileMaintain)) {
			return;
		}
		// State 1 skips the query but still runs the parent load. Any other state queries events
		// with the built condition and the number 3, which is also the value onSave writes as
		// apply_obj.
		if (1 != getState()) {
			com.bstek.dorado.view.data.ViewDataset viewDataset = this
					.getDataset("dsKeyEvent");
			ParameterSet ps = viewDataset.parameters();
			ComEventVO[] events = PEDelegator.getKeyEventAndSumService()
					.queryKeyEventVOByCondition(null, getCondition(ps), 3);
			// A null result leaves the dataset as it was instead of clearing it.
			if (null != events)
				this.getDataset("dsKeyEvent").fromDO(events);
		}

		super.doLoadData();
	}

	public void initCurrentRecord(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		DoradoContext dc = DoradoContext.getContext();
		Dataset initRecord = this.getDataset("initRecord");
		// Prefills the current initRecord row with the current time as note time and the logged-in
		// user's key and name from the context.
		initRecord.getCurrent().setString(
				"NOTE_TIME",
				new UFDateTime(System.currentTimeMillis()).toString());
		initRecord.getCurrent().setValue("PK_NOTE_BY",
				dc.getAttribute("HRSS_PK_USER"));
		initRecord.getCurrent().setValue("note_name", dc.getAttribute("HRSS_USER_NAME"));
	}

	public void onSave(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// Only these columns are passed to the status-based update.
		String[] selFields = new String[] { "pk_corp", "pk_examinee",
				"event_name", "period_code", "event_pro", "accurent_date",
				"event_desc", "event_definish", "event_definish_time",
				"remark", "pk_note_by", "note_time" };
		Dataset dataset = this.getDataset("dsKeyEvent");
		SuperVO[] superVOs = VOConvertor.toSuperVOs(dataset);
		DoradoContext dc = DoradoContext.getContext();
		// Every converted row is stamped the same way whatever its content: the context company,
		// period "temp", apply_obj 3, event_definish 2, the definish and note times set to now,
		// and the current user. Any earlier values in these fields are overwritten.
		for (SuperVO superVO : superVOs) {
			ComEventVO comonVO = (ComEventVO) superVO;
			comonVO.setPk_corp((String) dc.getAttribute("HRSS_PK_CORP"));
			comonVO.setPeriod_code("temp");// 考核期间
			comonVO.setApply_obj(3);
			comonVO.setEvent_definish(2);
			comonVO.setEvent_definish_time(new UFDateTime(System
					.currentTimeMillis()));
			comonVO.setPk_note_by((String) dc.getAttribute("HRSS_PK_USER"));
			comonVO.setNote_name((String)dc.getAttribute("HRSS_USER_NAME"));
			comonVO.setNote_time(new UFDateTime(System
					.currentTimeMillis()));
		}
		PubDelegator.getIPersistenceUpdate().updateVOArrayByStatus(null,
				superVOs, selFields);
		// Reached only if the persistence call did not throw.
		dataset.update();
	}

	public void onDelete(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		ViewDataset dsKeyEvent = this.getDataset("dsKeyEvent");
		SuperVO[] superVOs = VOConvertor.toSuperVOs(dsKeyEvent);
		// Checking before deleting means that a single row from another company aborts the whole
		// deletion, and nothing is removed.
		checkSuperVOs(superVOs);
		PubDelegator.getIPersistenceUpdate().deleteVOArray(null, superVOs,null);
	}

	private void checkSuperVOs(SuperVO[] superVOs) throws BusinessException {
		DoradoContext dc = DoradoContext.getContext();
		String pkCopr = (String) dc.getAttribute("HRSS_PK_CORP");
		List<ComEventVO> list = new ArrayList<ComEventVO>();
		for (SuperVO superVo : superVOs) {
			ComEventVO vo = (ComEventVO) superVo;
			// Collects the rows whose company key differs from the context company.
			if(!vo.getPk_corp().equals(pkCopr)){
				list.add(vo);
			}
		}
		if (list.size() > 0) {
			String strMsg = NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000582");
			StringBuilder strMsgExt = new StringBuilder();
			// Each collected row adds one fragment built from three localized strings around its
			// unit name and person name. Fragments are joined with ";" and none follows the last,
			// so two rows give "A;B". That text is then filled in as argument 0 of message pattern
			// 000582.
			for (Iterator<ComEventVO> it = list.iterator(); it.hasNext(); ) {
				ComEventVO vo = it.next();
				strMsgExt.append(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000583")).append(vo.getUnitname()).append(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000249")).append(vo.getPsnname()).append(NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000584"));
				if(it.hasNext()){
					strMsgExt.append(";");
				}
			}
			String msg = MessageFormat.format(strMsg, strMsgExt.toString());
			throw new BusinessException(msg);
		}	
		
	}

	private String getCondition(ParameterSet ps) {
		DoradoContext dc = DoradoContext.getContext();
		// Restricts examinees, aliased through k, to people in departments of the context company
		// whose inner code starts with the manager's inner code. For example, inner code 0001
		// matches departments 0001 and 00010002.
		StringBuilder strBuilder = new StringBuilder(" k.pk_examinee in ");
		strBuilder
				.append("(select bd_psndoc.PK_PSNDOC from bd_psndoc inner join ");
		strBuilder.append("(select bd_psnbasdoc.pk_psnbasdoc ");
		strBuilder.append(" from bd_deptdoc");
		strBuilder
				.append(" inner join bd_psndoc on bd_deptdoc.pk_deptdoc= bd_psndoc.pk_deptdoc");
		strBuilder
				.append(" inner join bd_psnbasdoc on bd_psnbasdoc.pk_psnbasdoc = bd_psndoc.pk_psnbasdoc");
		strBuilder.append(" where bd_deptdoc.pk_corp='"
				+ dc.getAttribute("HRSS_PK_CORP"));
		strBuilder.append("' and bd_deptdoc.innercode like '"
				+ dc.getAttribute("HRSS_MNG_DEPT_INNERCODE") + "%' ) subpsn");
		strBuilder
				.append(" on bd_psndoc.PK_PSNBASDOC = subpsn.PK_PSNBASDOC)");

		String pkExaminee = ps.getString("PK_EXAMINEE");
		String eventName = ps.getString("EVENT_NAME");
		String fromDate = ps.getString("fromDate");
		String toDate = ps.getString("toDate");
		String eventPro = ps.getString("EVENT_PRO");
		// Each optional filter is appended only when it is present and not blank after trimming.
		if (null != pkExaminee && !"".equals(pkExaminee.trim())) {
			strBuilder.append(" and k.pk_examinee = '" + escapeQuotes(pkExaminee) + "'");
		}
		if (null != eventName && !"".equals(eventName.trim())) {
			// Event name and event property match as substrings, and the two dates bound
			// accurent_date inclusively on both ends.
			strBuilder.append(" and k.event_name like '%" + escapeQuotes(eventName) + "%'");
		}
		if (null != fromDate && !"".equals(fromDate.trim())) {
			strBuilder.append(" and k.accurent_date >='" + escapeQuotes(fromDate) + "'");
		}
		if (null != toDate && !"".equals(toDate.trim())) {
			strBuilder.append(" and k.accurent_date<='" + escapeQuotes(toDate) + "'");
		}
		if (null != eventPro && !"".equals(eventPro.trim())) {
			strBuilder.append(" and k.event_pro like '%" + escapeQuotes(eventPro) + "%'");
		}
		// Newest events come first.
		strBuilder.append(" order by k.accurent_date desc");

		return strBuilder.toString();
	}

	// Doubles single quotes so user input stays inside its SQL string literal
	private static String escapeQuotes(String value) {
		// For example, O'Brien becomes O''Brien.
		return value.replace("'", "''");
	}
}
