/*
 * Stand-in for the ERP host's score input service: the scores of a document (pe_score, named sco in
 * the condition, with the examinee's department dept) whose result status has reached the given
 * state, with the names of the document, period, examinee and department.
 */
package nc.itf.pe.pe_004_04;

import nc.impl.pe.PeDB;
import nc.vo.pe.pe_004_04.ScoreVOExt;
import nc.vo.pub.BusinessException;

public class IScoreInputServiceImpl implements IScoreInputService {

	public static final String SCORES = "select sco.*, doc.doc_name, per.period_name, p.psnname, dept.deptname from pe_score sco"
			+ " join pe_document doc on doc.pk_pe_doc = sco.pk_pe_doc left join pe_period per on per.pk_period = doc.pk_period"
			+ " join bd_psndoc p on p.pk_psndoc = sco.pk_examinee left join bd_deptdoc dept on dept.pk_deptdoc = p.pk_deptdoc";

	public ScoreVOExt[] findScoresByDoc(String pkDoc, int applyObj, int state, String condition) throws BusinessException {
		return PeDB.vos(ScoreVOExt.class, SCORES + " where sco.pk_pe_doc = ? and doc.apply_obj = ? and sco.result_status >= ?"
				+ " and " + condition + " order by p.psncode", pkDoc, applyObj, state);
	}
}
