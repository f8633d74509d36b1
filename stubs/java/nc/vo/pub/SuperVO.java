/*
 * Stand-in for the ERP host's value object base: keeps attributes by name; the short getters and
 * setters of the value objects go through it.
 */
package nc.vo.pub;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SuperVO extends CircularlyAccessibleValueObject implements Cloneable, java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> attributes = new LinkedHashMap<String, Object>();
	private int status;

	public Object getAttributeValue(String name) {
		return attributes.get(name.toLowerCase());
	}

	public void setAttributeValue(String name, Object value) {
		attributes.put(name.toLowerCase(), value);
	}

	// Typed reads for the value objects' getters: a value read from the database (string,
	// number, date) is converted to the host's type.

	protected String getString(String name) {
		Object v = getAttributeValue(name);
		return v == null ? null : v.toString();
	}

	protected Integer getInteger(String name) {
		Object v = getAttributeValue(name);
		return v == null || "".equals(v) ? null : Integer.valueOf(new java.math.BigDecimal(v.toString()).intValue());
	}

	protected nc.vo.pub.lang.UFBoolean getUFBoolean(String name) {
		Object v = getAttributeValue(name);
		if (v == null || v instanceof nc.vo.pub.lang.UFBoolean)
			return (nc.vo.pub.lang.UFBoolean) v;
		return v instanceof Boolean ? nc.vo.pub.lang.UFBoolean.valueOf((Boolean) v)
				: nc.vo.pub.lang.UFBoolean.valueOf(v.toString());
	}

	protected nc.vo.pub.lang.UFDouble getUFDouble(String name) {
		Object v = getAttributeValue(name);
		if (v == null || "".equals(v) || v instanceof nc.vo.pub.lang.UFDouble)
			return (nc.vo.pub.lang.UFDouble) (("".equals(v)) ? null : v);
		return new nc.vo.pub.lang.UFDouble(v.toString());
	}

	protected nc.vo.pub.lang.UFDate getUFDate(String name) {
		Object v = getAttributeValue(name);
		if (v == null || "".equals(v) || v instanceof nc.vo.pub.lang.UFDate)
			return (nc.vo.pub.lang.UFDate) (("".equals(v)) ? null : v);
		return v instanceof java.util.Date ? new nc.vo.pub.lang.UFDate((java.util.Date) v)
				: new nc.vo.pub.lang.UFDate(v.toString());
	}

	protected nc.vo.pub.lang.UFDateTime getUFDateTime(String name) {
		Object v = getAttributeValue(name);
		if (v == null || "".equals(v) || v instanceof nc.vo.pub.lang.UFDateTime)
			return (nc.vo.pub.lang.UFDateTime) (("".equals(v)) ? null : v);
		return v instanceof java.util.Date ? new nc.vo.pub.lang.UFDateTime((java.util.Date) v)
				: new nc.vo.pub.lang.UFDateTime(v.toString());
	}

	protected nc.vo.pub.lang.UFTime getUFTime(String name) {
		Object v = getAttributeValue(name);
		if (v == null || "".equals(v) || v instanceof nc.vo.pub.lang.UFTime)
			return (nc.vo.pub.lang.UFTime) (("".equals(v)) ? null : v);
		return new nc.vo.pub.lang.UFTime(v.toString());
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
