/*
 * Uploads and downloads résumé attachments for the person held in the session. doUpload parses a
 * size-limited multipart request and keeps the stream of the last non-empty file part. It checks
 * that the pkPsnbasdoc parameter matches the session person, reads the file fully into memory and
 * stores it through the IAttachment service, linked to that person. doDownload loads the
 * attachment record by key, checks that it belongs to the session person, and writes its bytes as
 * a file download.
 */
package nc.bs.hrss.rm;

import com.bstek.dorado.action.Action;
import com.bstek.dorado.action.Controller;
import com.bstek.dorado.action.mapping.ActionForward;
import com.bstek.dorado.common.DoradoContext;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.pub.AttachManageController;
import nc.bs.hrss.pub.RmConstEnum;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.comp.IAttachment;
import nc.itf.hr.pub.PubDelegator;
import nc.vo.hr.comp.attachment.AttachmentVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;

import org.apache.commons.fileupload.DefaultFileItemFactory;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadBase;

/**
 * 招聘管理系统附件
 */
public class RmAttachController extends Controller {
	private static final long serialVersionUID = 1L;

	/**
	 * 上传
	 */
	public ActionForward doUpload(Action action, HttpServletRequest req, HttpServletResponse res) throws Exception {
		// 创建工厂
		DefaultFileItemFactory factory = new DefaultFileItemFactory();

		// 创建上传
		FileUpload upload = new FileUpload(factory);
		// UTF-8 header decoding lets non-ASCII file names in the part headers come through intact.
		upload.setHeaderEncoding("UTF-8"); // 字符集
		InputStream is = null;
		try {
			// 最大附件大小
			upload.setSizeMax(RmConstEnum.MAX_ATT_SIZE);

			// 获取请求
			List<FileItem> fileItems = upload.parseRequest(req);

			// 参数声明
			String strFullName = null;
			int size = 0;

			// 解析请求
			for (FileItem item : fileItems) {
				// Form fields are skipped, and each file part overwrites the name and size. Only a
				// non-empty part replaces the stream, and the earlier stream is closed first so
				// only one stays open.
				if (!item.isFormField()) {
					size = (int) item.getSize();
					strFullName = item.getName();
					if (size > 0) {
						if (null != is) {
							is.close();
						}
						is = item.getInputStream();
					}
				}
			}
			// With no non-empty file part there is nothing to store, so the upload is refused.
			if (null == is) {
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_rm", "HRSS-RM-000121"));
			}
			String strPkPsnbasdoc = req.getParameter("pkPsnbasdoc");
			// A missing key, or one that differs from the session person key, is refused, so files
			// can only be attached to the caller's own record.
			if (null == strPkPsnbasdoc || !strPkPsnbasdoc.equals(DoradoContext.getContext().getAttribute(RmConstEnum.RM_PK_PSN))) {
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_rm", "HRSS-RM-000122"));
			}
			// Splitting on backslashes keeps the last segment, so a name sent with a Windows path
			// such as C:\docs\cv.doc becomes cv.doc.
			String[] strNameStrs = strFullName.split("\\\\");
			if (0 == strNameStrs.length) {
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_rm", "HRSS-RM-000123"));
			}
			String strFileName = strNameStrs[strNameStrs.length - 1];
			// The size in KB is rounded down with a floor of 1: 500 bytes gives 0, which becomes
			// 1, and 3000 bytes gives 2.
			int sizeKB = size / 1024;
			if (0 == sizeKB) {
				sizeKB = 1;
			}
			// The buffer has the exact part size, and the loop repeats because one read may return
			// fewer bytes. It stops when the buffer is full or the stream ends.
			byte[] buf = new byte[size];
			int off = 0;
			int n;
			while (off < size && (n = is.read(buf, off, size - off)) > 0) {
				off += n;
			}

			AttachmentVO attachmentVO = new AttachmentVO();
			attachmentVO.setPk_corp(RmConstEnum.DEF_PK_CORP);
			attachmentVO.setPk_user(strPkPsnbasdoc);
			attachmentVO.setUpload_date(new UFDate(System.currentTimeMillis()));
			attachmentVO.setAttachment_name(strFileName);
			attachmentVO.setAttachment_size(sizeKB);
			// pk_object and object_type tie the attachment to the person's rm_psnbasdoc record;
			// the download and delete checks compare pk_object with the session person.
			attachmentVO.setPk_object(strPkPsnbasdoc);
			attachmentVO.setObject_type("rm_psnbasdoc");
			attachmentVO.setView_times(0);
			attachmentVO.setStatus(2);
			attachmentVO.setAttachment(buf);
			
			IAttachment attachment = (IAttachment) NCLocator.getInstance().lookup(IAttachment.class.getName());
			attachment.upload(attachmentVO);
		} catch (FileUploadBase.SizeLimitExceededException e) {
			// The limit is shown in whole megabytes by integer division, and the message is set on
			// the request for the page before the exception is rethrown.
			long limitSize = RmConstEnum.MAX_ATT_SIZE / (1024 * 1024);
			req.setAttribute("message",NCLangResOnserver.getInstance().getStrByID("hrss_rm","HRSS-RM-000124")+ limitSize +
					  NCLangResOnserver.getInstance().getStrByID("hrss_rm","HRSS-RM-000125"));
			Logger.error("abc Error doUpload() over size ... ", e);
			throw e;
		} catch (Exception e) {
			req.setAttribute("message", e.getMessage());
			Logger.error("abc Error doUpload() ... ", e);
			throw e;
		} finally {
			// The stream is closed on both success and failure.
			if (null != is) {
				is.close();
			}
		}
		return action.findDefaultForward();
	}

	/**
	 * 下载
	 */

	public ActionForward doDownload(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			IAttachment attachment = (IAttachment) NCLocator.getInstance().lookup(IAttachment.class.getName());
			String strPkAttach = request.getParameter("pkAttach");
			// 数据库查询
			AttachmentVO attachmentVO = (AttachmentVO) PubDelegator.getIPersistenceRetrieve().retrieveByPk(null,
					AttachmentVO.class, strPkAttach);
			// A missing record and one owned by another person get the same message.
			if (null == attachmentVO
					|| !attachmentVO.getPk_object().equals(DoradoContext.getContext().getAttribute(RmConstEnum.RM_PK_PSN)))
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_rm","HRSS-RM-000126"));
			byte[] buff = attachment.queryAttachment(strPkAttach);
			String strFileName = attachmentVO.getAttachment_name();

			// Content that is null, empty or a single zero byte is treated as missing.
			if (buff == null || buff.length == 0 || (buff.length == 1 && buff[0] == 0x00))
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_rm","HRSS-RM-000126"));
			response.setContentType(AttachManageController.getContentType(strFileName));
			// The file name is URL-encoded in the header so non-ASCII names survive; URLEncoder
			// turns spaces into "+".
			response.setHeader("Content-disposition", "attachment;filename="
					+ URLEncoder.encode(strFileName, "UTF-8"));
			OutputStream os = response.getOutputStream();
			BufferedOutputStream ouput = new BufferedOutputStream(os);
			ouput.write(buff);
			ouput.flush();
			os.close();
			// The response is already written, so null is returned instead of a forward.
			return null;
		} catch (Exception e) {
			Logger.error("abc Error doDownload() ... ", e);
			throw e;
		}
	}
}
