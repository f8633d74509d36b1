/*
 * Lists all currencies ordered by code and reads the currency id stored in parameter BD301.
 */
package nc.bs.hrss.utils;

import java.util.Collection;

import nc.bs.dao.BaseDAO;
import nc.bs.framework.common.NCLocator;
import nc.itf.hr.comp.IParValue;
import nc.vo.bd.b20.CurrtypeVO;
import nc.vo.pub.BusinessException;

/**
 * 币种查询: 所有币种, 及集团的本位币.
 */
public class HrssCurrTypeQuery {

	/** 集团本位币参数 */
	private static final String PARA_SYS_CURRTYPE = "BD301";

	public static CurrtypeVO[] getCurrTypeVOs() throws BusinessException {
		// The clause 1 = 1 matches every row, so it only adds the ordering.
		Collection<?> c = new BaseDAO().retrieveByClause(CurrtypeVO.class, "1 = 1 order by currtypecode");
		return c.toArray(new CurrtypeVO[0]);
	}

	public static String getSysCurrTypeId() throws BusinessException {
		IParValue par = (IParValue) NCLocator.getInstance().lookup(IParValue.class);
		// The parameter is read for corp key "0001", whatever corp is signed in.
		return par.getParaString("0001", PARA_SYS_CURRTYPE);
	}
}
