/*
 * Builds button descriptions for the activity-info screen by laying the single "signup" row of
 * strButtonInfos over what the base factory and the function registration supply.
 */
package nc.bs.hrss.trm.activity;

import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.vo.hrss.bill.ButtonVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

import org.apache.commons.beanutils.BeanUtils;

public class TrmActInfoButtonFactory extends ButtonFactory{

	public static final String SIGNUP_BUTTON = "signup";

	/**
	 * Row layout is code, label (stepped over when applied), command class, method, image, hint.
	 */
	private String strButtonInfos[][] = {
			{
				SIGNUP_BUTTON, "报名", null, "onSignup",
				"", NCLangResOnserver.getInstance().getStrByID("hrss_trm", "HRSS-TRM-000003")
			}
	};

	@Override
	public ButtonVO createButtonVO(String strBtnCode, FuncRegisterVO funcRegVO) {
		ButtonVO buttonVO = super.createButtonVO(strBtnCode, funcRegVO);
		buttonVO.setCommandClass(null);
		if (funcRegVO != null) {
			try {
				// A copy failure is only logged, so the button keeps the base values.
				BeanUtils.copyProperties(buttonVO, funcRegVO);
			} catch (Exception ex) {
				Logger.error(ex);
			}
		}
		// Table values are applied after the registration copy, so they override it. A code with
		// no row keeps the copied values, and its command class stays null unless the copy set
		// one.
		for (String strBtnData[] : strButtonInfos) {
			if (strBtnData != null && strBtnData.length != 0) {
				// The match is against entry [0], the code.
				if (strBtnCode != null && strBtnCode.equals(strBtnData[0])) {
					int iIndex = 0;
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
