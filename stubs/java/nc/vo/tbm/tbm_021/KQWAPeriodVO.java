/*
 * Stand-in for the ERP host's value object of a person's month report: the person, the values by
 * item key (and psncode, psnname, pk_deptdoc, deptname, year, month), and the work by shift type.
 */
package nc.vo.tbm.tbm_021;

import java.util.HashMap;
import java.util.Map;

import nc.vo.tbm.tbm_026.MonthworkVO;

public class KQWAPeriodVO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String pkPsn;
	private final Map<String, Object> values = new HashMap<String, Object>();
	private MonthworkVO[] workVOs;

	public String getPKPsn() {
		return pkPsn;
	}

	public void setPKPsn(String pkPsn) {
		this.pkPsn = pkPsn;
	}

	public Map<String, Object> gethtbValue() {
		return values;
	}

	public MonthworkVO[] getWorkVOs() {
		return workVOs;
	}

	public void setWorkVOs(MonthworkVO[] workVOs) {
		this.workVOs = workVOs;
	}
}
