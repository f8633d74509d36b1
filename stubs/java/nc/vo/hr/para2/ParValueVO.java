/*
 * Stand-in for the ERP host's value object ParValueVO (table hr_par_value): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.hr.para2;

public class ParValueVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "hr_par_value";
	}

	@Override
	public String getPKFieldName() {
		return "pk_par_value";
	}

	public String getPk_par_value() {
		return getString("pk_par_value");
	}

	public void setPk_par_value(String pk_par_value) {
		setAttributeValue("pk_par_value", pk_par_value);
	}

	public String getPar_code() {
		return getString("par_code");
	}

	public void setPar_code(String par_code) {
		setAttributeValue("par_code", par_code);
	}

	public String getUse_obj() {
		return getString("use_obj");
	}

	public void setUse_obj(String use_obj) {
		setAttributeValue("use_obj", use_obj);
	}

	public String getPar_value() {
		return getString("par_value");
	}

	public void setPar_value(String par_value) {
		setAttributeValue("par_value", par_value);
	}
}
