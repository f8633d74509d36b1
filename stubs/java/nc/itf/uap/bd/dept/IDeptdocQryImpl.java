/*
 * Stand-in for the ERP host's department query service: the department of bd_deptdoc by key.
 */
package nc.itf.uap.bd.dept;

import nc.bs.dao.BaseDAO;
import nc.vo.bd.b04.DeptdocVO;
import nc.vo.pub.BusinessException;

public class IDeptdocQryImpl implements IDeptdocQry {

	public DeptdocVO findDeptdocVOByPK(String pkDeptdoc) {
		try {
			return (DeptdocVO) new BaseDAO().retrieveByPK(DeptdocVO.class, pkDeptdoc);
		} catch (BusinessException e) {
			throw new IllegalStateException(e);
		}
	}
}
