/*
 * Formats numbers for display and parses text back into numbers. Every method maps null to an
 * empty string, and toBigDecimal maps empty text back to null.
 */
package nc.bs.hrss.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import nc.vo.pub.lang.UFDouble;

/**
 * 数值显示格式: 按小数位取舍, 金额格式(千分位, 两位小数), 百分比格式.
 */
public class ValueFormatter {

	/** 按小数位四舍五入, 结果可再转回数值(无千分位) */
	public static String format(UFDouble value, int decimal) {
		if (null == value)
			return "";
		// Rounds half up: 2.345 with 2 decimals gives "2.35", and toPlainString avoids exponent
		// notation.
		return value.toBigDecimal().setScale(decimal, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 金额格式: 1,234.50 */
	public static String currencyFormat(BigDecimal value) {
		if (null == value)
			return "";
		return new DecimalFormat("#,##0.00").format(value);
	}

	/** 百分比格式: 0.125 显示为 12.50% */
	public static String percentFormat(BigDecimal value) {
		if (null == value)
			return "";
		// The value is multiplied by 100 before formatting, so 0.125 becomes 12.50%.
		return new DecimalFormat("0.00%").format(value);
	}

	public static BigDecimal toBigDecimal(String value) {
		if (null == value || 0 == value.trim().length())
			return null;
		// Text that is not numeric throws NumberFormatException.
		return new BigDecimal(value.trim());
	}
}
