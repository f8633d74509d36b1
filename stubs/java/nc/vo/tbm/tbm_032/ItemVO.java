/*
 * Stand-in for the ERP host's value object of tbm_item (month report items): only the members called.
 */
package nc.vo.tbm.tbm_032;

import nc.vo.pub.SuperVO;

public class ItemVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_item";
	}

	@Override
	public String getPKFieldName() {
		return "pk_tbm_item";
	}

	public String getPk_tbm_item() {
		return getString("pk_tbm_item");
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getItem_db_code() {
		return getString("item_db_code");
	}

	public String getItem_name() {
		return getString("item_name");
	}

	public Integer getData_type() {
		return getInteger("data_type");
	}

	public void setData_type(Integer data_type) {
		setAttributeValue("data_type", data_type);
	}
}
