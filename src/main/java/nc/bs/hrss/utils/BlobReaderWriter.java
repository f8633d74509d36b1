/*
 * Reads or overwrites one binary column of one table row. The row is named by the four setters,
 * and all of them must be called before updateBlob or readBlob, since both build their SQL from
 * these fields. Each call takes its own connection from PersistenceManager and releases it
 * afterwards.
 */
package nc.bs.hrss.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;

/**
 * 读写某表某行的二进制字段：表、二进制字段、主键字段及主键值。
 */
public class BlobReaderWriter {

	private String tableCode;
	private String blobCode;
	private String primaryKeyCode;
	private String primaryKeyValue;

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public void setBlobCode(String blobCode) {
		this.blobCode = blobCode;
	}

	public void setPrimaryKeyCode(String primaryKeyCode) {
		this.primaryKeyCode = primaryKeyCode;
	}

	public void setPrimaryKeyValue(String primaryKeyValue) {
		this.primaryKeyValue = primaryKeyValue;
	}

	/**
	 * 写入二进制数据，返回更新的行数（0 表示没有该行）
	 */
	public int updateBlob(byte[] data) throws Exception {
		String sql = "update " + tableCode + " set " + blobCode + "=? where " + primaryKeyCode + "=?";
		PersistenceManager manager = PersistenceManager.getInstance();
		try {
			Connection conn = manager.getJdbcSession().getConnection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			try {
				stmt.setBytes(1, data);
				stmt.setString(2, primaryKeyValue);
				// Every row whose key column equals the value is overwritten, and the returned
				// count tells how many there were.
				return stmt.executeUpdate();
			} finally {
				stmt.close();
			}
		} finally {
			// Release runs even when preparing or executing the statement throws.
			manager.release();
		}
	}

	/**
	 * 读出二进制数据，没有该行或没有数据时返回 null
	 */
	public byte[] readBlob() throws Exception {
		String sql = "select " + blobCode + " from " + tableCode + " where " + primaryKeyCode + "=?";
		PersistenceManager manager = PersistenceManager.getInstance();
		try {
			Connection conn = manager.getJdbcSession().getConnection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			try {
				stmt.setString(1, primaryKeyValue);
				ResultSet rs = stmt.executeQuery();
				// Only the first row is read. A null column also gives null, so a missing row and
				// an empty value look the same to the caller.
				return rs.next() ? rs.getBytes(1) : null;
			} finally {
				stmt.close();
			}
		} finally {
			manager.release();
		}
	}
}
