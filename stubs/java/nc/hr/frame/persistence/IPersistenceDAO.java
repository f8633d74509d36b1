/*
 * Stand-in for the ERP host's HR persistence DAO interface.
 */
package nc.hr.frame.persistence;

import nc.itf.hr.frame.PersistenceDbException;

public interface IPersistenceDAO {

	/** The rows of a select as objects of a class (by property name), in an array of that class. */
	Object[] retrieveBySQL(String ds, Class<?> clazz, String sql) throws PersistenceDbException;
}
