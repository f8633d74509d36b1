/*
 * Stand-in for the ERP host's bill value object: a head and its body rows.
 */
package nc.vo.pub;

public abstract class AggregatedValueObject implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private CircularlyAccessibleValueObject parent;
	private CircularlyAccessibleValueObject[] children;

	public CircularlyAccessibleValueObject getParentVO() {
		return parent;
	}

	public void setParentVO(CircularlyAccessibleValueObject parent) {
		this.parent = parent;
	}

	public CircularlyAccessibleValueObject[] getChildrenVO() {
		return children;
	}

	public void setChildrenVO(CircularlyAccessibleValueObject[] children) {
		this.children = children;
	}
}
