/*
 * Stand-in for the ERP host's service that builds links into the self-service pages: one link to
 * the function for each person, with the parameters, relative to the web module.
 */
package nc.itf.hr.tools;

import java.util.Map;

public class IURLDirectImpl implements IURLDirect {

	public String[] buildHTMLsByPsns(String funCode, String text, String[] pkPsnbasdocs, Map[] params) {
		String[] links = new String[pkPsnbasdocs.length];
		for (int i = 0; i < links.length; i++) {
			StringBuilder url = new StringBuilder("hrss?funcode=").append(funCode).append("&psn=").append(pkPsnbasdocs[i]);
			if (params != null && params[i] != null)
				for (Object e : params[i].entrySet())
					url.append('&').append(((Map.Entry<?, ?>) e).getKey()).append('=').append(((Map.Entry<?, ?>) e).getValue());
			links[i] = "<a href=\"" + url + "\">" + text + "</a>";
		}
		return links;
	}

	/** The link with a target window: the same link (nothing renders it here). */
	public String buildHTMLByPsn(String funCode, String text, String pkPsnbasdoc, Map params, String target) {
		return buildHTMLsByPsns(funCode, text, new String[] { pkPsnbasdoc }, new Map[] { params })[0];
	}

	public String buildHTMLByPsn(String funCode, String text, String pkPsnbasdoc, java.util.HashMap<String, String> params) {
		return buildHTMLsByPsns(funCode, text, new String[] { pkPsnbasdoc }, new Map[] { params })[0];
	}
}
