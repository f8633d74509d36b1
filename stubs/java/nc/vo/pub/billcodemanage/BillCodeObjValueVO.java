/*
 * Stand-in for the ERP host's values that a bill code rule may take its parts from.
 */
package nc.vo.pub.billcodemanage;

import nc.vo.pub.SuperVO;

public class BillCodeObjValueVO extends SuperVO {

	private static final long serialVersionUID = 1L;
}
