/*
 * Stand-in for the ERP host's service of the functions created (installed) in each corp.
 */
package nc.itf.uap.bd.corp;

import nc.vo.pub.BusinessException;

public interface ICreateCorpQueryService {

	String[] queryCorpByFunc(String funcCode) throws BusinessException;
}
