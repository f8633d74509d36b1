/*
 * Builds the button definitions for training application bill pages, with tooltips taken from
 * language resources. One shared instance is kept and rebuilt whenever the caller's language code
 * differs from the one it was built for.
 */
package nc.bs.hrss.trn;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.ml.NCLangResOnserver;

public class TrnApplyButtonFactory extends ButtonFactory{

	private static TrnApplyButtonFactory _instance = null;
	/**
	 * Language code the cached instance was built under.
	 */
	protected static String langCode = null;

	// 审批意见按钮
	public static final String APPROVE_NOTE = "APPROVE_NOTE";

	public TrnApplyButtonFactory() {
		// Each row holds a button id, a fixed caption, an empty slot, a method name, an icon file
		// and a resource string. The resource strings are resolved in the current language when
		// the constructor runs.
		String[][] buttons = {
				{ "edit", "\u4fee\u6539", null, "onEdit", "edit.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000026")},
				{ "save", "\u4fdd\u5b58", null, "onSave", "save.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000028")},
					{"cancel", "\u53d6\u6d88", null, "onCancel", "cancel.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000030")},
				{ "submit", "\u63d0\u4ea4", null, "onSubmit", "submit.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000032")},
								{"callBack", "\u6536\u56de", null, "onCallback", "callback.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000034")},
				{ "return", "\u8fd4\u56de", null, "onShowList", "return.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000036")},
								{ "approve", "\u5ba1\u6279", null, "onApprove", "approve.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000038")},
				{ "unapprove", "\u5f03\u5ba1", null, "onUnapprove", "unapprove.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000040")},
								{ APPROVE_NOTE, "\u5ba1\u6279\u610f\u89c1", null, "onApproveNote", "unapprove.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000042")},
				{ "attachment", "\u9644\u4ef6", null, "onAttachment", "viewAttachment.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000007")},
		};
		strButtonInfos = buttons;
	}

	/**
	 * A failure reading the language code is ignored; both that and a null code fall back to
	 * "simpchn".
	 */
	private static String getCurrentLangCode() {
		String theLangCode = null;
		try {
			theLangCode = InvocationInfoProxy.getInstance().getLangCode();
		} catch (Exception e) {
		}
		if (theLangCode == null)
			theLangCode = "simpchn"; //$NON-NLS-1$
		return theLangCode;
	}

	/**
	 * Synchronized so that the check-and-replace of the shared instance and langCode happens as
	 * one step. Example: if the instance was built for "simpchn" and a caller arrives with another
	 * code, a new instance replaces it for every later caller.
	 */
	public static synchronized TrnApplyButtonFactory getInstance() {
		String currentLangCode = getCurrentLangCode();
		if ((_instance == null) || !currentLangCode.equals(langCode)) {
			_instance = new TrnApplyButtonFactory();
			langCode = currentLangCode;
		}
		return _instance;
	}
}
