/*
 * Stand-in for the ERP host's value object of a job (om_job): only the members called.
 */
package nc.vo.om.om_005;

import nc.vo.pub.SuperVO;

public class JobVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "om_job";
	}

	@Override
	public String getPKFieldName() {
		return "pk_om_job";
	}

	public String getJobcode() {
		return getString("jobcode");
	}

	public String getJobname() {
		return getString("jobname");
	}
}
