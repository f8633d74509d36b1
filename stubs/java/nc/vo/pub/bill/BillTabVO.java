/*
 * Stand-in for the ERP host's bill template tab (pub_billtemplet_t): a tab of the head (pos 0)
 * or a body table (pos 1).
 */
package nc.vo.pub.bill;

import nc.vo.pub.SuperVO;

public class BillTabVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pub_billtemplet_t";
	}

	public String getTabcode() {
		return getString("tabcode");
	}

	public Integer getPos() {
		Integer v = getInteger("pos");
		return v == null ? Integer.valueOf(0) : v;
	}
}
