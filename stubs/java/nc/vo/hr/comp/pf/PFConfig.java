/*
 * Stand-in for the ERP host's approval-flow settings of a bill type: which head fields hold the
 * bill code, the bill's writer, its approver and its approval status.
 */
package nc.vo.hr.comp.pf;

public class PFConfig {

	private String billCodeFieldCode;
	private String billWriterFieldCode;
	private String approverFieldCode;
	private String approveStatusFieldCode;

	public String getBillCodeFieldCode() {
		return billCodeFieldCode;
	}

	public void setBillCodeFieldCode(String billCodeFieldCode) {
		this.billCodeFieldCode = billCodeFieldCode;
	}

	public String getBillWriterFieldCode() {
		return billWriterFieldCode;
	}

	public void setBillWriterFieldCode(String billWriterFieldCode) {
		this.billWriterFieldCode = billWriterFieldCode;
	}

	public String getApproverFieldCode() {
		return approverFieldCode;
	}

	public void setApproverFieldCode(String approverFieldCode) {
		this.approverFieldCode = approverFieldCode;
	}

	public String getApproveStatusFieldCode() {
		return approveStatusFieldCode;
	}

	public void setApproveStatusFieldCode(String approveStatusFieldCode) {
		this.approveStatusFieldCode = approveStatusFieldCode;
	}
}
