/*
 * Stand-in for the ERP host's value object WorkFlowNoteVO (table pe_workflow_note): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.workflow;

public class WorkFlowNoteVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_workflow_note";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_wfn";
	}

	public String getPk_pe_wfn() {
		return getString("pk_pe_wfn");
	}

	public void setPk_pe_wfn(String pk_pe_wfn) {
		setAttributeValue("pk_pe_wfn", pk_pe_wfn);
	}

	public Integer getWfn_class() {
		return getInteger("wfn_class");
	}

	public void setWfn_class(Integer wfn_class) {
		setAttributeValue("wfn_class", wfn_class);
	}

	public String getWfn_busi_pk() {
		return getString("wfn_busi_pk");
	}

	public void setWfn_busi_pk(String wfn_busi_pk) {
		setAttributeValue("wfn_busi_pk", wfn_busi_pk);
	}

	public String getExec_psnbasdoc() {
		return getString("exec_psnbasdoc");
	}

	public void setExec_psnbasdoc(String exec_psnbasdoc) {
		setAttributeValue("exec_psnbasdoc", exec_psnbasdoc);
	}

	public String getPk_apr_psnbasdoc() {
		return getString("pk_apr_psnbasdoc");
	}

	public void setPk_apr_psnbasdoc(String pk_apr_psnbasdoc) {
		setAttributeValue("pk_apr_psnbasdoc", pk_apr_psnbasdoc);
	}

	public Integer getApr_result() {
		return getInteger("apr_result");
	}

	public void setApr_result(Integer apr_result) {
		setAttributeValue("apr_result", apr_result);
	}

	public String getApr_note() {
		return getString("apr_note");
	}

	public void setApr_note(String apr_note) {
		setAttributeValue("apr_note", apr_note);
	}

	public String getApr_time() {
		return getString("apr_time");
	}

	public void setApr_time(String apr_time) {
		setAttributeValue("apr_time", apr_time);
	}
}
