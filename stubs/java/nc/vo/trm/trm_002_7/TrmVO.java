/*
 * Stand-in for the ERP host's row of a training query: the row's values by the column key asked for.
 */
package nc.vo.trm.trm_002_7;

import java.util.Hashtable;

public class TrmVO {

	private final Hashtable<String, Object> ht = new Hashtable<String, Object>();

	public Hashtable<String, Object> getHt() {
		return ht;
	}
}
