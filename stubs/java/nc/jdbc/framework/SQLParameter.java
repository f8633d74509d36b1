/*
 * Stand-in for the ERP host's JDBC framework: the values of a statement's ? in order.
 */
package nc.jdbc.framework;

import java.util.ArrayList;
import java.util.List;

public class SQLParameter {

	private final List<Object> params = new ArrayList<Object>();

	public void addParam(Object param) {
		params.add(param);
	}

	public void addParam(int param) {
		params.add(Integer.valueOf(param));
	}

	public Object get(int index) {
		return params.get(index);
	}

	public int getCountParams() {
		return params.size();
	}
}
