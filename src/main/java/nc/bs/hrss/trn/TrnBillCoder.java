/*
 * Handles bill numbers for training bills: reads whether numbers are generated automatically,
 * draws a new number from the bill-code rule service while skipping numbers already stored, and
 * returns a number when a bill is deleted. Login corp and user are taken from the session.
 */
package nc.bs.hrss.trn;

import com.bstek.dorado.utils.variant.VariantHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.uap.sfapp.util.SFAppServiceUtil;
import nc.itf.hr.comp.IParValue;
import nc.itf.uap.sfapp.IBillcodeRuleService;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;
import nc.vo.pub.ValidationException;
import nc.vo.pub.billcodemanage.BillCodeObjValueVO;

public class TrnBillCoder {
	public static boolean isBillCodeAutoGenerate(String trnBillCodeFetchPara) throws BusinessException {
		//判断单据号是否自动生成
		IParValue parValue = (IParValue)NCLocator.getInstance().lookup(IParValue.class.getName());
		// The parameter string for the login corp is parsed as a boolean by VariantHelper.
		Boolean value = VariantHelper.parseBoolean(parValue.getParaString(HrssSessionUtils.getLoginPkCorp(),trnBillCodeFetchPara));
		return value;
	}
	
	public static String fetchTrnBillCode(String billType) throws ValidationException, BusinessException {
		// set the value for billcode
		BillCodeObjValueVO billCodeObjValueVO = new BillCodeObjValueVO();
		// The corp and user are registered under attribute names read from language resources, as
		// values for the numbering rule.
		billCodeObjValueVO.setAttributeValue(NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000068")
		, HrssSessionUtils.getLoginPkCorp());
		billCodeObjValueVO.setAttributeValue(NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000069")
		, HrssSessionUtils.getLoginPkUser());

		IBillcodeRuleService billCoder = (IBillcodeRuleService) SFAppServiceUtil.getBillcodeRuleService();
		String code = billCoder.getBillCode_RequiresNew(billType, HrssSessionUtils.getLoginPkCorp(), null, billCodeObjValueVO);
		
		//编号已存在时重新获取
		for (int i = 0; i< 10 ; i++) {
			if (existTrnBillCode(billType, code)) {
				code = billCoder.getBillCode_RequiresNew(billType, HrssSessionUtils.getLoginPkCorp(), null, billCodeObjValueVO);
			}
		}
		
		if (existTrnBillCode(billType, code)) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_trn","HRSS-TRN-000070")
			);
		}
		
		return code;
	}

	public static void restoreTrnBillCode(String billType, String billCode) throws BusinessException {
		IBillcodeRuleService billcoder = (IBillcodeRuleService) SFAppServiceUtil.getBillcodeRuleService();
		billcoder.returnBillCodeOnDelete(HrssSessionUtils.getLoginPkCorp(), billType, billCode, null);
	}
	
	private static boolean existTrnBillCode(String billType, String code) {
		// Type "BA" is checked against rm_regularappl_h and every other type against
		// hi_stapplyb_h, both by vbillno.
		String table = "BA".equals(billType) ? "rm_regularappl_h" : "hi_stapplyb_h";
		String sql = "select 1 from " + table + " where vbillno=?";
		PersistenceManager persist = null;
		boolean exists = false;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			PreparedStatement pstmt = conn.prepareStatement(sql);
			try {
				pstmt.setString(1, code);
				ResultSet rs = pstmt.executeQuery();
				try {
					if (rs.next()) {
						exists = true;
					}
				} finally {
					rs.close();
				}
			} finally {
				pstmt.close();
			}
		} catch (Exception e) {
			Logger.error(">>>cc>>> Error checking TRN Billno.", e);
		} finally {
			// The persistence manager is released on every path once it was obtained.
			if (null != persist) {
				persist.release();
			}
		}
		
		return exists;
	}
}
