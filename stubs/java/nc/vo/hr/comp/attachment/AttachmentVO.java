/*
 * Stand-in for the ERP host's attachment value object (table hr_attachment): only the members this
 * project calls.
 */
package nc.vo.hr.comp.attachment;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;

public class AttachmentVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "hr_attachment";
	}

	@Override
	public String getPKFieldName() {
		return "pk_attachment";
	}

	public String getPk_corp() { return getString("pk_corp"); }
	public void setPk_corp(String v) { setAttributeValue("pk_corp", v); }
	public String getPk_user() { return getString("pk_user"); }
	public void setPk_user(String v) { setAttributeValue("pk_user", v); }
	public UFDate getUpload_date() { return getUFDate("upload_date"); }
	public void setUpload_date(UFDate v) { setAttributeValue("upload_date", v); }
	public String getAttachment_name() { return getString("attachment_name"); }
	public void setAttachment_name(String v) { setAttributeValue("attachment_name", v); }
	public Integer getAttachment_size() { return getInteger("attachment_size"); }
	public void setAttachment_size(Integer v) { setAttributeValue("attachment_size", v); }
	public String getPk_object() { return getString("pk_object"); }
	public void setPk_object(String v) { setAttributeValue("pk_object", v); }
	public String getObject_type() { return getString("object_type"); }
	public void setObject_type(String v) { setAttributeValue("object_type", v); }
	public Integer getView_times() { return getInteger("view_times"); }
	public void setView_times(Integer v) { setAttributeValue("view_times", v); }
	public byte[] getAttachment() { return (byte[]) getAttributeValue("attachment"); }
	public void setAttachment(byte[] v) { setAttributeValue("attachment", v); }
}
