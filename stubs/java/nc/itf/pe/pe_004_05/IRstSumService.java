/*
 * Stand-in for the ERP host's result summing service.
 */
package nc.itf.pe.pe_004_05;

import nc.bs.hrss.pe.manageDeptResult.GatherRstVO;
import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.pe.pe_004_01.ScoreVO;
import nc.vo.pe.pe_pub.CommonVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public interface IRstSumService {

	SuperVO[] rstSum(String pkDoc, ScoreVO[] scores, FuncParser parser) throws BusinessException;

	SuperVO[] cancelRstSum(String pkDoc, ScoreVO[] scores) throws BusinessException;

	CommonVO[] baseDocFromGather(String pkDoc, String pkPsndoc, boolean unsummedOnly) throws BusinessException;

	SuperVO[] rstSumGatherDoc(GatherRstVO[] scores, String pkDoc, FuncParser parser) throws BusinessException;
}
