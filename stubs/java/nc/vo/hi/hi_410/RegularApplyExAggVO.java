/*
 * Stand-in for the ERP host's regularisation bill handed to the approval flow: head and rows.
 */
package nc.vo.hi.hi_410;

import nc.vo.pub.AggregatedValueObject;

public class RegularApplyExAggVO extends AggregatedValueObject {

	private static final long serialVersionUID = 1L;
}
