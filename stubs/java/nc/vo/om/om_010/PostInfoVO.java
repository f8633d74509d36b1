/*
 * Stand-in for the ERP host's value object of a person holding a post: only the members called.
 */
package nc.vo.om.om_010;

import nc.vo.pub.SuperVO;

public class PostInfoVO extends SuperVO {

	private static final long serialVersionUID = 1L;
}
