/*
 * Stand-in for the ERP host's string helper: a text whose parts are replaced.
 */
package nc.vo.pub.util;

public class StringOperator {

	private String text;

	public StringOperator(String text) {
		this.text = text;
	}

	public void replaceAllString(String from, String to) {
		if (text != null)
			text = text.replace(from, to == null ? "" : to);
	}

	@Override
	public String toString() {
		return text;
	}
}
