/*
 * Stand-in for the ERP host's value object of tbm_awayb (business-trip bill rows): only the members called.
 */
package nc.vo.tbm.tbm_015;

import nc.vo.tbm.pub.TbmBillRowVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFTime;

public class AwaybVO extends TbmBillRowVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_awayb";
	}

	@Override
	public String getPKFieldName() {
		return "pk_away_b";
	}

	@Override
	public String getParentPKFieldName() {
		return "pk_away_h";
	}

	public String getPk_away_b() {
		return getString("pk_away_b");
	}

	public String getPk_away_h() {
		return getString("pk_away_h");
	}

	public void setPk_away_h(String pk_away_h) {
		setAttributeValue("pk_away_h", pk_away_h);
	}

	public UFDate getAwaybeginday() {
		return getUFDate("awaybeginday");
	}

	public void setAwaybeginday(UFDate awaybeginday) {
		setAttributeValue("awaybeginday", awaybeginday);
	}

	public UFTime getAwaybegintime() {
		return getUFTime("awaybegintime");
	}

	public void setAwaybegintime(UFTime awaybegintime) {
		setAttributeValue("awaybegintime", awaybegintime);
	}

	public UFDate getAwayendday() {
		return getUFDate("awayendday");
	}

	public void setAwayendday(UFDate awayendday) {
		setAttributeValue("awayendday", awayendday);
	}

	public UFTime getAwayendtime() {
		return getUFTime("awayendtime");
	}

	public void setAwayendtime(UFTime awayendtime) {
		setAttributeValue("awayendtime", awayendtime);
	}

	public String getKaoqinItemPk() {
		return getString("kaoqinitempk");
	}

	public void setKaoqinItemPk(String kaoqinItemPk) {
		setAttributeValue("kaoqinitempk", kaoqinItemPk);
	}

	public Integer getAwaypsnorder() {
		return getInteger("awaypsnorder");
	}

	public void setAwaypsnorder(Integer awaypsnorder) {
		setAttributeValue("awaypsnorder", awaypsnorder);
	}

	public String getPk_agentpsn() {
		return getString("pk_agentpsn");
	}

	public void setPk_agentpsn(String pk_agentpsn) {
		setAttributeValue("pk_agentpsn", pk_agentpsn);
	}

	public String getRemark() {
		return getString("remark");
	}

	public void setRemark(String remark) {
		setAttributeValue("remark", remark);
	}
}
