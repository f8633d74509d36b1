/*
 * Configures which toolbar buttons are visible and enabled in each list and card state of a
 * summary bill page, and handles its save, submit and delete actions. Save and submit each write
 * the current time into one field of the dsSummary dataset, then pass the request to the inherited
 * doUpdateData, so the timestamp is part of that update. Delete first removes the attachments
 * filed under the current summary's key and then runs the same update. It does nothing when no
 * record is current. Loading defers to the superclass and then calls update on the dataset.
 */
package nc.bs.hrss.pe.psnPeSummary;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.pe.pub.PeButtonFactory;
import nc.itf.hr.comp.IAttachment;
import nc.vo.pub.lang.UFDateTime;

public class PsnPeSummaryViewModel extends UFViewModel {
	@Override
	protected void initBillState(ButtonFactory buttonInfo) {
		// The superclass is initialised with the PeButtonFactory singleton, not with the
		// buttonInfo argument.
		super.initBillState(PeButtonFactory.getInstance());
		BillState initState = new BillState("init");
		// Every list state below copies this visible set, so only their enabled subsets tell init,
		// read-only, unsubmitted and submitted lists apart.
		initState.addVisibleBtns(new String[] { "search", "new", "edit", "delete",
				"browse", "submit", "callBack", "attachment" });
		initState.addEnableBtns(new String[] { "search", "new" });
		this.addBillState(initState);

		BillState state = new BillState("list_readonly");
		state.addVisibleBtns(initState.getVisibleBtns());
		state.addEnableBtns(new String[] { "search", "new", "browse",
				"attachment" });
		this.addBillState(state);

		// Only an unsubmitted record may be edited, deleted or submitted. A submitted one instead
		// gains callBack.
		state = new BillState("list_unsubmit");
		state.addVisibleBtns(initState.getVisibleBtns());
		state.addEnableBtns(new String[] { "search", "new", "edit", "delete",
				"submit", "browse", "attachment" });
		this.addBillState(state);

		state = new BillState("list_submitted");
		state.addVisibleBtns(initState.getVisibleBtns());
		state.addEnableBtns(new String[] { "search", "new", "browse",
				"callBack", "attachment" });
		this.addBillState(state);

		// All card states copy this visible set. In card_init only return is enabled.
		BillState cardInitState = new BillState("card_init");
		cardInitState.addVisibleBtns(new String[] { "edit", "save", "cancel", "submit",
				"callBack", "moveFirst", "movePrev", "moveNext", "moveLast",
				"attachment", "return" });
		cardInitState.addEnableBtns(new String[] { "return" });
		this.addBillState(cardInitState);

		state = new BillState("card_readonly");
		state.addVisibleBtns(cardInitState.getVisibleBtns());
		state.addEnableBtns(new String[] { "moveFirst", "movePrev",
				"moveNext", "moveLast", "attachment", "return" });
		this.addBillState(state);

		state = new BillState("card_unsubmit");
		state.addVisibleBtns(cardInitState.getVisibleBtns());
		state.addEnableBtns(new String[] { "edit", "submit", "moveFirst",
				"movePrev", "moveNext", "moveLast", "attachment", "return" });
		this.addBillState(state);

		state = new BillState("card_submitted");
		state.addVisibleBtns(cardInitState.getVisibleBtns());
		state.addEnableBtns(new String[] { "callBack", "moveFirst", "movePrev",
				"moveNext", "moveLast", "attachment", "return" });
		this.addBillState(state);

		// Editing and new records both enable only save and cancel, so navigation and return stay
		// disabled until the edit ends.
		state = new BillState("card_edit");
		state.addVisibleBtns(cardInitState.getVisibleBtns());
		state.addEnableBtns(new String[] { "save", "cancel" });
		this.addBillState(state);

		state = new BillState("new");
		state.addVisibleBtns(cardInitState.getVisibleBtns());
		state.addEnableBtns(new String[] { "save", "cancel" });
		this.addBillState(state);
	}

	protected void doLoadData(ViewDataset dataset) throws Exception {
		super.doLoadData(dataset);
		dataset.update();
	}

	public void onSave(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {

		// The string form of a UFDateTime built from the current milliseconds is written to
		// note_time on the current dsSummary record.
		String strNow = new UFDateTime(System.currentTimeMillis()).toString();
		ViewDataset dsSummary = this.getDataset("dsSummary");
		dsSummary.setString("note_time", strNow);
		super.doUpdateData(parameters, outParameters);
	}

	public void onSubmit(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {

		String strNow = new UFDateTime(System.currentTimeMillis()).toString();
		ViewDataset dsSummary = this.getDataset("dsSummary");
		// Submit stamps sumup_definish_time instead of note_time, and it must be set before
		// doUpdateData so it is included in the update.
		dsSummary.setString("sumup_definish_time", strNow);
		super.doUpdateData(parameters, outParameters);
	}

	/**
	 * 删除总结时，将该总结下的所有附件删除
	 */
	public void onDelete(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		ViewDataset dsSummary = this.getDataset("dsSummary");
		// Without a current record there is no key, so neither the attachments nor the update are
		// touched.
		if (dsSummary.getCurrent() == null) {
			return;
		}
		IAttachment attachment = (IAttachment) NCLocator.getInstance().lookup(
				IAttachment.class.getName());

		String pk_com_sumup = dsSummary.getString("pk_pe_com_sumup");
		// Attachments are looked up by the record's pk_pe_com_sumup key together with the name
		// pe_com_sumup. They are removed before the update, so an exception here propagates and
		// the update never runs.
		attachment.deleteAttachment(pk_com_sumup, "pe_com_sumup");
		super.doUpdateData(parameters, outParameters);
	}
	
}
