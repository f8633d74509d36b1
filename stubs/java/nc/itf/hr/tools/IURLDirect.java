/*
 * Stand-in for the ERP host's service that builds links into the self-service pages.
 */
package nc.itf.hr.tools;

import java.util.Map;

public interface IURLDirect {

	String[] buildHTMLsByPsns(String funCode, String text, String[] pkPsnbasdocs, Map[] params);

	String buildHTMLByPsn(String funCode, String text, String pkPsnbasdoc, java.util.HashMap<String, String> params);

	String buildHTMLByPsn(String funCode, String text, String pkPsnbasdoc, Map params, String target);
}
