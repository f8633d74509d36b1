/*
 * Stand-in for the ERP host's general value object: any attributes by name.
 */
package nc.vo.hr.tools.pub;

import nc.vo.pub.SuperVO;

public class GeneralVO extends SuperVO {

	private static final long serialVersionUID = 1L;
}
