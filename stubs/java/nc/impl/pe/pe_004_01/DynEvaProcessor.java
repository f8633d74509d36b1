/*
 * Stand-in for the ERP host's dynamic evaluator processor: the evaluators a dynamic class gives
 * an examinee. Class 1: the head of the examinee's department; class 2: the examinee's colleagues
 * in that department; ordered by person code.
 */
package nc.impl.pe.pe_004_01;

import nc.impl.pe.PeDB;
import nc.vo.pe.pe_004_01.EvaClassPsnVO;
import nc.vo.pub.BusinessException;

public class DynEvaProcessor {

	private boolean started;

	public void startProcess() {
		started = true;
	}

	public void stopProcess() {
		started = false;
	}

	public EvaClassPsnVO[] queryEvaClassPsn(String pkExaminee, int dynClass, String pkPeEvaclass, String pkClsDocdef)
			throws BusinessException {
		if (!started)
			throw new BusinessException("DynEvaProcessor not started");
		String join = dynClass == 1 ? " join bd_deptdoc d on d.pk_psndoc = p.pk_psndoc and d.pk_deptdoc = x.pk_deptdoc"
				: " join bd_psndoc y on y.pk_psndoc = p.pk_psndoc and y.pk_deptdoc = x.pk_deptdoc";
		return PeDB.vos(EvaClassPsnVO.class, "select distinct p.pk_psndoc pk_obj, p.pk_psnbasdoc pk_objbasdoc,"
				+ " p.pk_corp, ? pk_pe_evaclass, ? pk_cls_docdef, p.psncode from bd_psndoc p, bd_psndoc x" + join
				+ " where x.pk_psndoc = ? and p.pk_psndoc <> x.pk_psndoc order by p.psncode", pkPeEvaclass,
				pkClsDocdef, pkExaminee);
	}
}
