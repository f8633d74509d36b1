/*
 * Stand-in for the ERP host's general value object of personnel information: any attributes by
 * name, which can also be removed.
 */
package nc.vo.hi.hi_301;

import java.util.LinkedHashMap;
import java.util.Map;

import nc.vo.pub.SuperVO;

public class GeneralVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	@Override
	public Object getAttributeValue(String name) {
		return values.get(name.toLowerCase());
	}

	@Override
	public void setAttributeValue(String name, Object value) {
		values.put(name.toLowerCase(), value);
	}

	@Override
	public String[] getAttributeNames() {
		return values.keySet().toArray(new String[0]);
	}

	public void removeAttributeName(String name) {
		values.remove(name.toLowerCase());
	}

	@Override
	public String toString() {
		return "GeneralVO" + values;
	}
}
