/*
 * Stand-in for the ERP host's value object of a wage class's item (wa_classitem): only the
 * members called.
 */
package nc.vo.wa.wa_002;

import nc.vo.pub.SuperVO;

public class ClassitemVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "wa_classitem";
	}

	@Override
	public String getPKFieldName() {
		return "pk_wa_classitem";
	}

	public String getVname() {
		return getString("vname");
	}

	public Integer getM_iflddecimal() {
		return getInteger("iflddecimal");
	}

	public Integer getIProperty() {
		return getInteger("iproperty");
	}

	public String getIItemID() {
		return getString("iitemid");
	}
}
