/*
 * Stand-in for the ERP host's value object of tbm_bclb_b (the work times of a shift type): only the members called.
 */
package nc.vo.tbm.tbm_029;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;

public class BclbItemVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_bclb_b";
	}

	@Override
	public String getPKFieldName() {
		return "pk_bclb_b";
	}

	@Override
	public String getParentPKFieldName() {
		return "pk_bclb";
	}

	public String getPk_bclb() {
		return getString("pk_bclb");
	}

	public void setPk_bclb(String pk_bclb) {
		setAttributeValue("pk_bclb", pk_bclb);
	}

	public Integer getTimeid() {
		return getInteger("timeid");
	}

	public String getKssj() {
		return getString("kssj");
	}

	public String getJssj() {
		return getString("jssj");
	}

	public Integer getWtbeginday() {
		return getInteger("wtbeginday");
	}

	public Integer getWtendday() {
		return getInteger("wtendday");
	}

	public UFBoolean getCheckinflag() {
		return getUFBoolean("checkinflag");
	}

	public UFBoolean getCheckoutflag() {
		return getUFBoolean("checkoutflag");
	}

}
