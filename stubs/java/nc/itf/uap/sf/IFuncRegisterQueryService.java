/*
 * Stand-in for the ERP host's function register query service.
 */
package nc.itf.uap.sf;

import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FuncRegisterVO;

public interface IFuncRegisterQueryService {

	FuncRegisterVO[] queryByFunCode(String funCode) throws BusinessException;

	/** The buttons registered under a function. */
	FuncRegisterVO[] queryBtnsBelongToFunc(String cfunid) throws BusinessException;
}
