/*
 * Stand-in for the ERP host's invocation info of the running call: only the members this project
 * calls. The language is the one the user chose in the session (HRSS_LANG_CODE).
 */
package nc.bs.framework.common;

import com.bstek.dorado.common.DoradoContext;

public class InvocationInfoProxy {

	private static final InvocationInfoProxy INSTANCE = new InvocationInfoProxy();

	public static InvocationInfoProxy getInstance() {
		return INSTANCE;
	}

	private String userDataSource;

	/** The data source the call works on; there is one database here. */
	public void setUserDataSource(String userDataSource) {
		this.userDataSource = userDataSource;
	}

	public String getLangCode() {
		DoradoContext context = DoradoContext.getContext();
		return context == null ? null : (String) context.getAttribute(DoradoContext.SESSION, "HRSS_LANG_CODE");
	}
}
