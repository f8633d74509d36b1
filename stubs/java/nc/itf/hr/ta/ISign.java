/*
 * Stand-in for the ERP host's card-signing bill service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.pub001.TimedataVO;
import nc.vo.tbm.tbm_008.SignbVO;
import nc.vo.tbm.tbm_008.SignhVO;
import nc.vo.pub.BusinessException;

public interface ISign {

	void removeSignh(String pkSignh) throws BusinessException;

	/** Saves a new bill with its rows; gives its key. */
	String addSignh(SignhVO head) throws BusinessException;

	void editSignh(SignhVO head) throws BusinessException;

	SignbVO[] getAllSignb(String pkSignh) throws BusinessException;

	/** The bill (not refused) that has a card signing of the person at the time, or null. */
	SignhVO getSignBillBySignTime(String pkCorp, String pkPsndoc, UFDateTime time) throws BusinessException;

	/** The approved card signings of the persons in the dates. */
	SignbVO[] getSignbDataByWhere(String pkCorp, String[] pkPsndocs, String begin, String end, String where) throws BusinessException;

	SignbVO[] queryPsnSignDataDetail(TimedataVO day) throws BusinessException;
}
