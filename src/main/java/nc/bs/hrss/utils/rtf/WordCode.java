/*
 * Converts a string into text that can be placed in RTF, one char at a time; null becomes an empty
 * string.
 */
package nc.bs.hrss.utils.rtf;

import java.nio.charset.Charset;

/**
 * RTF文档中的文字编码: 汉字等非ASCII字符按内码(GBK)逐字节写为 \'hh,
 * RTF的控制字符 \ { } 前加 \.
 */
public class WordCode {

	private static final Charset GBK = Charset.forName("GBK");

	public static String getChineseInnerCode(String text) {
		if (null == text)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '{' || c == '}') {
				sb.append('\\').append(c);
			} else if (c < 128) {
				sb.append(c);
			} else {
				for (byte b : String.valueOf(c).getBytes(GBK))
					sb.append("\\'").append(Integer.toHexString(b & 0xff));
			}
		}
		return sb.toString();
	}
}
