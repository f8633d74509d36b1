/*
 * Stand-in for the ERP host's cross-database JDBC wrappers: plain JDBC objects behind proxies,
 * since the one database here needs no SQL translation.
 */
package nc.jdbc.framework.crossdb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public interface CrossDBConnection extends Connection {

	/** Wraps the shared connection; closing the wrapper leaves the connection open. */
	static CrossDBConnection wrap(Connection target) {
		return (CrossDBConnection) wrap(target, CrossDBConnection.class);
	}

	private static Object wrap(Object target, Class<?> type) {
		InvocationHandler h = (proxy, method, args) -> {
			if (type == CrossDBConnection.class && method.getName().equals("close"))
				return null;
			Object result;
			try {
				result = method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (result instanceof ResultSet)
				return wrap(result, CrossDBResultSet.class);
			if (result instanceof PreparedStatement)
				return wrap(result, CrossDBPreparedStatement.class);
			if (result instanceof Statement)
				return wrap(result, CrossDBStatement.class);
			return result;
		};
		return Proxy.newProxyInstance(CrossDBConnection.class.getClassLoader(), new Class<?>[] { type }, h);
	}
}
