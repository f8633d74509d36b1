/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.utils.codec;

/** The browser's escape coding: %XX and %uXXXX stand for characters. */
public class EscapeUtils {

	public static String unescape(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
				sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 5;
			} else if (c == '%' && i + 2 < s.length()) {
				sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
