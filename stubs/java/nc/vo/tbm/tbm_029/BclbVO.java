/*
 * Stand-in for the ERP host's value object of tbm_bclb (shift types): only the members called.
 */
package nc.vo.tbm.tbm_029;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDouble;

public class BclbVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_bclb";
	}

	@Override
	public String getPKFieldName() {
		return "pk_bclb";
	}

	public String getPk_bclb() {
		return getString("pk_bclb");
	}

	public void setPk_bclb(String pk_bclb) {
		setAttributeValue("pk_bclb", pk_bclb);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getLbmc() {
		return getString("lbmc");
	}

	public void setLbmc(String lbmc) {
		setAttributeValue("lbmc", lbmc);
	}

	public UFDouble getGzsj() {
		return getUFDouble("gzsj");
	}

	public void setGzsj(UFDouble gzsj) {
		setAttributeValue("gzsj", gzsj);
	}

	public UFDouble getNightgzsj() {
		return getUFDouble("nightgzsj");
	}

}
