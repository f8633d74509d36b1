/*
 * Stand-in for the ERP host's wage class item service: the items of a class in a period, in their
 * display order, when the user has rights on the class (wa_classpower).
 */
package nc.itf.hr.wa;

import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.wa.wa_001.WaGlobalVO;
import nc.vo.wa.wa_002.ClassitemVO;

public class IClassitemImpl implements IClassitem {

	public ClassitemVO[] queryByUser(WaGlobalVO g) throws BusinessException {
		List<SuperVO> list = new BaseDAO().query(ClassitemVO.class, "classid = ? and cyear = ? and cperiod = ?"
				+ " and classid in (select pk_wa_class from wa_classpower where cuserid = ?) order by idisplayseq",
				g.getWaClassPK(), g.getWaYear(), g.getWaPeriod(), g.getCurUserid());
		return list.toArray(new ClassitemVO[0]);
	}
}
