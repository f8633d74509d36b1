/*
 * Stand-in for the ERP host's job service.
 */
package nc.itf.hr.jf;

import nc.vo.om.om_005.JobAndDesc;
import nc.vo.om.om_005.JobVO;
import nc.vo.pub.BusinessException;

public interface IJob {

	JobVO[] getChildJOb(String pkJob) throws BusinessException;

	JobAndDesc[] queryAllJobAndDesc(String pkCorp, String pkDeptdoc, boolean isCanceled, String condition)
			throws BusinessException;
}
