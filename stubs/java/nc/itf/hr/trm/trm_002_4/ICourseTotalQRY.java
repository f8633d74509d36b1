/*
 * Stand-in for the ERP host's course statistics query.
 */
package nc.itf.hr.trm.trm_002_4;

import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_002_4.CourseTotalVO;

public interface ICourseTotalQRY {

	CourseTotalVO[] queryCourseTotalByCond(String pkCorp, String condition) throws BusinessException;
}
