/*
 * Stand-in for the ERP host's appraisal notice deliverer: the notices go to the local outbox
 * (hr_notice_outbox), one for each evaluator (a rejection) or examinee (a submission, a completed
 * check), with the
 * notice kind in place of a template.
 */
package nc.itf.pe.notice;

import java.util.Map;

import nc.impl.pe.PeDB;
import nc.vo.pe.pe_004_02.ScoEvaVO;
import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pub.BusinessException;

public class IHRNoticeDeliverImpl implements IHRNoticeDeliver {

	public void doEvaReject(String[] pkScoEvas, int applyObj, String rejectorName, boolean sync)
			throws BusinessException {
		for (String pk : pkScoEvas)
			for (Map<String, Object> row : PeDB.rows("select b.pk_psnbasdoc, b.email from pe_sco_eva e"
					+ " join bd_psnbasdoc b on b.pk_psnbasdoc = e.pk_psnbasdoc where e.pk_pe_scoeva = ?", pk))
				PeDB.update("insert into hr_notice_outbox (pk_noticeclass, receiver, email, content)"
						+ " values (?, ?, ?, ?)", "PE_EVA_REJECT", row.get("pk_psnbasdoc"), row.get("email"),
						rejectorName + ": " + pk);
	}

	public void doEvaCommit(ScoEvaVO[] scoEvas, boolean sync) throws BusinessException {
		for (ScoEvaVO vo : scoEvas)
			noticeExaminee("PE_EVA_COMMIT", vo.getPk_pe_score(), vo.getPk_pe_scoeva());
	}

	public void doEvaCompelete(ScoAprVO[] aprs, boolean sync) throws BusinessException {
		for (ScoAprVO apr : aprs)
			noticeExaminee("PE_EVA_COMPLETE", apr.getPk_pe_score(), apr.getPk_pe_score());
	}

	private static void noticeExaminee(String kind, String pkScore, String content) throws BusinessException {
		for (Map<String, Object> row : PeDB.rows("select b.pk_psnbasdoc, b.email from pe_score s"
				+ " join bd_psndoc p on p.pk_psndoc = s.pk_examinee"
				+ " join bd_psnbasdoc b on b.pk_psnbasdoc = p.pk_psnbasdoc where s.pk_pe_score = ?", pkScore))
			PeDB.update("insert into hr_notice_outbox (pk_noticeclass, receiver, email, content) values (?, ?, ?, ?)",
					kind, row.get("pk_psnbasdoc"), row.get("email"), content);
	}
}
