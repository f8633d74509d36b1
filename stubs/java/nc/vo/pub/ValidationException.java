/*
 * Stand-in for the ERP host's validation exception.
 */
package nc.vo.pub;

public class ValidationException extends BusinessException {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
