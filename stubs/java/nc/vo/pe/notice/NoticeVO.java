/*
 * Stand-in for the ERP host's value object NoticeVO: its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.notice;

public class NoticeVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	public String getApprover_basdoc() {
		return getString("approver_basdoc");
	}

	public void setApprover_basdoc(String approver_basdoc) {
		setAttributeValue("approver_basdoc", approver_basdoc);
	}

	public String getApprover_name() {
		return getString("approver_name");
	}

	public void setApprover_name(String approver_name) {
		setAttributeValue("approver_name", approver_name);
	}

	public String getApprover_email() {
		return getString("approver_email");
	}

	public void setApprover_email(String approver_email) {
		setAttributeValue("approver_email", approver_email);
	}

	public String getDoc_name() {
		return getString("doc_name");
	}

	public void setDoc_name(String doc_name) {
		setAttributeValue("doc_name", doc_name);
	}

	public String getPeriod_name() {
		return getString("period_name");
	}

	public void setPeriod_name(String period_name) {
		setAttributeValue("period_name", period_name);
	}

	public String getExaminee_name() {
		return getString("examinee_name");
	}

	public void setExaminee_name(String examinee_name) {
		setAttributeValue("examinee_name", examinee_name);
	}
}
