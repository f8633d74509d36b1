/*
 * Stand-in for the ERP host's course statistics row: the training items of the requirements with
 * the persons they plan for.
 */
package nc.vo.trm.trm_002_4;

import nc.vo.pub.SuperVO;

public class CourseTotalVO extends SuperVO {

	private static final long serialVersionUID = 1L;
}
