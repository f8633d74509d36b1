/*
 * Stand-in for the ERP host's HR parameter service: a corp's Y/N parameter from pub_sysinit (through
 * the parameter service), or null when the corp has not set it.
 */
package nc.itf.hr.pub;

import nc.bs.framework.common.NCLocator;
import nc.itf.hr.comp.IParValue;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;

public class IHrParaImpl implements IHrPara {

	public UFBoolean getParaBooleanValue(String pkCorp, String paraCode, String pkOrg, String pkBusiness)
			throws BusinessException {
		String value = NCLocator.getInstance().lookup(IParValue.class).getParaString(pkCorp, paraCode);
		return value == null ? null : UFBoolean.valueOf(value);
	}
}
