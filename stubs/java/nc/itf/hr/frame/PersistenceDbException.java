/*
 * Stand-in for the ERP host's HR persistence exception.
 */
package nc.itf.hr.frame;

import nc.vo.pub.BusinessException;

public class PersistenceDbException extends BusinessException {

	private static final long serialVersionUID = 1L;

	public PersistenceDbException(String message, Throwable cause) {
		super(message, cause);
	}
}
