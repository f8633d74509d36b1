/*
 * Stand-in for the ERP host's notice template (hr_noticeclass) with the recipients and variable
 * values of one sending: only the members called.
 */
package nc.vo.hr.tools.notice;

import java.util.Hashtable;

import nc.vo.pub.SuperVO;

public class NoticeclassItemVO extends SuperVO {

	private static final long serialVersionUID = 1L;
	private String senderID;
	private String[] reciveremails;
	private String[] reciverIDs;
	private Hashtable<String, String[]> htVarValues;

	@Override
	public String getTableName() {
		return "hr_noticeclass";
	}

	@Override
	public String getPKFieldName() {
		return "pk_noticeclass";
	}

	public String getVvarcontent() {
		return getString("vvarcontent");
	}

	public void setVvarcontent(String content) {
		setAttributeValue("vvarcontent", content);
	}

	public String getSenderID() {
		return senderID;
	}

	public void setSenderID(String senderID) {
		this.senderID = senderID;
	}

	public String[] getReciveremails() {
		return reciveremails;
	}

	public void setReciveremails(String[] reciveremails) {
		this.reciveremails = reciveremails;
	}

	public String[] getReciverIDs() {
		return reciverIDs;
	}

	public void setReciverIDs(String[] reciverIDs) {
		this.reciverIDs = reciverIDs;
	}

	public Hashtable<String, String[]> getHTVarValues() {
		return htVarValues;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setHTVarValues(Hashtable htVarValues) {
		this.htVarValues = htVarValues;
	}
}
