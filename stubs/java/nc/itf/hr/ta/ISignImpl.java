/*
 * Stand-in for the ERP host's card-signing bill service: tbm_signh and tbm_signb, and the
 * approved signings of a person.
 */
package nc.itf.hr.ta;

import java.util.List;
import nc.vo.hr.tools.pub.StringPiecer;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.pub001.TimedataVO;
import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_008.SignbVO;
import nc.vo.tbm.tbm_008.SignhVO;

public class ISignImpl implements ISign {

	public void removeSignh(String pkSignh) throws BusinessException {
		TaStore.deleteBill((SignhVO) TaStore.dao().retrieveByPK(SignhVO.class, pkSignh), new SignbVO());
	}

	public String addSignh(SignhVO head) throws BusinessException {
		return (String) TaStore.insertBill(head, head.getSignbVOs())[0];
	}

	public void editSignh(SignhVO head) throws BusinessException {
		TaStore.updateBill(head, head.getSignbVOs());
	}

	public SignbVO[] getAllSignb(String pkSignh) throws BusinessException {
		return TaStore.rows(SignbVO.class, pkSignh, "signdatetime").toArray(new SignbVO[0]);
	}

	public SignhVO getSignBillBySignTime(String pkCorp, String pkPsndoc, UFDateTime time) throws BusinessException {
		List<SignhVO> list = TaStore.select(SignhVO.class, "select h.* from tbm_signh h where h.pk_corp = ? and h.approvestatus <> 0"
				+ " and exists (select 1 from tbm_signb b where b.pk_signh = h.pk_signh and b.pk_psndoc = ? and b.signdatetime = ?)",
				pkCorp, pkPsndoc, time.toString());
		return list.isEmpty() ? null : list.get(0);
	}

	public SignbVO[] getSignbDataByWhere(String pkCorp, String[] pkPsndocs, String begin, String end, String where)
			throws BusinessException {
		return TaStore.select(SignbVO.class, "select b.* from tbm_signb b join tbm_signh h on h.pk_signh = b.pk_signh where"
				+ " h.pk_corp = ? and h.approvestatus = 1 and b.pk_psndoc in (" + StringPiecer.getDefaultPiecesTogether(pkPsndocs)
				+ ") and b.signdate between ? and ? order by b.signdatetime", pkCorp, begin, end).toArray(new SignbVO[0]);
	}

	public SignbVO[] queryPsnSignDataDetail(TimedataVO day) throws BusinessException {
		return TaStore.select(SignbVO.class, "select b.* from tbm_signb b join tbm_signh h on h.pk_signh = b.pk_signh where"
				+ " h.approvestatus = 1 and b.pk_psndoc = ? and b.signdate = ? order by b.signdatetime", day.getPk_psndoc(),
				day.getCalendar().toString()).toArray(new SignbVO[0]);
	}
}
