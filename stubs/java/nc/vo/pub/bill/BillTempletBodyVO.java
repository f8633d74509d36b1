/*
 * Stand-in for the ERP host's bill template item (pub_billtemplet_b): one field of a bill's head
 * (pos 0) or of a body table (pos 1, table_code), with its label, type and flags.
 */
package nc.vo.pub.bill;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;

public class BillTempletBodyVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pub_billtemplet_b";
	}

	@Override
	public String getPKFieldName() {
		return "pk_billtemplet_b";
	}

	public String getItemkey() {
		return getString("itemkey");
	}

	public String getDefaultshowname() {
		return getString("defaultshowname");
	}

	public String getTable_code() {
		return getString("table_code");
	}

	public Integer getPos() {
		Integer v = getInteger("pos");
		return v == null ? Integer.valueOf(0) : v;
	}

	public Integer getShoworder() {
		Integer v = getInteger("showorder");
		return v == null ? Integer.valueOf(0) : v;
	}

	public Integer getDatatype() {
		return getInteger("datatype");
	}

	public void setDatatype(int datatype) {
		setAttributeValue("datatype", Integer.valueOf(datatype));
	}

	public String getDefaultvalue() {
		return getString("defaultvalue");
	}

	public void setDefaultvalue(String defaultvalue) {
		setAttributeValue("defaultvalue", defaultvalue);
	}

	public boolean getShowflag() {
		return flag("showflag");
	}

	public void setShowflag(boolean showflag) {
		setAttributeValue("showflag", UFBoolean.valueOf(showflag));
	}

	public boolean getEditflag() {
		return flag("editflag");
	}

	public void setEditflag(boolean editflag) {
		setAttributeValue("editflag", UFBoolean.valueOf(editflag));
	}

	public boolean getListshowflag() {
		return flag("listshowflag");
	}

	public void setListshowflag(boolean listshowflag) {
		setAttributeValue("listshowflag", UFBoolean.valueOf(listshowflag));
	}

	public boolean getCardflag() {
		return flag("cardflag");
	}

	public void setCardflag(boolean cardflag) {
		setAttributeValue("cardflag", UFBoolean.valueOf(cardflag));
	}

	public boolean getNullflag() {
		return flag("nullflag");
	}

	public void setNullflag(boolean nullflag) {
		setAttributeValue("nullflag", UFBoolean.valueOf(nullflag));
	}

	private boolean flag(String name) {
		UFBoolean v = getUFBoolean(name);
		return v != null && v.booleanValue();
	}
}
