/*
 * Stand-in for the ERP host's HR bill value object: a head and its body tables, each body table
 * under its table code with the foreign key that points at the head.
 */
package nc.vo.hr.tools.pub;

import java.util.LinkedHashMap;
import java.util.Map;

import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.CircularlyAccessibleValueObject;
import nc.vo.pub.SuperVO;

public class HRAggVO extends AggregatedValueObject {

	private static final long serialVersionUID = 1L;

	/** The head table first, then the body tables. */
	private String[] tableCodes;
	/** The foreign key of each body table, in the order of the body table codes. */
	private String[] bodyTableFKs;
	private boolean hadLoadChildren;
	private final Map<String, CircularlyAccessibleValueObject[]> tableVOs = new LinkedHashMap<String, CircularlyAccessibleValueObject[]>();

	public static HRAggVO createHRAggVO(SuperVO head) {
		HRAggVO agg = new HRAggVO();
		agg.setParentVO(head);
		return agg;
	}

	public String[] getTableCodes() {
		return tableCodes;
	}

	public void setTableCodes(String[] tableCodes) {
		this.tableCodes = tableCodes;
	}

	public String[] getBodyTableFKs() {
		return bodyTableFKs;
	}

	public void setBodyTableFKs(String[] bodyTableFKs) {
		this.bodyTableFKs = bodyTableFKs;
	}

	public boolean isHadLoadChildren() {
		return hadLoadChildren;
	}

	public void setHadLoadChildren(boolean hadLoadChildren) {
		this.hadLoadChildren = hadLoadChildren;
	}

	public CircularlyAccessibleValueObject[] getTableVO(String tableCode) {
		return tableVOs.get(tableCode);
	}

	public void setTableVO(String tableCode, CircularlyAccessibleValueObject[] vos) {
		tableVOs.put(tableCode, vos);
	}
}
