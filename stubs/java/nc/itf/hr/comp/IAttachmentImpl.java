/*
 * Stand-in for the ERP host's attachment service: keeps the attachments and their content in the
 * table hr_attachment.
 */
package nc.itf.hr.comp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.hr.comp.attachment.AttachmentVO;
import nc.vo.pub.BusinessException;

public class IAttachmentImpl implements IAttachment {

	public String upload(AttachmentVO vo) throws BusinessException {
		String pk = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
		String sql = "insert into hr_attachment (pk_attachment, pk_corp, pk_user, upload_date, attachment_name,"
				+ " attachment_size, pk_object, object_type, view_times, attachment) values (?,?,?,?,?,?,?,?,?,?)";
		try (PreparedStatement ps = connection().prepareStatement(sql)) {
			ps.setString(1, pk);
			ps.setString(2, vo.getPk_corp());
			ps.setString(3, vo.getPk_user());
			ps.setString(4, vo.getUpload_date() == null ? null : vo.getUpload_date().toString());
			ps.setString(5, vo.getAttachment_name());
			ps.setObject(6, vo.getAttachment_size());
			ps.setString(7, vo.getPk_object());
			ps.setString(8, vo.getObject_type());
			ps.setObject(9, vo.getView_times());
			ps.setBytes(10, vo.getAttachment());
			ps.executeUpdate();
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
		vo.setPrimaryKey(pk);
		return pk;
	}

	public byte[] queryAttachment(String pkAttachment) throws BusinessException {
		try (PreparedStatement ps = connection().prepareStatement(
				"select attachment from hr_attachment where pk_attachment = ?")) {
			ps.setString(1, pkAttachment);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getBytes(1) : null;
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
	}

	public void deleteAttachment(String pkAttachment) throws BusinessException {
		try (PreparedStatement ps = connection().prepareStatement("delete from hr_attachment where pk_attachment = ?")) {
			ps.setString(1, pkAttachment);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
	}

	public void deleteAttachment(String pkObject, String objectType) throws BusinessException {
		try (PreparedStatement ps = connection().prepareStatement(
				"delete from hr_attachment where pk_object = ? and object_type = ?")) {
			ps.setString(1, pkObject);
			ps.setString(2, objectType);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
	}

	private static Connection connection() throws Exception {
		return PersistenceManager.getInstance().getJdbcSession().getConnection();
	}
}
