/*
 * Downloads the body of a URL and returns it as UTF-8 text, with surrounding whitespace trimmed.
 */
package nc.bs.hrss.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 读取URL返回的内容.
 */
public class URLConnectionUtil {

	public static String getDataFromURL(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
		} finally {
			// The connection is disconnected even when reading fails. An HTTP error response
			// throws from getInputStream.
			conn.disconnect();
		}
	}
}
