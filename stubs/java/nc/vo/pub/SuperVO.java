/*
 * Stand-in for the ERP host's value object base: keeps attributes by name; the short getters and
 * setters of the value objects go through it.
 */
package nc.vo.pub;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SuperVO implements Cloneable, java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> attributes = new LinkedHashMap<String, Object>();
	private int status;

	public Object getAttributeValue(String name) {
		return attributes.get(name.toLowerCase());
	}

	public void setAttributeValue(String name, Object value) {
		attributes.put(name.toLowerCase(), value);
	}

	public String[] getAttributeNames() {
		return attributes.keySet().toArray(new String[0]);
	}

	public String getTableName() {
		return null;
	}

	public String getPKFieldName() {
		return null;
	}

	public String getParentPKFieldName() {
		return null;
	}

	public String getPrimaryKey() {
		return getPKFieldName() == null ? null : (String) getAttributeValue(getPKFieldName());
	}

	public void setPrimaryKey(String key) {
		if (getPKFieldName() != null)
			setAttributeValue(getPKFieldName(), key);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public Object clone() {
		try {
			SuperVO vo = (SuperVO) super.clone();
			vo.attributes = new LinkedHashMap<String, Object>(attributes);
			return vo;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + attributes;
	}
}
