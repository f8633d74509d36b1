/*
 * Stand-in for the ERP host's aggregate of a training requirement with its lines.
 */
package nc.vo.trm.trm_002_2;

import nc.vo.pub.AggregatedValueObject;

public class ReqAggVO extends AggregatedValueObject {

	private static final long serialVersionUID = 1L;
}
