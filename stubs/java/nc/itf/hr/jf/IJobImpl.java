/*
 * Stand-in for the ERP host's job service over om_job: the jobs under a job, and the jobs of a corp
 * (of a department when given; cancelled ones only when asked) that meet a condition on om_job.
 */
package nc.itf.hr.jf;

import java.util.ArrayList;
import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.vo.om.om_005.JobAndDesc;
import nc.vo.om.om_005.JobVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public class IJobImpl implements IJob {

	public JobVO[] getChildJOb(String pkJob) throws BusinessException {
		return new BaseDAO().query(JobVO.class, "pk_fatherjob = ? order by jobcode", pkJob).toArray(new JobVO[0]);
	}

	public JobAndDesc[] queryAllJobAndDesc(String pkCorp, String pkDeptdoc, boolean isCanceled, String condition)
			throws BusinessException {
		List<Object> values = new ArrayList<Object>();
		values.add(pkCorp);
		String where = "pk_corp = ?" + (isCanceled ? "" : " and iscanceled = 'N'");
		if (pkDeptdoc != null) {
			where += " and pk_deptdoc = ?";
			values.add(pkDeptdoc);
		}
		if (condition != null)
			where += " and pk_om_job in (select om_job.pk_om_job from om_job where " + condition + ")";
		List<JobAndDesc> list = new ArrayList<JobAndDesc>();
		for (SuperVO vo : new BaseDAO().query(JobVO.class, where + " order by jobcode", values.toArray()))
			list.add(new JobAndDesc((JobVO) vo));
		return list.toArray(new JobAndDesc[0]);
	}
}
