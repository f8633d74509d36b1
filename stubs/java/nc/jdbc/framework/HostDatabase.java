/*
 * Stand-in for the ERP host's database: one H2 connection in this JVM. The JDBC URL is the one
 * setting hrss.db.url (default: a file database under target/). A new database is made from the
 * schema files db/*-schema.sql and filled from db/*-data.sql, found on the class path.
 */
package nc.jdbc.framework;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.TreeMap;

import org.h2.tools.RunScript;

public class HostDatabase {

	public static final String DEFAULT_URL = "jdbc:h2:file:./target/hrss-db/hrss";
	/** H2 takes the SQL Server flavour of the given SQL. */
	private static final String MODE = ";MODE=MSSQLServer;DATABASE_TO_UPPER=TRUE;NON_KEYWORDS=VALUE";

	private static Connection connection;

	public static String getUrl() {
		return System.getProperty("hrss.db.url", DEFAULT_URL);
	}

	public static synchronized Connection getConnection() throws SQLException {
		if (connection == null || connection.isClosed()) {
			String url = getUrl();
			connection = DriverManager.getConnection(url.contains(";MODE=") ? url : url + MODE, "sa", "");
			if (!hasTable(connection, "SM_USER"))
				create(connection);
		}
		return connection;
	}

	/** Drops everything and makes the database anew from the schema and demo data. */
	public static synchronized void reset() throws SQLException {
		Connection c = getConnection();
		try (Statement st = c.createStatement()) {
			st.execute("DROP ALL OBJECTS");
		}
		create(c);
	}

	private static boolean hasTable(Connection c, String table) throws SQLException {
		try (ResultSet rs = c.getMetaData().getTables(null, null, table, null)) {
			return rs.next();
		}
	}

	private static void create(Connection c) throws SQLException {
		for (String suffix : new String[] { "-schema.sql", "-data.sql" })
			for (URL script : scripts(suffix).values())
				try (Reader r = new InputStreamReader(script.openStream(), StandardCharsets.UTF_8)) {
					RunScript.execute(c, r);
				} catch (java.io.IOException e) {
					throw new SQLException("Cannot read " + script, e);
				}
	}

	/** The scripts in every db/ folder of the class path, by file name. */
	private static TreeMap<String, URL> scripts(String suffix) throws SQLException {
		TreeMap<String, URL> found = new TreeMap<String, URL>();
		try {
			Enumeration<URL> dirs = HostDatabase.class.getClassLoader().getResources("db");
			while (dirs.hasMoreElements()) {
				File dir = new File(dirs.nextElement().toURI());
				File[] files = dir.listFiles();
				if (files == null)
					continue;
				for (File f : files)
					if (f.getName().endsWith(suffix))
						found.put(f.getName(), f.toURI().toURL());
			}
		} catch (Exception e) {
			throw new SQLException("Cannot list the database scripts", e);
		}
		return found;
	}

}
