/*
 * Stand-in for the ERP host's training activity query and sign-up check service, on trm_act and
 * trm_billpsndoc. A refusal's message is a language resource id.
 */
package nc.itf.hr.trm.trm_004_1;

import java.util.ArrayList;
import java.util.List;

import nc.hr.utils.ResHelper;
import nc.itf.hr.trm.pub.TrmStore;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.trm.trm_004_1.ActExtAggVO;
import nc.vo.trm.trm_004_1.ActVO;
import nc.vo.trm.trm_004_1.PsndocVO;
import nc.vo.trm.trm_004_1.SignUpCheckMsg;

public class IActQRYImpl implements IActQRY {

	/**
	 * Refuses a sign-up to an activity that is not published, outside its sign-up days, that the
	 * person has already signed up to, or that has no room left.
	 */
	public void checkSignUp(String pkTrmAct, String pkPsndoc) throws BusinessException {
		List<ActVO> acts = TrmStore.query(ActVO.class, "pk_trm_act = ? and act_state in (1, 5)", pkTrmAct);
		if (acts.isEmpty())
			throw new BusinessException(ResHelper.getString("trm_004_1", "UPPtrm-signup-notpublished"));
		ActVO act = acts.get(0);
		String today = new UFDate(System.currentTimeMillis()).toString();
		String begin = (String) act.getAttributeValue("snup_begindt");
		String end = (String) act.getAttributeValue("snup_enddt");
		if ((begin != null && today.compareTo(begin) < 0) || (end != null && today.compareTo(end) > 0))
			throw new BusinessException(ResHelper.getString("trm_004_1", "UPPtrm-signup-closed"));
		if (((Number) TrmStore.value("select count(*) from trm_billpsndoc where pk_trm_act = ? and pk_psndoc = ?",
				pkTrmAct, pkPsndoc)).intValue() > 0)
			throw new BusinessException(ResHelper.getString("trm_004_1", "UPPtrm-signup-twice"));
		String full = roomLeft(act, 1, null);
		if (full != null)
			throw new BusinessException(full);
	}

	/** The message when the activity has no room for so many more persons, else null. */
	private static String roomLeft(ActVO act, int more, List<String> notCounted) throws BusinessException {
		Object planned = act.getAttributeValue("plan_tr_personnum");
		if (planned == null)
			return null;
		String sql = "select count(*) from trm_billpsndoc where pk_trm_act = ? and apprflag in (1, 2)";
		List<Object> values = new ArrayList<Object>();
		values.add(act.getPrimaryKey());
		if (notCounted != null)
			for (String pk : notCounted) {
				sql += " and pk_trm_billpsndoc <> ?";
				values.add(pk);
			}
		int taken = ((Number) TrmStore.value(sql, values.toArray())).intValue();
		return taken + more > ((Number) planned).intValue() ? ResHelper.getString("trm_004_1", "UPPtrm-signup-full")
				: null;
	}

	/** The activities (published or approved) that meet the condition, of the corp when one is given. */
	public ActExtAggVO[] queryMngPsnApproveAct(String pkCorp, String condition, String pkUser)
			throws BusinessException {
		String where = "act_state in (1, 5) and (" + condition + ")";
		List<ActVO> acts = pkCorp == null ? TrmStore.query(ActVO.class, where)
				: TrmStore.query(ActVO.class, where + " and (pk_corp = ? or act_state = 5)", pkCorp);
		return IActImpl.aggregates(acts);
	}

	/** Checks that the activity has room for the persons to approve. */
	public SignUpCheckMsg checkDocPsn(PsndocVO[] psns, String pkTrmAct) throws BusinessException {
		SignUpCheckMsg msg = new SignUpCheckMsg();
		List<ActVO> acts = TrmStore.query(ActVO.class, "pk_trm_act = ?", pkTrmAct);
		List<String> pks = new ArrayList<String>();
		for (PsndocVO psn : psns)
			pks.add(psn.getPrimaryKey());
		String full = acts.isEmpty() ? null : roomLeft(acts.get(0), psns.length, pks);
		if (full != null)
			msg.addErrMsg(full);
		return msg;
	}

	/** The persons whose sign-up is not in trm_billpsndoc. */
	public PsndocVO[] findNotExistPsnSignUp(PsndocVO[] psns) throws BusinessException {
		List<PsndocVO> list = new ArrayList<PsndocVO>();
		for (PsndocVO psn : psns)
			if (TrmStore.query(PsndocVO.class, "pk_trm_billpsndoc = ?", psn.getPrimaryKey()).isEmpty())
				list.add(psn);
		return list.toArray(new PsndocVO[0]);
	}
}
