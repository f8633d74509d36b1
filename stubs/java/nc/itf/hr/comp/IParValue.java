/*
 * Stand-in for the ERP host's parameter service.
 */
package nc.itf.hr.comp;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDouble;

public interface IParValue {

	String getParaString(String pkCorp, String paraCode) throws BusinessException;

	/** A parameter's number for an object (such as a document), else its default; null when neither. */
	UFDouble getParaDbl(String pkCorp, String parCode, String useObj) throws BusinessException;

	int getParaInt(String pkCorp, String parCode, String useObj) throws BusinessException;
}
