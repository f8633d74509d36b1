/*
 * Stand-in for the ERP host's examinee setting service: the forced distribution of grades.
 */
package nc.itf.pe.pe_003_02;

import java.util.ArrayList;
import java.util.Map;

import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.pe.pe_003_02.DocExaGrpDistVO;
import nc.vo.pe.pe_003_02.DocExagrpVO;
import nc.vo.pe.pe_004_11.DistMonitorVO;
import nc.vo.pub.BusinessException;

public interface IEvaObjSetService {

	DistMonitorVO[] getDistMonitorInfoByGroup(String pkDoc, String pkGroup) throws BusinessException;

	DistMonitorVO[] getDistMonitorByDocPK(String pkDoc, String pkAprBasdoc) throws BusinessException;

	boolean isPassDistValidator4Apr(String pkDoc, String pkAprBasdoc, ArrayList aprs) throws BusinessException;

	void forceDistDocs(String[] pkDocs, String pkApprover, FuncParser parser) throws BusinessException;

	void forceDistGroups(String pkDoc, DocExagrpVO[] groups, Map<String, DocExaGrpDistVO[]> distInfo, String pkApprover,
			FuncParser parser) throws BusinessException;
}
