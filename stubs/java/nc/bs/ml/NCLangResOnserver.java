/*
 * Stand-in for the ERP host's language resources: answers with the resource id itself, except the
 * few ids whose texts the code formats, parses or compares with data, which the stand-in text file
 * nc/bs/ml/langres.properties holds.
 */
package nc.bs.ml;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class NCLangResOnserver {

	private static final NCLangResOnserver INSTANCE = new NCLangResOnserver();

	private static final Properties TEXTS = new Properties();
	static {
		try (InputStream in = NCLangResOnserver.class.getResourceAsStream("langres.properties")) {
			TEXTS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static NCLangResOnserver getInstance() {
		return INSTANCE;
	}

	/** The text of the id from the text file, else the default value. */
	public static String text(String resId, String defaultValue) {
		return TEXTS.getProperty(resId, defaultValue);
	}

	public String getStrByID(String module, String resId) {
		return text(resId, resId);
	}
}
