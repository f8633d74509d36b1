/*
 * Stand-in for the ERP host's result of the sign-up checks: the messages of the checks refused.
 */
package nc.vo.trm.trm_004_1;

import java.util.ArrayList;
import java.util.List;

public class SignUpCheckMsg {

	private final List<String> errMsgs = new ArrayList<String>();

	public void addErrMsg(String msg) {
		errMsgs.add(msg);
	}

	public boolean hasErrMsg() {
		return !errMsgs.isEmpty();
	}

	@Override
	public String toString() {
		return String.join("\n", errMsgs);
	}
}
