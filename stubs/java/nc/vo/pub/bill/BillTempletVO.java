/*
 * Stand-in for the ERP host's bill template: the items (pub_billtemplet_b) and tabs
 * (pub_billtemplet_t) that lay out a bill's head (pos 0) and body (pos 1) fields.
 */
package nc.vo.pub.bill;

import java.util.Arrays;
import java.util.Comparator;

import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.CircularlyAccessibleValueObject;

public class BillTempletVO extends AggregatedValueObject {

	private static final long serialVersionUID = 1L;

	private BillTabVO[] billTabVOs = new BillTabVO[0];

	public BillTempletVO() {
		setChildrenVO(new BillTempletBodyVO[0]);
	}

	public BillTempletBodyVO[] getBodyVO() {
		CircularlyAccessibleValueObject[] items = getChildrenVO();
		return items == null ? new BillTempletBodyVO[0] : Arrays.copyOf(items, items.length, BillTempletBodyVO[].class);
	}

	public BillTabVO[] getBillTabVOs() {
		return billTabVOs;
	}

	public void setBillTabVOs(BillTabVO[] billTabVOs) {
		this.billTabVOs = billTabVOs;
	}

	/** Puts the items in layout order again: by position, then by show order. */
	public void init() {
		BillTempletBodyVO[] items = getBodyVO();
		Arrays.sort(items, Comparator.comparing((BillTempletBodyVO b) -> b.getPos())
				.thenComparing(b -> b.getShoworder()));
		setChildrenVO(items);
	}
}
