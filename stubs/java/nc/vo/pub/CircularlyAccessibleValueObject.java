/*
 * Stand-in for the ERP host's value object root: attributes read and written by name.
 */
package nc.vo.pub;

public abstract class CircularlyAccessibleValueObject {

	public abstract Object getAttributeValue(String name);

	public abstract void setAttributeValue(String name, Object value);

	public abstract String[] getAttributeNames();
}
