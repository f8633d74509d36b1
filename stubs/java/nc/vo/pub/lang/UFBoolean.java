/*
 * Stand-in for the ERP host's boolean type, written Y or N.
 */
package nc.vo.pub.lang;

public final class UFBoolean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	public static final UFBoolean TRUE = new UFBoolean(true);
	public static final UFBoolean FALSE = new UFBoolean(false);

	private final boolean value;

	public UFBoolean(boolean value) {
		this.value = value;
	}

	public UFBoolean(String s) {
		this(s != null && ("Y".equalsIgnoreCase(s.trim()) || "true".equalsIgnoreCase(s.trim())));
	}

	public UFBoolean(char c) {
		this(c == 'Y' || c == 'y');
	}

	public static UFBoolean valueOf(boolean b) {
		return b ? TRUE : FALSE;
	}

	public static UFBoolean valueOf(String s) {
		return valueOf(new UFBoolean(s).value);
	}

	public boolean booleanValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFBoolean && ((UFBoolean) o).value == value;
	}

	@Override
	public int hashCode() {
		return value ? 1 : 0;
	}

	@Override
	public String toString() {
		return value ? "Y" : "N";
	}
}
