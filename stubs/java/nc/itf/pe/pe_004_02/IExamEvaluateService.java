/*
 * Stand-in for the ERP host's evaluation service.
 */
package nc.itf.pe.pe_004_02;

import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pe.pe_004_02.ExamObjScoreVO;
import nc.vo.pe.pe_004_02.ScoEvaExtEvaInfoVO;
import nc.vo.pe.pe_004_02.ScoEvaVO;
import nc.vo.pe.pe_interface.ReturnObject;
import nc.vo.pub.BusinessException;

public interface IExamEvaluateService {

	ExamObjScoreVO[] getExamObjScoreVOArrayByPk(String ds, String[] pkScoEvas, String[] pkAppraisals,
			String[] pkTrainings) throws BusinessException;

	ScoEvaExtEvaInfoVO[] getScoEvaExtEvaInfoVOArrayByDocAndExamObj(String ds, String pkDoc, String pkExamObj,
			boolean isPsn) throws BusinessException;

	ScoEvaExtEvaInfoVO[] getScoEvaExtEvaInfoVOArrayByDocAndExamObjAndTurn(String ds, String pkDoc,
			String pkExamObj, int evaTurn, boolean isPsn) throws BusinessException;

	ScoEvaExtEvaInfoVO getScoEvaExtEvaInfoVOByExaEva(String ds, String pkDoc, String pkExamObj, String pkEva,
			boolean isPsn) throws BusinessException;

	HRAggVO[] sumIndiEvaluate(String[] pkScoEvas, int applyObj, FuncParser parser, boolean all)
			throws BusinessException;

	ScoEvaVO[] getScoEvaVOArrayByWhereSql(String ds, String pkEvaBasdoc, int applyObj, String condition)
			throws BusinessException;

	ReturnObject[] commitScoEvaVOArrayByBasPK(String pkDoc, String pkEvaBasdoc, int applyObj, ScoEvaVO[] vos)
			throws BusinessException;

	ReturnObject[] callBackScoEvaVOArrayByBasPK(String pkDoc, String pkEvaBasdoc, int applyObj, ScoEvaVO[] vos)
			throws BusinessException;
}
