/*
 * Stand-in for the ERP host's department query service.
 */
package nc.itf.uap.bd.dept;

import nc.vo.bd.b04.DeptdocVO;
import nc.vo.pub.BusinessException;

public interface IDeptdocQry {

	DeptdocVO findDeptdocVOByPK(String pkDeptdoc) throws BusinessException;
}
