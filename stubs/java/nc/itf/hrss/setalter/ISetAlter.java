/*
 * Stand-in for the ERP host's info-set change service.
 */
package nc.itf.hrss.setalter;

import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.hrss.setalter.SetAlterVO;
import nc.vo.hrss.setalter.SetLogVO;
import nc.vo.pub.BusinessException;

public interface ISetAlter {

	HRAggVO getNoCompleteSetAlterInfo(String pkPsnbasdoc, String pkSetdict) throws BusinessException;

	void saveSetAlterInfo(SetAlterVO setAlter, SetLogVO[] setLogs) throws BusinessException;

	void deleteFreeSetAlterInfo(String pkSetdict, String pkPsnbasdoc) throws BusinessException;

	void submitSetAlterInfo(String pkSetdict, String pkPsnbasdoc) throws BusinessException;

	boolean validateSetAlter(SetAlterVO setAlter, SetLogVO[] setLogs) throws BusinessException;

	void synchronizeMainSet(String setcode, String pkPsndoc, String pkPsnbasdoc, String pkCorp) throws BusinessException;
}
