/*
 * Stand-in for the ERP host's notice service.
 */
package nc.itf.hr.tools;

import nc.vo.hr.tools.notice.NoticeclassItemVO;
import nc.vo.pub.BusinessException;

public interface INoticeclass {

	NoticeclassItemVO[] queryDistributedTemplates(String templateId, String pkCorp, boolean enabledOnly)
			throws BusinessException;

	void sendNotice_RequiresNew(NoticeclassItemVO notice, String pkCorp, boolean toDo) throws BusinessException;

	/** The same, with the way of sending (every way goes to the outbox here). */
	void sendNotice_RequiresNew(NoticeclassItemVO notice, String pkCorp, boolean toDo, int sendType)
			throws BusinessException;
}
