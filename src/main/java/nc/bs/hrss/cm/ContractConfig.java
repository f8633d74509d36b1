/*
 * Holds the contract set codes and parameter codes used by the contract pages. It maps each
 * contract type's shared field aliases to that type's real column names. It also publishes the
 * probation and term units for the session's company into the Dorado context. getVarColumnMap
 * returns a new map on every call, while mapTermUnit reads the company from the context and writes
 * its results back there.
 */
package nc.bs.hrss.cm;

import com.bstek.dorado.common.DoradoContext;

import java.util.HashMap;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.comp.IParValue;
import nc.vo.pub.BusinessException;

public class ContractConfig {
	
	/** 员工劳动合同代码 */
	public static String SETCODE_CTRTLABOR = "hi_psndoc_ctrt";

	/** 派遣合同 */
	public static String SETCODE_CTRTPOST = "hrcm_postcont";

	/** 保密协议 */
	public static String SETCODE_CTRTSECRECY = "hrcm_secrecycont";
	
	/** 培训合同 */
	public static String SETCODE_CTRTTRAIN = "hrcm_traincont";
	
	/** 试用期单位参数编码 */
	public static String CONTRACT_PARAMCODE_PROBUNIT = "PROBUNIT";
	
	/** 合同期限单位参数编码 */
	public static String CONTRACT_PARAMCODE_TERMUNIT = "TERMUNIT";
	
	/**
	 * 按合同类别获取字段及字段对应的实际列名
	 * 不同类型的合同字段名称有差异，为了之后的统一处理需要做此转换
	 * 所有类别均额外添加附件数量字段（attach_count -> 附件数量子查询）
	 * 映射为"-"的字段不予显示
	 * 
	 * @param setCode		合同类别
	 * @param isUserRef		是否用户参照
	 * @return				字段别名及其对应的实际列名称
	 */
	public static Map<String, String> getVarColumnMap(String setCode, String isUserRef) {
		Map<String, String> varMap = new HashMap<String, String>();

		String pkField = "pk_psndoc_sub";
		// The user reference case wins over setCode and maps only signdate, termtype and
		// itermmonth. An unknown setCode maps nothing here and keeps pk_psndoc_sub as the key
		// column.
		if ("Y".equals(isUserRef)) {
			varMap.put("signdate", "designdate");
			// 合同期限及其附加类型均不予显示
			varMap.put("termtype", "-");
			varMap.put("itermmonth", "-");
		} else if (SETCODE_CTRTLABOR.equalsIgnoreCase(setCode)) {
			// 劳动合同
			varMap.put("vcontcode", "vcontractnum");
			varMap.put("signdate", "dsigndate");
			varMap.put("termtype", "pk_termtype");
			
		} else if (SETCODE_CTRTPOST.equalsIgnoreCase(setCode)) {
			// 派遣合同
			varMap.put("pk_psndoc_sub", "pk_postcont");
			varMap.put("signdate", "designdate");
			varMap.put("termtype", "-");
			pkField = "pk_postcont";
		} else if (SETCODE_CTRTSECRECY.equalsIgnoreCase(setCode)) {
			// 保密协议
			varMap.put("pk_psndoc_sub", "pk_secrecycont");
			varMap.put("termtype", "-");
			pkField = "pk_secrecycont";
		} else if (SETCODE_CTRTTRAIN.equalsIgnoreCase(setCode)){
			// 培训合同
			varMap.put("pk_psndoc_sub", "pk_traincont");
			varMap.put("termtype", "-");
			varMap.put("itermmonth", "-");
			varMap.put("begindate", "contstartdate");
			varMap.put("enddate", "contenddate");
			pkField = "pk_traincont";
		}
		// 该字段为额外添加，查询附件的数量
		if (!isIdentifier(setCode)) {
			throw new IllegalArgumentException("Invalid set code: " + setCode);
		}
		String attachSql = "(SELECT COUNT(1) FROM HR_ATTACHMENT ATTACH WHERE ATTACH.PK_OBJECT = "
			+ setCode + "." + pkField + ") ATTACH_COUNT";
		varMap.put("attach_count", attachSql);

		return varMap;
	}
	
	private static boolean isIdentifier(String name) {
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}
	
	/**
	 * 设置度量单位
	 */
	public static void mapTermUnit() throws BusinessException {
		DoradoContext context = (DoradoContext) DoradoContext.getContext();
		String pkCorp = (String) context.getAttribute(
				5, "HRSS_PK_CORP");
		
		// An absent parameter keeps the default 1, which shows months. Only a stored 0 switches to
		// days, and a non-numeric value throws NumberFormatException.
		Integer unit = new Integer(1);
		IParValue parValue = (IParValue)NCLocator.getInstance().lookup(IParValue.class.getName());
		String value = parValue.getParaString(pkCorp, CONTRACT_PARAMCODE_PROBUNIT);
		if(value != null) {
			unit = new Integer(value);
		}
		String strUnit = NCLangResOnserver.getInstance().getStrByID("hrss_cm","HRSS-CM-000050") ; // 月;
		if(unit.intValue() == 0) {
			strUnit = NCLangResOnserver.getInstance().getStrByID("hrss_cm","HRSS-CM-000051") ; // 日;
		}
		context.setAttribute(1, CONTRACT_PARAMCODE_PROBUNIT, strUnit);
		
		// The term unit repeats the same steps with its own default of 1.
		unit = 1;
		value = parValue.getParaString(pkCorp, CONTRACT_PARAMCODE_TERMUNIT);
		if(value != null) {
			unit = new Integer(value);
		}
		strUnit = NCLangResOnserver.getInstance().getStrByID("hrss_cm","HRSS-CM-000050") ; // 月;
		if(unit.intValue() == 0) {
			strUnit = NCLangResOnserver.getInstance().getStrByID("hrss_cm","HRSS-CM-000051") ; // 日;
		}
		context.setAttribute(1, CONTRACT_PARAMCODE_TERMUNIT, strUnit);
	}
	
}
