/*
 * Stand-in for the ERP host's attachment service: only the members this project calls.
 */
package nc.itf.hr.comp;

import nc.vo.hr.comp.attachment.AttachmentVO;
import nc.vo.pub.BusinessException;

public interface IAttachment {

	/** Stores an attachment with its content and gives its key. */
	String upload(AttachmentVO vo) throws BusinessException;

	/** The content of an attachment, or null when there is none. */
	byte[] queryAttachment(String pkAttachment) throws BusinessException;

	void deleteAttachment(String pkAttachment) throws BusinessException;

	/** Deletes every attachment of an object (such as a bill) of the given type. */
	void deleteAttachment(String pkObject, String objectType) throws BusinessException;
}
