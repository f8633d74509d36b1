/*
 * Builds button descriptions for the signup screen by laying the "signup" and "view" rows of
 * strButtonInfos over what the base factory and the function registration give.
 */
package nc.bs.hrss.trm.activity;

import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.vo.hrss.bill.ButtonVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

import org.apache.commons.beanutils.BeanUtils;

public class TrmSignupButtonFactory extends ButtonFactory {
    
    public static final String SIGNUP_BUTTON = "signup";

    public static final String VIEW_BUTTON = "view";

    /**
     * Row layout is code, label (stepped over when applied), command class, method, image, hint.
     * "view" gets an empty hint.
     */
    private String strButtonInfos[][] = {
	    {
		    SIGNUP_BUTTON, "报名",
		    null, "onSign",
		    "", NCLangResOnserver.getInstance().getStrByID("hrss_trm", "HRSS-TRM-000003")
	    },
	    {
		VIEW_BUTTON, "查看",
		null, "onView",
		"", ""
	    }

    };

    @Override
    public ButtonVO createButtonVO(String strBtnCode, FuncRegisterVO funcRegVO) {
	ButtonVO buttonVO = super.createButtonVO(strBtnCode, funcRegVO);
	buttonVO.setCommandClass(null);
	if (funcRegVO != null) {
	    try {
		// A copy failure is only logged, and the base values remain.
		BeanUtils.copyProperties(buttonVO, funcRegVO);
	    } catch (Exception ex) {
		Logger.error(ex);
	    }
	}
	for (String strBtnData[] : strButtonInfos) {
	    if (strBtnData != null && strBtnData.length != 0) {
		// Matches on the code entry, so only SIGNUP_BUTTON or VIEW_BUTTON select a row.
		if ((strBtnCode != null && strBtnCode.equals(strBtnData[0]))) {
		    int iIndex = 0;
		    // Fields are set by position, each only if the row is long enough, so a shorter row
		    // leaves later fields as copied. Index 1 is stepped over.
		    buttonVO.setButtonCode(strBtnData[iIndex++]);
		    if (strBtnData.length > iIndex)
			iIndex++;
		    if (strBtnData.length > iIndex)
			buttonVO.setCommandClass(strBtnData[iIndex++]);
		    if (strBtnData.length > iIndex)
			buttonVO.setMethod(strBtnData[iIndex++]);
		    if (strBtnData.length > iIndex)
			buttonVO.setImage(strBtnData[iIndex++]);
		    if (strBtnData.length > iIndex)
			buttonVO.setHint(strBtnData[iIndex++]);

		}
	    }
	}
	return buttonVO;
    }

}
