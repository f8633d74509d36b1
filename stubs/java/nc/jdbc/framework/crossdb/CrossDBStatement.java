/*
 * Stand-in for the ERP host's cross-database JDBC wrappers (see CrossDBConnection).
 */
package nc.jdbc.framework.crossdb;

import java.sql.Statement;

public interface CrossDBStatement extends Statement {
}
