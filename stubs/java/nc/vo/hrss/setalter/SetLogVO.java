/*
 * Stand-in for the ERP host's log line of an info-set change (hrss_setlog): one record added (1),
 * modified (0, with the changed fields) or deleted (2), with its values.
 */
package nc.vo.hrss.setalter;

import nc.vo.pub.SuperVO;

public class SetLogVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String[] modifiedFields;
	private SuperVO businessVO;

	@Override
	public String getTableName() {
		return "hrss_setlog";
	}

	@Override
	public String getPKFieldName() {
		return "pk_setlog";
	}

	public String[] getModifiedFields() {
		return modifiedFields;
	}

	public void setModifiedFields(String[] modifiedFields) {
		this.modifiedFields = modifiedFields;
	}

	public SuperVO getBusinessVO() {
		return businessVO;
	}

	public void setBusinessVO(SuperVO businessVO) {
		this.businessVO = businessVO;
	}

	public String getPk_business() {
		return getString("pk_business");
	}

	public void setPk_business(String v) {
		setAttributeValue("pk_business", v);
	}

	public int getRecordnum() {
		Integer v = getInteger("recordnum");
		return v == null ? 0 : v.intValue();
	}

	public void setRecordnum(int v) {
		setAttributeValue("recordnum", v);
	}

	public int getRecordorder() {
		Integer v = getInteger("recordorder");
		return v == null ? 0 : v.intValue();
	}

	public void setRecordorder(int v) {
		setAttributeValue("recordorder", v);
	}

	public int getAlter_mode() {
		Integer v = getInteger("alter_mode");
		return v == null ? 0 : v.intValue();
	}

	public void setAlter_mode(int v) {
		setAttributeValue("alter_mode", v);
	}
}
