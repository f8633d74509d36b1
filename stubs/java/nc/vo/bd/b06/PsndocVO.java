/*
 * Stand-in for the ERP host's value object of bd_psndoc (person in a corp): only the members called.
 */
package nc.vo.bd.b06;

import nc.vo.pub.SuperVO;

public class PsndocVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	/** Also read as a field: kept equal to the attribute. */
	public String pk_psnbasdoc;

	@Override
	public void setAttributeValue(String name, Object value) {
		super.setAttributeValue(name, value);
		if ("pk_psnbasdoc".equalsIgnoreCase(name))
			pk_psnbasdoc = value == null ? null : value.toString();
	}

	public String getPk_psnbasdoc() {
		return getString("pk_psnbasdoc");
	}

	@Override
	public String getTableName() {
		return "bd_psndoc";
	}

	@Override
	public String getPKFieldName() {
		return "pk_psndoc";
	}

	public String getPk_psndoc() {
		return getString("pk_psndoc");
	}

	public void setPk_psndoc(String pk_psndoc) {
		setAttributeValue("pk_psndoc", pk_psndoc);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public String getPsncode() {
		return getString("psncode");
	}

	public void setPsncode(String psncode) {
		setAttributeValue("psncode", psncode);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getPk_deptdoc() {
		return getString("pk_deptdoc");
	}

	public void setPk_deptdoc(String pk_deptdoc) {
		setAttributeValue("pk_deptdoc", pk_deptdoc);
	}
}
