/*
 * Stand-in for the ERP host's login session bean.
 */
package nc.vo.sm.login;

public class LoginSessBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private final String sid;

	public LoginSessBean(String sid) {
		this.sid = sid;
	}

	public String getSID() {
		return sid;
	}
}
