/*
 * Builds button VOs from a table of rows, each holding a button code, name, command class, method,
 * image and hint. The name and hint of each built-in row come from the hrss_pub language
 * resources, keyed by the button code. createButtonVO copies the matching row into a new ButtonVO.
 * getButtonName looks up only the name, searching the table declared on each class of the chain.
 */
package nc.bs.hrss.bill;

import nc.bs.ml.NCLangResOnserver;
import nc.vo.hrss.bill.ButtonVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * 按钮工厂：按按钮编码生成按钮VO。
 * strButtonInfos每行依次为：编码、名称、命令类、方法、图片、提示；子类可替换或追加这些行。
 */
public class ButtonFactory {

	/**
	 * The table is built per instance, so each new factory looks up all 20 labels again; every
	 * built-in row leaves the command class null.
	 */
	protected String[][] strButtonInfos = {
			row("new", "onNew", "new.gif"),
			row("edit", "onEdit", "edit.gif"),
			row("save", "onSave", "save.gif"),
			row("cancel", "onCancel", "cancel.gif"),
			row("delete", "onDelete", "delete.gif"),
			row("browse", "onBrowse", "detail.gif"),
			row("search", "onSearch", "search.gif"),
			row("submit", "onSubmit", "submit.gif"),
			row("callBack", "onCallback", "callback.gif"),
			row("approve", "onApprove", "approve.gif"),
			row("unapprove", "onUnapprove", "unapprove.gif"),
			row("return", "onShowList", "return.gif"),
			row("attachment", "onAttachment", "viewAttachment.gif"),
			row("export", "onExport", "export.gif"),
			row("addLine", "onAddLine", "addLine.gif"),
			row("deleteLine", "onDeleteLine", "deleteLine.gif"),
			row("moveFirst", "onMoveFirst", "moveFirst.gif"),
			row("movePrev", "onMovePrev", "movePrev.gif"),
			row("moveNext", "onMoveNext", "moveNext.gif"),
			row("moveLast", "onMoveLast", "moveLast.gif") };

	/** 名称和提示取多语资源（资源号为按钮编码） */
	private static String[] row(String code, String method, String image) {
		String label = NCLangResOnserver.getInstance().getStrByID("hrss_pub", code);
		return new String[] { code, label, null, method, image, label };
	}

	/**
	 * 编码的按钮名称：按钮表中编码为strBtnCode一行的名称（子类自己的按钮表优先）；没有时为null
	 */
	public String getButtonName(String strBtnCode) {
		// Starts at the runtime class and climbs to Object, reading the strButtonInfos declared at
		// each level, so a table a subclass declares under that name is searched before this one.
		for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field table = c.getDeclaredField("strButtonInfos");
				table.setAccessible(true);
				// Rows of length one or less are skipped, and the first row whose code matches
				// gives the name.
				for (String[] strBtnData : (String[][]) table.get(this))
					if (strBtnData != null && strBtnData.length > 1 && strBtnData[0].equals(strBtnCode))
						return strBtnData[1];
			} catch (NoSuchFieldException e) {
				// 这一层没有按钮表
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}

	/**
	 * 生成按钮：编码为strBtnCode，其余属性取编码相同的一行；没有这一行时只有编码
	 */
	public ButtonVO createButtonVO(String strBtnCode, FuncRegisterVO funcRegVO) {
		ButtonVO buttonVO = new ButtonVO();
		buttonVO.setButtonCode(strBtnCode);
		// This reads the table declared in ButtonFactory, not one a subclass declares under the
		// same name; with no table the button carries only its code.
		if (strButtonInfos == null)
			return buttonVO;
		for (String[] strBtnData : strButtonInfos) {
			// Every matching row is applied in turn, so with a duplicated code the last row's
			// values win; missing trailing columns set null.
			if (strBtnData == null || strBtnData.length == 0 || !strBtnData[0].equals(strBtnCode))
				continue;
			buttonVO.setButtonName(strBtnData.length > 1 ? strBtnData[1] : null);
			buttonVO.setCommandClass(strBtnData.length > 2 ? strBtnData[2] : null);
			buttonVO.setMethod(strBtnData.length > 3 ? strBtnData[3] : null);
			buttonVO.setImage(strBtnData.length > 4 ? strBtnData[4] : null);
			buttonVO.setHint(strBtnData.length > 5 ? strBtnData[5] : null);
		}
		return buttonVO;
	}
}
