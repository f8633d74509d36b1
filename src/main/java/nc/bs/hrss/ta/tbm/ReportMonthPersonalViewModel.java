/*
 * Personal monthly report form on ReportMonthViewModel. Once state is 1, it adds one element per
 * time item to the form's first group: a CheckBox for data type 9, otherwise a TextEditor. Rows
 * are limited to the current person, and year and month from the query conditions are copied into
 * dsReport parameters.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.control.CheckBox;
import com.bstek.dorado.view.control.TextEditor;
import com.bstek.dorado.view.control.autoform.AutoForm;
import com.bstek.dorado.view.control.autoform.FormElement;
import com.bstek.dorado.view.control.autoform.FormGroup;
import com.bstek.dorado.view.data.ViewDataset;

import nc.vo.tbm.tbm_004.TimeitemVO;

public class ReportMonthPersonalViewModel extends ReportMonthViewModel {
	public void buildReportControl() throws Exception {
		if (getState() != 1) {
			return;
		}

		AutoForm form = (AutoForm) getControl("formReport");
		// The form must already have at least one group.
		FormGroup group = (FormGroup) form.getGroups().get(0);

		TimeitemVO[] items = getTimeitems();
		if (items != null)
			for (TimeitemVO item : items) {
				String elementType = TextEditor.class.getSimpleName();
				// The item's data type goes through tranDateType before the check-box test.
				int dataType = tranDateType(item.getData_type());
				if (dataType == 9) {
					elementType = CheckBox.class.getSimpleName();
				}
				FormElement ele = group.addElement(elementType, "R"
						+ item.getPk_timeitem());

				ele.setLabelAlign("left");
			}
	}

	protected String getSqlCon(ParameterSet params) {
		// The key comes from getPkPsndoc, so the report shows only that one person.
		String con = " and bd_psndoc.pk_psndoc='" + this.getPkPsndoc()
				+ "'";
		return con;
	}

	protected void initQueryCon(ViewDataset dsQueryCon, ViewDataset dsReport) {
		dsReport.parameters().setString("timeYear",
				dsQueryCon.getString("timeYear"));
		dsReport.parameters().setString("timeMonth",
				dsQueryCon.getString("timeMonth"));
	}

	/**
	 * Returns true, the opposite of the department list view's answer.
	 */
	protected boolean isPromptNoBuild() {
		return true;
	}
}
