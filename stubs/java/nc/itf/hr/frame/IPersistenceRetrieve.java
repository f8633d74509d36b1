/*
 * Stand-in for the ERP host's generic read service: value objects from their tables by their
 * table name, primary key and parent key. The data source name is not used: there is one database.
 */
package nc.itf.hr.frame;

import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public interface IPersistenceRetrieve {

	/** The value objects whose rows meet the where clause (an array of the class). */
	<T extends SuperVO> T[] retrieveByClause(String dsName, Class<?> clazz, String whereClause) throws BusinessException;

	/** The value object of a primary key, or null. */
	<T extends SuperVO> T retrieveByPk(String dsName, Class<?> clazz, String pk) throws BusinessException;

	/** The value object of a primary key with only the given fields (all when null), or null. */
	<T extends SuperVO> T retrieveByPk(Class<?> clazz, String pk, String[] fields) throws BusinessException;

	/** The bills whose heads meet the where clause, each with its body rows by the body foreign keys. */
	HRAggVO[] queryByHeadClause(Class<?> headClass, Class<?>[] bodyClasses, String[] bodyTableCodes,
			String[] bodyFKs, String whereClause) throws BusinessException;

	/** The bill of a head primary key with its body rows (narrowed by the body condition), or null. */
	HRAggVO queryByHeadPk(String dsName, String pk, Class<?> headClass, Class<?>[] bodyClasses,
			String[] bodyTableCodes, String[] bodyFKs, String bodyCondition) throws BusinessException;
}
