/*
 * Stand-in for the ERP host's job with its description: only the members called.
 */
package nc.vo.om.om_005;

public class JobAndDesc {

	private final JobVO jobVO;

	public JobAndDesc(JobVO jobVO) {
		this.jobVO = jobVO;
	}

	public JobVO getJobVO() {
		return jobVO;
	}
}
