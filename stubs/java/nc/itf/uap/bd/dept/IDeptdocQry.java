/*
 * Stand-in for the ERP host's department query service.
 */
package nc.itf.uap.bd.dept;

import nc.vo.bd.b04.DeptdocVO;

public interface IDeptdocQry {

	/** The host's query declares no checked exception: its callers handle none. */
	DeptdocVO findDeptdocVOByPK(String pkDeptdoc);
}
