/*
 * Stand-in for the ERP host's decimal type.
 */
package nc.vo.pub.lang;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class UFDouble extends Number implements Comparable<UFDouble> {

	private static final long serialVersionUID = 1L;
	public static final int ROUND_HALF_UP = BigDecimal.ROUND_HALF_UP;
	public static final UFDouble ZERO_DBL = new UFDouble(0);

	private final BigDecimal value;

	public UFDouble() {
		this(BigDecimal.ZERO);
	}

	public UFDouble(double d) {
		this(BigDecimal.valueOf(d));
	}

	/** The value with -power decimals (power -2: two decimals), rounded half up. */
	public UFDouble(double d, int power) {
		this(BigDecimal.valueOf(d).setScale(-power, BigDecimal.ROUND_HALF_UP));
	}

	public UFDouble(int i) {
		this(BigDecimal.valueOf(i));
	}

	public UFDouble(long l) {
		this(BigDecimal.valueOf(l));
	}

	public UFDouble(String s) {
		this(s == null || s.trim().length() == 0 ? BigDecimal.ZERO : new BigDecimal(s.trim()));
	}

	public UFDouble(BigDecimal value) {
		this.value = value;
	}

	public UFDouble(UFDouble other) {
		this(other.value);
	}

	private static BigDecimal of(Object o) {
		if (o instanceof UFDouble)
			return ((UFDouble) o).value;
		return o == null ? BigDecimal.ZERO : new BigDecimal(o.toString());
	}

	public UFDouble add(UFDouble o) {
		return new UFDouble(value.add(of(o)));
	}

	public UFDouble add(double d) {
		return new UFDouble(value.add(BigDecimal.valueOf(d)));
	}

	public UFDouble sub(UFDouble o) {
		return new UFDouble(value.subtract(of(o)));
	}

	public UFDouble sub(double d) {
		return new UFDouble(value.subtract(BigDecimal.valueOf(d)));
	}

	public UFDouble multiply(UFDouble o) {
		return new UFDouble(value.multiply(of(o)));
	}

	public UFDouble multiply(double d) {
		return new UFDouble(value.multiply(BigDecimal.valueOf(d)));
	}

	public UFDouble div(UFDouble o) {
		return new UFDouble(value.divide(of(o), 8, RoundingMode.HALF_UP).stripTrailingZeros());
	}

	public UFDouble div(double d) {
		return div(new UFDouble(d));
	}

	public UFDouble abs() {
		return new UFDouble(value.abs());
	}

	public UFDouble setScale(int scale, int roundingMode) {
		return new UFDouble(value.setScale(scale, RoundingMode.valueOf(roundingMode)));
	}

	public BigDecimal toBigDecimal() {
		return value;
	}

	public Double toDouble() {
		return Double.valueOf(doubleValue());
	}

	@Override
	public double doubleValue() {
		return value.doubleValue();
	}

	@Override
	public float floatValue() {
		return value.floatValue();
	}

	@Override
	public int intValue() {
		return value.intValue();
	}

	@Override
	public long longValue() {
		return value.longValue();
	}

	public int compareTo(UFDouble o) {
		return value.compareTo(o.value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDouble && ((UFDouble) o).value.compareTo(value) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value.doubleValue());
	}

	@Override
	public String toString() {
		return value.toPlainString();
	}
}
