/*
 * Deletes an attachment named by the PK_ATTACHMENT parameter, but only after loading its record
 * and checking that its pk_object equals the person key held in the session.
 */
package nc.bs.hrss.rm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.pub.RmConstEnum;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.comp.IAttachment;
import nc.itf.hr.pub.PubDelegator;
import nc.vo.hr.comp.attachment.AttachmentVO;
import nc.vo.pub.BusinessException;

import org.marmot.nc.view.NcViewModel;

/**
 * 招聘管理系统附件显示
 */
public class RmAttachViewModel extends NcViewModel {
	public void delete(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		IAttachment attachment = (IAttachment) NCLocator.getInstance().lookup(IAttachment.class.getName());
		String strPkAttachment = parameters.getString("PK_ATTACHMENT");
		// 只能删除自己的附件
		AttachmentVO attachmentVO = (AttachmentVO) PubDelegator.getIPersistenceRetrieve().retrieveByPk(null,
				AttachmentVO.class, strPkAttachment);
		// A missing record and one linked to another person are both refused with the same
		// message, and nothing is deleted in either case.
		if (null == attachmentVO
				|| !attachmentVO.getPk_object().equals(DoradoContext.getContext().getAttribute(RmConstEnum.RM_PK_PSN)))
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_rm","HRSS-RM-000126"));
		attachment.deleteAttachment(strPkAttachment);
	}
}
