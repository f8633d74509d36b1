/*
 * Stand-in for the ERP web server's single sign-on register service (/service/RegisterServlet), on
 * 127.0.0.1 at a free port: it registers the key for the user whose code and corp are given, and
 * answers the key, or an error text when no such user has a role in that corp.
 */
package nc.bs.framework.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import nc.jdbc.framework.PersistenceManager;

class RegisterService {

	private static String url;

	static synchronized String start() {
		if (url == null) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/service/RegisterServlet", RegisterService::handle);
				server.setExecutor(null);
				server.start();
				url = "http://127.0.0.1:" + server.getAddress().getPort();
			} catch (IOException e) {
				throw new IllegalStateException("Cannot start the register service", e);
			}
		}
		return url;
	}

	private static void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.contains("="))
					q.put(pair.substring(0, pair.indexOf('=')),
							URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		String answer;
		String sql = "select u.cuserid from sm_user u join sm_user_role r on r.cuserid = u.cuserid"
				+ " where u.cuserid = ? and u.user_code = ? and r.pk_corp = ?";
		try {
			Connection conn = PersistenceManager.getInstance().getJdbcSession().getConnection();
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				ps.setString(1, q.get("key"));
				ps.setString(2, q.get("usercode"));
				ps.setString(3, q.get("pkcorp"));
				try (ResultSet rs = ps.executeQuery()) {
					answer = rs.next() ? rs.getString(1) : "no user " + q.get("usercode") + " in corp " + q.get("pkcorp");
				}
			}
		} catch (Exception e) {
			answer = "error: " + e.getMessage();
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
