/*
 * Adds a display string of subordinate jobs to the current record of the jobInfo dataset when a
 * pkJob request parameter is present. Without pkJob only the parent load runs. Datasets with other
 * ids are not loaded by this override at all.
 */
package nc.bs.hrss.jf;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewDataset;

import nc.itf.hr.jf.ORGDelegator;
import nc.vo.om.om_005.JobVO;
import nc.vo.pub.BusinessException;

import org.marmot.nc.view.NcViewModel;

/**
 * 岗位信息查询基础模型
 * 
 */
public class JobInfoBaseViewModel extends NcViewModel  {

	/**
	 * 装载基础数据模型的DataSet数据
	 */
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		if ("jobInfo".equals(dataset.getId())) {

			// 岗位ID
			String pkJob = DoradoContext.getContext().getParameter("pkJob");

			if (pkJob == null) {
				super.doLoadData(dataset);
				return;
			}

			super.doLoadData(dataset);

			if (dataset == null)
				return;

			Record record = dataset.getCurrent();
			if (record == null)
				return;

			record.setString("junior",getJuniorName(pkJob));
		}
	}

	/**
	 * 查询下属岗位
	 * @param pk_om_job  岗位主键
	 * @return   下属岗位
	 * @throws BusinessException
	 */
	public String getJuniorName(String pk_om_job) throws BusinessException {
		// The builder starts with a space, and each child is appended as "[code name]," before the
		// final comma is removed. For example, two children give " [J01 Clerk],[J02 Lead]", and no
		// children give a single space.
		StringBuilder strBuilder = new StringBuilder(" ");
		JobVO[] junJobs = ORGDelegator.getIJob().getChildJOb(pk_om_job);
		for (JobVO junJob : junJobs) {
			strBuilder.append("[").append(junJob.getJobcode()).append(" ").append(junJob.getJobname())
					.append("]").append(",");
		}
		
		if (strBuilder.indexOf(",") != -1) {
			strBuilder.deleteCharAt(strBuilder.lastIndexOf(","));
		}
		
		return strBuilder.toString();
	}

}
