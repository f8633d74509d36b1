/*
 * Stand-in for the ERP host's appraisal paper setting service: the paper of an examinee group
 * (exa_flag 1, the group as examinee) follows its members: submitted with them, recalled alone. The
 * approval of a paper by its approver group (pe_approver, by level): pass (3) hands it to the next
 * level or approves it (apr_status 4), reject (5) gives it back to the examinee (apr_status 3),
 * unapprove (4) takes it back to the last approver; each act leaves a workflow note.
 */
package nc.itf.pe.pe_003_05;

import nc.impl.pe.PeDB;
import nc.itf.hr.pub.PubDelegator;
import nc.vo.pe.pe_003_05.ExaPaperExtVO;
import nc.vo.pe.pe_pub.ApproverVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

public class IRelSetServiceImpl implements IRelSetService {

	public void updateGrp2Commit(String pkDoc, String pkExaGroup) throws BusinessException {
		PeDB.update("update pe_exa_paper set rel_definish = 'Y', rel_finish_time = ? where exa_flag = 1"
				+ " and pk_pe_doc = ? and pk_examinee = ?", new nc.vo.pub.lang.UFDateTime(System.currentTimeMillis())
				.toString(), pkDoc, pkExaGroup);
	}

	public void updateGrp2Callback(String pkGroupExaPaper) throws BusinessException {
		PeDB.update("update pe_exa_paper set rel_definish = 'N', rel_finish_time = null where pk_pe_exapaper = ?",
				pkGroupExaPaper);
	}

	public SuperVO[] saveForAct4Web(ExaPaperExtVO[] papers, String[] fields, boolean notes, int operType, String aprNote)
			throws BusinessException {
		String now = new UFDateTime(System.currentTimeMillis()).toString();
		for (ExaPaperExtVO p : papers) {
			ApproverVO[] levels = PeDB.vos(ApproverVO.class,
					"select * from pe_approver where pk_pe_aprgroup = ? order by apr_level", p.getPk_rel_apr());
			int cur = level(levels, operType == 4 ? p.getPk_last_apr() : p.getPk_curr_apr());
			if (operType == 3) {
				p.setPk_last_apr(p.getPk_curr_apr());
				p.setPk_curr_apr(cur + 1 < levels.length ? levels[cur + 1].getPk_spe_approver() : null);
				p.setApr_status(cur + 1 < levels.length ? 2 : 4);
			} else if (operType == 5) {
				p.setPk_last_apr(p.getPk_curr_apr());
				p.setPk_curr_apr(null);
				p.setApr_status(3);
				p.setRel_definish("N");
				p.setRel_finish_time(null);
			} else {
				p.setPk_curr_apr(p.getPk_last_apr());
				p.setPk_last_apr(cur > 0 ? levels[cur - 1].getPk_spe_approver() : null);
				p.setApr_status(cur > 0 ? 2 : 1);
			}
			p.setApr_status_time(now);
			p.setApr_desc(aprNote);
			PubDelegator.getIPersistenceUpdate().updateVO(null, p, fields, null);
			if (notes)
				PeDB.update("insert into pe_workflow_note (pk_pe_wfn, wfn_class, wfn_busi_pk, exec_psnbasdoc, pk_apr_psnbasdoc,"
						+ " apr_result, apr_note, apr_time) values (?, 1, ?, (select pk_psnbasdoc from bd_psndoc where pk_psndoc = ?),"
						+ " (select pk_psnbasdoc from bd_psndoc where pk_psndoc = ?), ?, ?, ?)",
						noteKey(), p.getPk_pe_exapaper(), p.getPk_examinee(), p.getPk_last_apr(), operType, aprNote, now);
		}
		return papers;
	}

	private static int level(ApproverVO[] levels, String approver) {
		for (int i = 0; i < levels.length; i++)
			if (levels[i].getPk_spe_approver().equals(approver))
				return i;
		return -1;
	}

	private static String noteKey() throws BusinessException {
		try {
			return nc.bs.uap.oid.OidGenerator.getInstance().nextOid(null);
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
