/*
 * Fills an RTF template with Velocity. The template is read as ISO-8859-1, evaluated against the
 * given map, and written to the caller's writer, which is flushed but not closed.
 */
package nc.bs.hrss.utils.rtf;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * RTF模板填充: 模板中的变量 $名称 或 $表名.字段名 按上下文替换(值须已按WordCode编码).
 */
public class HrssRTFUtils {

	public static void buildRTF(InputStream template, Writer out, Map<String, Object> context) throws Exception {
		VelocityEngine engine = new VelocityEngine();
		// A new engine is created and initialised on every call.
		engine.init();
		// RTF为ASCII文本, 按单字节读取以原样保留其余字节
		InputStreamReader reader = new InputStreamReader(template, StandardCharsets.ISO_8859_1);
		engine.evaluate(new VelocityContext(context), out, "rtf", reader);
		out.flush();
	}
}
