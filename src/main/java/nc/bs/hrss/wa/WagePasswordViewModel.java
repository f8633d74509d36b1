/*
 * Handles the wage-query password of the person whose key is kept in the session under
 * HRSS_PK_PSNBASDOC, with actions to check it, change it and reset it to a random six-digit value.
 * Every path loads that person's SecurityVO by primary key and stores or compares the password
 * only in its Encode-encoded form. Results go back to the page through the ERROR output parameter,
 * where null means success. init records in the view context whether a password already exists,
 * and reset and change both mail the new password to the person's own address.
 */
package nc.bs.hrss.wa;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.DefaultViewModel;

import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.Random;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.hr.utils.ResHelper;
import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.frame.IPersistenceUpdate;
import nc.itf.uap.sf.IMailService;
import nc.vo.framework.rsa.Encode;
import nc.vo.hrss.security.SecurityVO;
import nc.vo.jcom.lang.StringUtil;

public class WagePasswordViewModel extends DefaultViewModel {

	/**
	 * Any exception from the check is logged and counted as a wrong password, so the page always
	 * gets ERROR set either to null or to the localized message.
	 */
	public void checkPwd(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		Dataset dsPwd = this.getDataset("dsPwd");
		String inputPwd = dsPwd.getString("PASSWORD");
		String psnbasdoc = (String) HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC");
		boolean pass = false;

		try {
			pass = internalCheckPwd(psnbasdoc, inputPwd);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}

		if (pass) {
			outParameters.setString("ERROR", null);

			try {
				// The notice is sent only after a successful check, and a failure here is logged
				// without turning the check into an error.
				WageViewModel.wageQueryNotice(psnbasdoc); // 提示被查询
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		} else {
			outParameters.setString("ERROR", ResHelper.getString("hrss_wa", "HRSS-WA-000044"));
		}

	}

	@Override
	public void init(int initMode) throws Exception {
		DoradoContext context = DoradoContext.getContext();

		String backPath = HrssSessionUtils.getRequest().getParameter("BACK_PATH");
		// The BACK_PATH request parameter may be null and is stored as it is.
		context.setAttribute(1, "WAGE_BACK_PATH", backPath);

		// 当前人员
		String psnbasdoc = (String) HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC"); //获取当前用户

		// 重置页面后再次打开还能记住是否已经设置过密码
		IPersistenceRetrieve persR = (IPersistenceRetrieve) NCLocator.getInstance().lookup(IPersistenceRetrieve.class.getName());
		// A null or empty stored password gives "N" and anything else gives "Y", so the page knows
		// whether a password exists before the user types anything.
		SecurityVO svo = (SecurityVO) persR.retrieveByPk(SecurityVO.class, psnbasdoc, null);
		String pwdInitialized = StringUtil.isEmpty(svo.getWagePWD()) ? "N" : "Y";
		context.setAttribute(1, "WAGE_PWD_INITIALIZED", pwdInitialized);

		super.init(initMode);
	}

	public void resetPwd(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		String psnbasdoc = (String) HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC");
		String mail = null;
		try {
			// The address is fetched before any change, so a person whose address lookup throws
			// gets that message as ERROR and keeps the old password.
			mail = WageViewModel.getPsnEmailAddress(psnbasdoc);
		} catch (Exception e) {
			outParameters.setString("ERROR", e.getMessage());
			Logger.error(e.getMessage(), e);
			return;
		}

		// Draws six characters from the ten digits, for example "407219", which also satisfies the
		// 6 to 18 length and character rules of validatePwd.
		String pwd = genRandomPwd(6, "0123456789");
		if (!internalChangePwd(psnbasdoc, pwd)) {
			outParameters.setString("ERROR", ResHelper.getString("hrss_wa", "HRSS-WA-000048"));
		} else {
			outParameters.setString("ERROR", null);

			// 发送邮件
			IMailService mailService = (IMailService) NCLocator.getInstance().lookup(IMailService.class);
			String msg = ResHelper.getString("hrss_wa", "HRSS-WA-000049");
			// The plain password fills the localized template as its first argument and is mailed
			// only to the address found above.
			mailService.sendEmail(null, ResHelper.getString("hrss_wa", "HRSS-WA-000050"),
					MessageFormat.format(msg, pwd), new String[] { mail },
					null);
		}
	}

	public void changePwd(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		String psnbasdoc = (String) HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC");
		String mail = null;
		try {
			mail = WageViewModel.getPsnEmailAddress(psnbasdoc);
		} catch (Exception e) {
			outParameters.setString("ERROR", e.getMessage());
			Logger.error(e.getMessage(), e);
			return;
		}

		// Checks run in order: confirmation match, then old password, then format rules. The first
		// rule that fails sets ERROR and returns before anything is stored.
		Dataset dsChgPwd = getDataset("dsChgPwd");
		String oldPwd = dsChgPwd.getString("OLD_PWD");
		String newPwd = dsChgPwd.getString("NEW_PWD");
		String confirmPwd = dsChgPwd.getString("CONFIRM_PWD");

		if (!newPwd.equals(confirmPwd)) {
			outParameters.setString("ERROR", ResHelper.getString("hrss_wa", "HRSS-WA-000045")); // 两次密码不一致
			return;
		}
		// Unlike in checkPwd, an exception from the check is not caught here and propagates out of
		// changePwd.
		if (!internalCheckPwd(psnbasdoc, oldPwd)) { // 校验旧密码
			outParameters.setString("ERROR", ResHelper.getString("hrss_wa", "HRSS-WA-000046"));
			return;
		}

		String validateErr = validatePwd(newPwd);
		if (null != validateErr) { // 校验新密码正确性
			outParameters.setString("ERROR", validateErr);
			return;
		}

		// 修改密码
		if (!internalChangePwd(psnbasdoc, newPwd)) {
			outParameters.setString("ERROR", ResHelper.getString("hrss_wa", "HRSS-WA-000047"));
		} else {
			outParameters.setString("ERROR", null);

			// 发送邮件
			IMailService mailService = (IMailService) NCLocator.getInstance().lookup(IMailService.class);
			String msg = ResHelper.getString("hrss_wa", "HRSS-WA-000063");
			mailService.sendEmail(null, ResHelper.getString("hrss_wa", "HRSS-WA-000050"),
					MessageFormat.format(msg,newPwd), new String[] { mail },
					null);
		}
	}

	/**
	 * 校验密码, 应符合以下要求： 6~18长度, 只含字母、数字、下划线
	 * 
	 * @param pwd
	 * @return 错误信息，OK返回null
	 */
	private String validatePwd(String pwd) {
		// Bounds are inclusive: lengths 6 and 18 pass, while 5, 19 and null fail. The template
		// receives 6 and 18 as its arguments.
		if (null == pwd || pwd.length() < 6 || pwd.length() > 18) {
			String msg = ResHelper.getString("hrss_wa", "HRSS-WA-000054");
			return MessageFormat.format(msg, 6, 18);
		}
		char[] pa = pwd.toCharArray();
		for (int i = 0; i < pa.length; i++) {
			char c = pa[i];
			// The Character tests accept non-ASCII letters and digits as well. "abc_123" passes,
			// "é1x2y3" passes because é is lower case, and "abc-123" fails at the hyphen.
			if (c != '_' && !Character.isDigit(c) && !Character.isUpperCase(c) && !Character.isLowerCase(c)) {
				return ResHelper.getString("hrss_wa", "HRSS-WA-000055");
			}
		}
		return null;
	}

	/**
	 * Replaces only the wage password with its encoded form and writes the whole VO back. Any
	 * exception is logged and reported as false, leaving the caller to choose the message.
	 */
	private boolean internalChangePwd(String psnbasdoc, String pwd) {
		try {
			IPersistenceRetrieve persR = (IPersistenceRetrieve) NCLocator.getInstance().lookup(IPersistenceRetrieve.class.getName());
			SecurityVO svo = (SecurityVO) persR.retrieveByPk(SecurityVO.class, psnbasdoc, null);
			IPersistenceUpdate persU = (IPersistenceUpdate) NCLocator.getInstance().lookup(IPersistenceUpdate.class.getName());
			svo.setWagePWD(new Encode().encode(pwd));
			persU.updateVO(null, svo, null, null);
			return true;
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			return false;
		}
	}

	private boolean internalCheckPwd(String psnbasdoc, String pwd) throws Exception {
		IPersistenceRetrieve pers = (IPersistenceRetrieve) NCLocator.getInstance().lookup(IPersistenceRetrieve.class.getName());
		SecurityVO svo = (SecurityVO) pers.retrieveByPk(SecurityVO.class, psnbasdoc, null);
		// A person with no stored password never passes, even with empty input, so changePwd
		// cannot set a first password and only resetPwd can.
		if (null == svo.getWagePWD() || StringUtil.isEmpty(svo.getWagePWD())) {
			return false;
		}
		// The input is encoded and compared as a string, so the stored value is never decoded
		// here.
		if (svo.getWagePWD().equals(new Encode().encode(pwd))) {
			return true;
		}
		return false;
	}

	private String genRandomPwd(int len, String availableChars) {
		char[] ac = availableChars.toCharArray();
		char[] pwd = new char[len];
		// nextInt(ac.length) picks uniformly from 0 to length-1 for each position. An empty
		// availableChars would make nextInt(0) throw IllegalArgumentException.
		Random random = new SecureRandom();
		for (int i = 0; i < pwd.length; i++)
			pwd[i] = ac[random.nextInt(ac.length)];
		return new String(pwd);
	}
}
