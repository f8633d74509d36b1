/*
 * Stand-in for the ERP host's bill value object handed to the approval flow.
 */
package nc.vo.hr.comp.pf;

import nc.vo.pub.AggregatedValueObject;

public class PFAggVO extends AggregatedValueObject {

	private static final long serialVersionUID = 1L;
}
