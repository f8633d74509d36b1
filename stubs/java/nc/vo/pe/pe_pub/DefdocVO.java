/*
 * Stand-in for the ERP host's value object DefdocVO (table bd_defdoc): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_pub;

public class DefdocVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "bd_defdoc";
	}

	@Override
	public String getPKFieldName() {
		return "pk_defdoc";
	}

	public String getPk_defdoc() {
		return getString("pk_defdoc");
	}

	public void setPk_defdoc(String pk_defdoc) {
		setAttributeValue("pk_defdoc", pk_defdoc);
	}

	public String getDoccode() {
		return getString("doccode");
	}

	public void setDoccode(String doccode) {
		setAttributeValue("doccode", doccode);
	}

	public String getDocname() {
		return getString("docname");
	}

	public void setDocname(String docname) {
		setAttributeValue("docname", docname);
	}
}
