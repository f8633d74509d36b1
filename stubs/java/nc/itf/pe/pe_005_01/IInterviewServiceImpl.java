/*
 * Stand-in for the ERP host's appraisal interview service: the interviews (pe_com_interview) of a
 * document, or of all documents when none is given, with the examinee's and the interviewer's
 * names; the condition names the table pe_com_interview and may end with its order.
 */
package nc.itf.pe.pe_005_01;

import nc.impl.pe.PeDB;
import nc.vo.pe.pe_005_01.ComInterviewVOExt;
import nc.vo.pub.BusinessException;

public class IInterviewServiceImpl implements IInterviewService {

	public ComInterviewVOExt[] findInterviewHR(String pkDoc, int applyObj, String condition) throws BusinessException {
		String sql = "select pe_com_interview.*, e.psnname, v.psnname interviewer, d.doc_name from pe_com_interview"
				+ " left join bd_psndoc e on e.pk_psndoc = pe_com_interview.pk_examinee"
				+ " left join bd_psndoc v on v.pk_psndoc = pe_com_interview.pk_presider"
				+ " left join pe_document d on d.pk_pe_doc = pe_com_interview.pk_pe_doc where ";
		return pkDoc == null || pkDoc.length() == 0 ? PeDB.vos(ComInterviewVOExt.class, sql + condition)
				: PeDB.vos(ComInterviewVOExt.class, sql + "pe_com_interview.pk_pe_doc = ? and " + condition, pkDoc);
	}
}
