/*
 * Stand-in for the ERP host's course statistics query: the requirement lines of the corp that
 * meet the condition (on trm_dept_req), summed by training item.
 */
package nc.itf.hr.trm.trm_002_4;

import nc.itf.hr.trm.pub.TrmStore;
import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_002_4.CourseTotalVO;

public class ICourseTotalQRYImpl implements ICourseTotalQRY {

	public CourseTotalVO[] queryCourseTotalByCond(String pkCorp, String condition) throws BusinessException {
		return TrmStore.select(CourseTotalVO.class, "select d.trm_act_name, count(*) as line_num,"
				+ " sum(d.budget_psn_num) as psn_num from trm_dept_req_dt d join trm_dept_req"
				+ " on trm_dept_req.pk_trm_dept_req = d.pk_trm_dept_req where trm_dept_req.pk_corp = ? and "
				+ condition + " group by d.trm_act_name order by d.trm_act_name", pkCorp).toArray(new CourseTotalVO[0]);
	}
}
