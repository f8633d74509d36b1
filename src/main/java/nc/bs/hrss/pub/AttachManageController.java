package nc.bs.hrss.pub;

import java.net.URLConnection;

import com.bstek.dorado.action.Controller;

/**
 * Attachment management: the content type a downloaded file is sent with.
 */
public class AttachManageController extends Controller {

	/** The content type of a file by its name's extension; unknown ones are sent as octet stream. */
	public static String getContentType(String fileName) {
		String type = fileName == null ? null : URLConnection.getFileNameMap().getContentTypeFor(fileName);
		return type == null ? "application/octet-stream" : type;
	}
}
