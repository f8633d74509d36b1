/*
 * Stand-in for the ERP host's value object of tbm_awayh (business-trip bill head): only the members called.
 */
package nc.vo.tbm.tbm_015;

import nc.vo.tbm.pub.TbmBillHeadVO;

public class AwayhVO extends TbmBillHeadVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_awayh";
	}

	@Override
	public String getPKFieldName() {
		return "pk_away_h";
	}

	public String getPk_away_h() {
		return getString("pk_away_h");
	}

	public void setPk_away_h(String pk_away_h) {
		setAttributeValue("pk_away_h", pk_away_h);
	}

	public String getAwayid() {
		return getString("awayid");
	}

	public String getAwaytype() {
		return getString("awaytype");
	}

}
