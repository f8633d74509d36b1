package nc.bs.hrss.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digest of a password, as stored in hrss_rm_register.
 */
public class MD5 {

	/** The MD5 digest of the text's UTF-8 bytes, as 32 lower-case hex digits. */
	public static String digest(String text) throws Exception {
		byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuffer sb = new StringBuffer();
		for (byte b : hash)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
