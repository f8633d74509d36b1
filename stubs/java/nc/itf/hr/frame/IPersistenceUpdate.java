/*
 * Stand-in for the ERP host's generic write service: value objects to their tables by their table
 * name and primary key. The data source name is not used: there is one database.
 */
package nc.itf.hr.frame;

import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public interface IPersistenceUpdate {

	/** Inserts the given fields (all when null) under a new primary key, which it gives back. */
	String insertVO(String dsName, SuperVO vo, String[] fields) throws BusinessException;

	/** Inserts the given fields (all when null) under the value object's own primary key. */
	String insertVOWithPK(String dsName, SuperVO vo, String[] fields) throws BusinessException;

	String[] insertVOArray(String dsName, SuperVO[] vos, String[] fields) throws BusinessException;

	/** Updates the given fields (all when null) of the row of the primary key that meets the condition. */
	void updateVO(String dsName, SuperVO vo, String[] fields, String condition) throws BusinessException;

	void updateVOArray(String dsName, SuperVO[] vos, String[] fields, String condition) throws BusinessException;

	/** Inserts, updates or deletes each value object by its status (2 new, 1 updated, 3 deleted). */
	void updateVOArrayByStatus(String dsName, SuperVO[] vos, String[] fields) throws BusinessException;

	void deleteVOArray(String dsName, SuperVO[] vos, String condition) throws BusinessException;

	void executeSQLs(String[] sqls) throws BusinessException;

	/**
	 * Saves a bill: the head (inserted when it has no key yet, else updated), then the rows of each
	 * body table by their status, their foreign key set to the head's key. Gives the head's key.
	 */
	String saveAggVO(String dsName, HRAggVO bill, String[] headFields, String[] bodyFields) throws BusinessException;
}
