/*
 * Stand-in for the ERP host's value object ComInterviewVOExt (table pe_com_interview): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_005_01;

public class ComInterviewVOExt extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_com_interview";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_cominterview";
	}

	public String getPk_pe_cominterview() {
		return getString("pk_pe_cominterview");
	}

	public void setPk_pe_cominterview(String pk_pe_cominterview) {
		setAttributeValue("pk_pe_cominterview", pk_pe_cominterview);
	}

	public String getPk_pe_doc() {
		return getString("pk_pe_doc");
	}

	public void setPk_pe_doc(String pk_pe_doc) {
		setAttributeValue("pk_pe_doc", pk_pe_doc);
	}

	public String getPk_examinee() {
		return getString("pk_examinee");
	}

	public void setPk_examinee(String pk_examinee) {
		setAttributeValue("pk_examinee", pk_examinee);
	}

	public String getPk_presider() {
		return getString("pk_presider");
	}

	public void setPk_presider(String pk_presider) {
		setAttributeValue("pk_presider", pk_presider);
	}

	public String getView_date() {
		return getString("view_date");
	}

	public void setView_date(String view_date) {
		setAttributeValue("view_date", view_date);
	}

	public String getView_content() {
		return getString("view_content");
	}

	public void setView_content(String view_content) {
		setAttributeValue("view_content", view_content);
	}

	public String getRemark() {
		return getString("remark");
	}

	public void setRemark(String remark) {
		setAttributeValue("remark", remark);
	}

	public String getPk_note_by() {
		return getString("pk_note_by");
	}

	public void setPk_note_by(String pk_note_by) {
		setAttributeValue("pk_note_by", pk_note_by);
	}

	public String getNote_time() {
		return getString("note_time");
	}

	public void setNote_time(String note_time) {
		setAttributeValue("note_time", note_time);
	}

	public String getInterviewaddress() {
		return getString("interviewaddress");
	}

	public void setInterviewaddress(String interviewaddress) {
		setAttributeValue("interviewaddress", interviewaddress);
	}

	public String getBetterbehave() {
		return getString("betterbehave");
	}

	public void setBetterbehave(String betterbehave) {
		setAttributeValue("betterbehave", betterbehave);
	}

	public String getShortage() {
		return getString("shortage");
	}

	public void setShortage(String shortage) {
		setAttributeValue("shortage", shortage);
	}

	public String getImprovement() {
		return getString("improvement");
	}

	public void setImprovement(String improvement) {
		setAttributeValue("improvement", improvement);
	}

	public String getAdvices() {
		return getString("advices");
	}

	public void setAdvices(String advices) {
		setAttributeValue("advices", advices);
	}

	public String getPk_pe_score() {
		return getString("pk_pe_score");
	}

	public void setPk_pe_score(String pk_pe_score) {
		setAttributeValue("pk_pe_score", pk_pe_score);
	}

	public Integer getCreate_node() {
		return getInteger("create_node");
	}

	public void setCreate_node(Integer create_node) {
		setAttributeValue("create_node", create_node);
	}

	public Integer getView_status() {
		return getInteger("view_status");
	}

	public void setView_status(Integer view_status) {
		setAttributeValue("view_status", view_status);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public String getInterviewer() {
		return getString("interviewer");
	}

	public void setInterviewer(String interviewer) {
		setAttributeValue("interviewer", interviewer);
	}

	public String getDoc_name() {
		return getString("doc_name");
	}

	public void setDoc_name(String doc_name) {
		setAttributeValue("doc_name", doc_name);
	}
}
