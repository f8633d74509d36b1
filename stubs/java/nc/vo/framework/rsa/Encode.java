/*
 * Stand-in for the ERP host's password coder: a one-way SHA-256 hex digest, so that stored
 * passwords and codes never stand in plain text.
 */
package nc.vo.framework.rsa;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encode {

	public String encode(String text) {
		if (text == null)
			return null;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
