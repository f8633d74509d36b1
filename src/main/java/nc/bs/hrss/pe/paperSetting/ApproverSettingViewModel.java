/*
 * Saves the approver setting page. When the current dsAprGroup record exists with state 1, its
 * PK_PE_APRGROUP key is copied into the current dsExaPaper record, which also gets APR_MODE 3, and
 * into the changed dsApprover records; the inherited doUpdateData then writes the datasets.
 */
package nc.bs.hrss.pe.paperSetting;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.data.ViewDataset;

import org.marmot.nc.view.NcViewModel;

public class ApproverSettingViewModel extends NcViewModel {

	/**
	 * 添加审批人设置的功能
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void save(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// 将dsAprGroup中的主键值设置到dsApprover中
		ViewDataset dsAprGroup = (ViewDataset)this.getDataset("dsAprGroup");
		// 检查dsAprGroup当前记录的状态
		if(dsAprGroup.getCurrent() != null && dsAprGroup.getCurrent().getState() == 1)
		{
			
			ViewDataset dsApprover = (ViewDataset)this.getDataset("dsApprover");
			ViewDataset dsExaPaper = (ViewDataset)this.getDataset("dsExaPaper");
			String pkAprGroup = dsAprGroup.getString("PK_PE_APRGROUP");
			//将审批组id设置到问卷的当前记录中
			if(dsExaPaper.getCurrent() != null)
			{
				dsExaPaper.setString("PK_REL_APR", pkAprGroup);
				dsExaPaper.setInt("APR_MODE", 3);
			}
	
			RecordIterator ri = dsApprover.recordIterator();
			// Only changed approver records get the group key; unchanged rows stay as loaded.
			ri.setVisibility("changed");
			while(ri.hasNext())
	        {
	            Record record = ri.nextRecord();
	            record.setString("PK_PE_APRGROUP", pkAprGroup);
	        }
			    
		}
		// Runs whether or not the branch above was taken, after the keys are stamped, so they are
		// part of the update.
		super.doUpdateData(parameters, outParameters);
		
	}

}
