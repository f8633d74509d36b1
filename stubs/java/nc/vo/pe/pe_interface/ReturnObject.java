/*
 * Stand-in for the ERP host's service result: a status (0 done, 1000 refused) and a message.
 */
package nc.vo.pe.pe_interface;

public class ReturnObject implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final int retStat;
	private final String msg;

	public ReturnObject(int retStat, String msg) {
		this.retStat = retStat;
		this.msg = msg;
	}

	public int getRetStat() {
		return retStat;
	}

	public String getMsg() {
		return msg;
	}
}
