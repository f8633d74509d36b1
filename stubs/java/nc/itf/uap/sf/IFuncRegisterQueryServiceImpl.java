/*
 * Stand-in for the ERP host's function register query service: the functions of sm_funcregister by code,
 * and the buttons under a function.
 */
package nc.itf.uap.sf;

import nc.bs.dao.BaseDAO;
import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class IFuncRegisterQueryServiceImpl implements IFuncRegisterQueryService {

	public FuncRegisterVO[] queryByFunCode(String funCode) throws BusinessException {
		return new BaseDAO().query(FuncRegisterVO.class, "fun_code = ?", funCode).toArray(new FuncRegisterVO[0]);
	}

	public FuncRegisterVO[] queryBtnsBelongToFunc(String cfunid) throws BusinessException {
		return new BaseDAO().query(FuncRegisterVO.class, "parent_id = ? order by disp_code", cfunid).toArray(new FuncRegisterVO[0]);
	}
}
