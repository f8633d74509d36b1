/*
 * Builds the contract detail page from request parameters and the contract record. init stores the
 * unescaped title and the organisation key as context attributes, then calls
 * ContractConfig.mapTermUnit before the parent init. doLoadData loads dsContract, reads the
 * contract type from its current record and reveals the matching auto form. For types other than 5
 * and 6 it queries the field dictionary of the dataset's source table and adds one editor per
 * returned field to that form's first group, through addElementToGroup.
 */
package nc.bs.hrss.cm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Field;
import com.bstek.dorado.utils.MetaData;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.utils.codec.EscapeUtils;
import com.bstek.dorado.view.control.CheckBox;
import com.bstek.dorado.view.control.TextEditor;
import com.bstek.dorado.view.control.autoform.AutoForm;
import com.bstek.dorado.view.control.autoform.CheckBoxFormElement;
import com.bstek.dorado.view.control.autoform.FormElement;
import com.bstek.dorado.view.control.autoform.FormGroup;
import com.bstek.dorado.view.control.autoform.TextEditorFormElement;
import com.bstek.dorado.view.data.DatasetWrapper;

import nc.itf.hr.pub.PubDelegator;
import nc.vo.hr.bd.setdict.FlddictVO;
import nc.vo.pub.lang.UFBoolean;

import org.marmot.nc.dataset.AutoSqlDataset;
import org.marmot.nc.view.NcViewModel;

public class ContractDetailViewModel extends NcViewModel {

	@Override
	public void init(int initWay) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String title = context.getParameter("title");
		String pkCorp = context.getParameter("pkCorp"); // 合同所属组织
		// The title parameter arrives escaped, so it is unescaped before being stored for the
		// page.
		title = EscapeUtils.unescape(title);
		context.setAttribute(1, "title", title);
		context.setAttribute(1, "HRSS_PK_CORP", pkCorp);
		ContractConfig.mapTermUnit();
		super.init(initWay);
	}

	@Override
	protected void doLoadData() throws Exception {
		// The parent load runs first so that dsContract holds its records before they are counted
		// and read.
		super.doLoadData();

		// With no records the type stays 1, which showControl maps to formMake.
		int businessType = 1;
		DatasetWrapper ds = (DatasetWrapper) this.getDataset("dsContract");
		int count = ds.getPossibleRecordCount();
		if (count > 0) {
			businessType = ds.getCurrent().getInt("ICONTTYPE");
		}
		AutoForm form = showControl(businessType);
		// The formEnd and formRescind cases show their form but get no dictionary fields.
		if (businessType == 5 || businessType == 6) {
			// Terminate开始就不加载了
			return;
		}
		FormGroup group = (FormGroup) form.getGroups().get(0);
		// The source table comes from the wrapped AutoSqlDataset and is lower-cased for the
		// dictionary query.
		AutoSqlDataset dbDs = (AutoSqlDataset) ds.getWrappedDataset();
		String tableName = dbDs.getOriginTable();
		// 查询合同表主表的字段
		String pkCorp = ds.getString("PK_CORP");
		String pkMajorCorp = ds.getString("PK_MAJORCORP");
		String con = null;
        // When the major organisation equals the contract's organisation, fields created by that
        // organisation are offered along with shared ones; otherwise only shared fields are.
        // Single quotes are doubled, so a key A'1 is written as 'A''1'.
        if(pkMajorCorp!=null&&pkMajorCorp.equals(pkCorp))
            con = "(a.create_pk_corp = '"+pkCorp.replace("'", "''")+"' or  a.isshare = 'Y' ) ";
        else{
            con = "a.isshare = 'Y' ";
        }
        // Appended in both branches; the order-by clause must stay the last text appended.
        con += " and a.isdisplay = 'Y' and a.isuserdef = 'Y' ";
        con += " order by a.showorder,a.isuserdef,a.pk_setdict";
		
		
		FlddictVO[] fiddictVOs = PubDelegator.getISetdict()
				.queryFlddictByCondition(tableName.toLowerCase(), con);
		for (FlddictVO fldDictVo : fiddictVOs) {
			int ncDataType = fldDictVo.getDatatype();
			String name = fldDictVo.getFldcode();
			// Each dictionary field code is expected to name a dsContract field, since its
			// properties are read straight away.
			Field field = ds.getField(name);
			MetaData props = field.properties();
			// A type 6 field with a non-empty "field" property is bound under that property's name
			// instead of its code.
			if (ncDataType == 6 && StringHelper.isNotEmpty(props.getString("field"))) {
				name = props.getString("field");
			}
			if (ncDataType == 5){
				// Boolean values are rewritten in UFBoolean's string form before the check box
				// binds to them.
				String oraginValue = ds.getString(name);
				ds.setString(name, new UFBoolean(oraginValue).toString());
			}
			FormElement element = addElementToGroup(
					ncDataType, name, group);
			element.setLabelAlign("left");
		}
	}

	// 布尔类型(5)用复选框，其余用文本框；类型9为多行文本
	private static FormElement addElementToGroup(Integer ncDataType, String fieldName, FormGroup group) {
		FormElement element = null;
		// The parameter is an Integer and is unboxed here; doLoadData passes an int, so it is
		// never null from that caller.
		if (ncDataType.intValue() != 5) {
			// The element kind is the control's simple class name, here "TextEditor".
			String elementType = TextEditor.class.getSimpleName();
			element = group.addElement(elementType, fieldName);
			TextEditorFormElement textEditorElement = (TextEditorFormElement) element;
			switch (ncDataType) {
			case 9:
				// A multi-line field spans every column of the group, so it takes a whole row.
				textEditorElement.setColSpan(group.getColumnCount());
				TextEditor control = (TextEditor) textEditorElement.getControl();
				control.setEditorType("textarea");
				control.setHeight("100px");
				break;
			default:
				break;
			}
		} else {
			String elementType = CheckBox.class.getSimpleName();
			element = group.addElement(elementType, fieldName);
			CheckBoxFormElement checkBoxElement = (CheckBoxFormElement) element;
			CheckBox control = (CheckBox) checkBoxElement.getControl();
			// The check box stores "Y" when ticked and "N" when cleared.
			control.setOnValue("Y");
			control.setOffValue("N");
		}
		return element;
	}

	/**
	 * Maps type 3 to formContinue, 4 to formAlter, 5 to formEnd, 6 to formRescind and any other
	 * value to formMake.
	 */
	private AutoForm showControl(int businessType) throws Exception {
		String formName = null;
		if (businessType == 3) {
			formName = "formContinue";
		} else if (businessType == 4) {
			formName = "formAlter";
		} else if (businessType == 5) {
			formName = "formEnd";
		} else if (businessType == 6) {
			formName = "formRescind";
		} else {
			formName = "formMake";
		}
		AutoForm form = (AutoForm) this.getControl(formName);
		// Only the chosen form is un-ignored; the others keep their configured state.
		form.setIgnored(false);
		return form;
	}
}
