/*
 * Stand-in for the ERP host's info set dictionary service.
 */
package nc.itf.hr.bd;

import nc.vo.hr.bd.setdict.FlddictVO;
import nc.vo.hr.bd.setdict.SetdictVO;
import nc.vo.pub.BusinessException;

public interface ISetdict {

	FlddictVO[] queryFlddictByCondition(String setCode, String condition) throws BusinessException;

	SetdictVO[] querySetdictByCondition(String condition) throws BusinessException;
}
