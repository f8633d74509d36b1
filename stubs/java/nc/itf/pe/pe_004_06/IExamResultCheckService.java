/*
 * Stand-in for the ERP host's result check (approval) service.
 */
package nc.itf.pe.pe_004_06;

import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.pe.pe_003_01.DocumentVOExt;
import nc.vo.pe.pe_004_01.ScoreVO;
import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pe.pe_004_06.ScoAprindiVO;
import nc.vo.pe.pe_004_11.StatisticPubVO;
import nc.vo.pe.pe_interface.ReturnObject;
import nc.vo.pub.BusinessException;

public interface IExamResultCheckService {

	ScoAprVO[] getScoAprVOArrayByWhereSql(String ds, String pkAprBasdoc, int applyObj, String condition)
			throws BusinessException;

	int getExamCountByDocPKAndAprBasPK(String pkDoc, String pkAprBasdoc) throws BusinessException;

	int getUnAprExamCountByDocPKAndAprBasPK(String pkDoc, String pkAprBasdoc) throws BusinessException;

	ReturnObject[] approve(ScoAprVO[] aprs) throws BusinessException;

	ReturnObject[] unApprove(ScoAprVO[] aprs) throws BusinessException;

	StatisticPubVO distStatForApprover(ScoAprVO[] aprs) throws BusinessException;

	ScoreVO[] queryScoreVOsByGatherDoc(DocumentVOExt doc, String pkExaminee) throws BusinessException;

	ScoAprVO saveIndi(String pkDoc, ScoAprindiVO[] indis, int applyObj, FuncParser parser) throws BusinessException;
}
