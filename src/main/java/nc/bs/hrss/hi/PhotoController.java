/*
 * Stores and serves a person's photo in the PHOTO blob column of BD_PSNBASDOC. Upload parses a
 * multipart request, takes the last non-empty image part and writes it for the person in the
 * pkPsnbasdoc form field. It writes only after MssViewerCheck approves the session user for that
 * person. Download reads the blob for the pkPsnbasdoc request parameter and writes the raw bytes
 * to the response. Both paths switch the invocation's data source to the one in the session before
 * using BlobReaderWriter.
 */
package nc.bs.hrss.hi;

import com.bstek.dorado.action.Action;
import com.bstek.dorado.action.Controller;
import com.bstek.dorado.action.mapping.ActionForward;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.hrss.utils.BlobReaderWriter;
import nc.bs.ml.NCLangResOnserver;

import org.apache.commons.fileupload.DefaultFileItemFactory;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;

public class PhotoController extends Controller{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 处理头像文件上传
	 */
	public ActionForward doUpload(Action action, HttpServletRequest req,HttpServletResponse res) {
		
		DefaultFileItemFactory factory = new DefaultFileItemFactory();

		FileUpload upload = new FileUpload(factory); 

		InputStream is = null; //设置头像数据流
		try{
			//2M同步图片限制
			upload.setSizeMax(1024*1024*2);
			
		     List<FileItem> fileItems = upload.parseRequest(req);
		          
		     int size = 0; //流的长度
		     
		     for(FileItem item : fileItems){
		        if(item.isFormField()){
		        	// Form fields become request attributes; this is how pkPsnbasdoc reaches the
		        	// permission check below, so the form must send it as a field.
		        	req.setAttribute(item.getFieldName(), item.getString());
		        	continue;
		        }
					
				// Size is taken from each file part in turn; the byte buffer below is allocated
				// from the last value.
				size =(int)item.getSize();
				String contentType  = item.getContentType();
				//检查文件类型，必须是图片
				 if (contentType.indexOf("image/") < 0) {
					 req.setAttribute("message", NCLangResOnserver.getInstance().getStrByID("hrss_hi", "HRSS-HI-000096"));
					 return action.findDefaultForward();
				 }				
				if(size>0){
					// When several non-empty file parts arrive, the earlier stream is closed and
					// only the last one is kept.
					if(is!=null) is.close();
					is=item.getInputStream();
				}
		     }	     
		     // No non-empty file part was found, so there is nothing to store.
		     if (is == null){
		    	 req.setAttribute("message", NCLangResOnserver.getInstance().getStrByID("hrss_hi", "HRSS-HI-000097"));
		    	 return action.findDefaultForward();
		     }
			//开始获取人员的ID
			String dsName = (String)req.getSession().getAttribute("HRSS_DATA_SOURCE");
			// This must come before BlobReaderWriter is used, so the blob is written to the
			// session's data source.
			InvocationInfoProxy.getInstance().setUserDataSource(dsName);
			BlobReaderWriter demoRW = new BlobReaderWriter();

			String pkPsnbasdoc = (String)req.getAttribute("pkPsnbasdoc");
			// The session's own basic-document key is the viewer. A missing target key or a failed
			// check stops the upload before any write.
			if (pkPsnbasdoc==null || !MssViewerCheck.isCharged(pkPsnbasdoc, (String)req.getSession().getAttribute("HRSS_PK_PSNBASDOC"))) {
				req.setAttribute("message", NCLangResOnserver.getInstance().getStrByID("hrss_hi", "HRSS-HI-000098"));
				return action.findDefaultForward();
			}
	        demoRW.setTableCode("BD_PSNBASDOC");
	        demoRW.setBlobCode("PHOTO");
	        demoRW.setPrimaryKeyCode("PK_PSNBASDOC");
	        demoRW.setPrimaryKeyValue(pkPsnbasdoc);
	        byte[] buf = new byte[size];
	        // readFully fills exactly size bytes from the kept part's stream, or throws if the
	        // stream ends early.
	        new DataInputStream(is).readFully(buf);
		        
	        int ret = demoRW.updateBlob(buf);
	        // A non-positive count from updateBlob is reported as a failed save.
	        if(ret<=0){
	        	req.setAttribute("message", NCLangResOnserver.getInstance().getStrByID("hrss_hi", "HRSS-HI-000099"));
	        	return action.findDefaultForward();
	        }
		}catch(Exception e){
			// Exceptions are not rethrown; their message is shown on the default page.
			req.setAttribute("message", e.getMessage());
		}finally{
			if(is != null){
				try{ is.close(); }catch(IOException e){}
			}
		}
		return action.findDefaultForward();
	}
	
	
	/**
	 * 获取头像二进制数据
	 */
	protected byte[] getDownloadFileBuffer(HttpServletRequest request) throws Exception{
		String dsName = (String)request.getSession().getAttribute("HRSS_DATA_SOURCE");
		InvocationInfoProxy.getInstance().setUserDataSource(dsName);
		BlobReaderWriter demoRW = new BlobReaderWriter();
		
		String psndoc = request.getParameter("pkPsnbasdoc");
		
		// An absent or empty key gives null, which doDownload turns into the default forward.
		if (psndoc==null || psndoc.equals("")) return null;
		demoRW.setTableCode("BD_PSNBASDOC");
		demoRW.setBlobCode("PHOTO");
		demoRW.setPrimaryKeyCode("PK_PSNBASDOC");
        demoRW.setPrimaryKeyValue(psndoc);
        byte[] buff = demoRW.readBlob();
        return buff;
	}
	
	public ActionForward doDownload(Action action, HttpServletRequest request, HttpServletResponse response ) throws Exception {
		byte[] buf = getDownloadFileBuffer(request);
		if(buf != null) {
			// The stored bytes are written as they are, and once they are flushed the method
			// returns null instead of a forward.
			response.getOutputStream().write(buf);
			response.flushBuffer();
			return null;
		} else {
			return action.findDefaultForward();
		}
	}	
}
