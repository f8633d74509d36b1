package nc.bs.hrss.rm;

import com.bstek.dorado.data.ParameterSet;

import nc.bs.framework.common.NCLocator;
import nc.itf.hr.comp.IAttachment;

import org.marmot.nc.view.NcViewModel;

/**
 * 招聘管理系统附件显示
 */
public class RmAttachViewModel extends NcViewModel {
	public void delete(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		IAttachment attachment = (IAttachment) NCLocator.getInstance().lookup(IAttachment.class.getName());
		String strPkAttachment = parameters.getString("PK_ATTACHMENT");
		attachment.deleteAttachment(strPkAttachment);
	}
}
