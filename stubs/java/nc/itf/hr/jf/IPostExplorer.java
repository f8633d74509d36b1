/*
 * Stand-in for the ERP host's post explorer service.
 */
package nc.itf.hr.jf;

import nc.vo.om.om_010.PostInfoVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;

public interface IPostExplorer {

	PostInfoVO[] queryPostInfo(String pkCorp, String pkPost, UFDate date) throws BusinessException;

	PostInfoVO[] queryEverPostInfo(String pkCorp, String pkPost, UFDate date) throws BusinessException;
}
