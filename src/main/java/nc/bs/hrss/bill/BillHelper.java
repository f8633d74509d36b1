/*
 * Maps a field's editor type to a form element type: CheckBox for "checkbox" in any case,
 * otherwise TextEditor.
 */
package nc.bs.hrss.bill;

/**
 * 单据界面工具
 */
public class BillHelper {

	/**
	 * 按字段的编辑器类型取表单元素类型：复选框用CheckBox，其余（含textarea）用TextEditor
	 */
	public static String getElementTypeByEditor(String editorType) {
		return "checkbox".equalsIgnoreCase(editorType) ? "CheckBox" : "TextEditor";
	}
}
