/*
 * Deletes Marmot form and table settings with plain SQL over one JDBC connection. Each method runs
 * five deletes in a fixed order, children before parents: autoform elements, autoform groups,
 * autoforms, datatable columns, datatables. The child deletes find their rows through the parent
 * tables, so deleting the parents first would leave the children unreachable. A shared helper
 * binds the parameters in order and always closes the statement.
 */
package nc.bs.hrss.admin;

import java.sql.Connection;
import java.sql.PreparedStatement;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;

/**
 * 工具类：用于删除corp_pk和infoset_pk对应的marmot配置
 */
public class MarmotSettingUtil {
	
	/**
	 * 删除某个信息子集所有Marmot配置
	 */
	public static void deleteInfosetSettings(String pkCorp, String setClass)throws Exception{
		// This deletes elements of forms owned by pkCorp whose form_name is the key of an
		// hrss_sets row with this set_class, belonging either to pkCorp or to the group.
		String deleteAutoformElements_sql = new StringBuilder()
			.append("delete from mmt_autoform_elements where group_id in (select id from mmt_autoform_groups where autoform_id in (select id from mmt_autoforms where user_id=?")
			.append(" and form_name ")
			.append("in (select pk_hrss_sets from hrss_sets where (pk_corp=?")
			.append(" or pk_corp='0001') and set_class=?")
			.append(")))")
			.toString();
	
		String deleteAutoformGroups_sql = new StringBuilder()
		.append("delete from mmt_autoform_groups where autoform_id in (select id from mmt_autoforms where user_id=?")
		.append(" and form_name ")
		.append("in (select pk_hrss_sets from hrss_sets where (pk_corp=?")
		.append(" or pk_corp='0001') and set_class=?")
		.append("))")
		.toString();
	
		String deleteAutoforms_sql = new StringBuilder()
		.append("delete from mmt_autoforms where user_id=?")
		.append(" and form_name ")
		.append("in (select pk_hrss_sets from hrss_sets where (pk_corp=?")
		.append(" or pk_corp='0001') and set_class=?")
		.append(")")
		.toString();
	
	
		// The datatable deletes use the same matching rule as the forms, but on table_name.
		String deleteDatatableColumns_sql = new StringBuilder()
		.append("delete from mmt_datatable_columns where datatable_id in (select id from mmt_datatables where user_id=?")
		.append(" and table_name ")
		.append("in (select pk_hrss_sets from hrss_sets where (pk_corp=?")
		.append(" or pk_corp='0001') and set_class=?")
		.append("))")
		.toString();
	
		String deleteDatatables_sql = new StringBuilder()
		.append("delete from mmt_datatables where user_id=?")
		.append(" and table_name ")
		.append("in (select pk_hrss_sets from hrss_sets where (pk_corp=?")
		.append(" or pk_corp='0001') and set_class=?")
		.append(")")
		.toString();
	
		
		PersistenceManager persist = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			
			// Every statement binds user_id, pk_corp and set_class in that order. In each
			// statement, pkCorp fills both the owner and the corp filter.
			executeUpdate(conn, deleteAutoformElements_sql, pkCorp, pkCorp, setClass);
			executeUpdate(conn, deleteAutoformGroups_sql, pkCorp, pkCorp, setClass);
			executeUpdate(conn, deleteAutoforms_sql, pkCorp, pkCorp, setClass);
			executeUpdate(conn, deleteDatatableColumns_sql, pkCorp, pkCorp, setClass);
			executeUpdate(conn, deleteDatatables_sql, pkCorp, pkCorp, setClass);
		} catch(Exception e) {
			// The failure is logged with its keys and thrown again. Deletes that already ran are
			// not undone here.
			Logger.error(">>>cc>>> Error deleting infoset marmot setting, corp_pk:" + pkCorp + " infoset_pk:" + setClass, e);
			throw e;
		} finally {
			// The PersistenceManager is released whether the deletes succeeded or failed.
			if(null != persist)
				persist.release();
		}
	}
	
	/**
	 * 删除某个公司所有页面设置
	 */
	public static void deletePageSettings(String pkCorp)throws Exception{
		// "not in" turns the rule around. It removes every form and table owned by pkCorp whose
		// name is not one of that corp's own hrss_sets keys. The info-set settings stay, and the
		// other page settings go.
		String deleteAutoformElements_sql = new StringBuilder()
		.append("delete from mmt_autoform_elements where group_id in (select id from mmt_autoform_groups where autoform_id in (select id from mmt_autoforms where user_id=?")
		.append(" and form_name ")
		.append("not in (select pk_hrss_sets from hrss_sets where pk_corp=?")
		.append(")))")
		.toString();

		String deleteAutoformGroups_sql = new StringBuilder()
		.append("delete from mmt_autoform_groups where autoform_id in (select id from mmt_autoforms where user_id=?")
		.append(" and form_name ")
		.append("not in (select pk_hrss_sets from hrss_sets where pk_corp=?")
		.append("))")
		.toString();
	
		String deleteAutoforms_sql = new StringBuilder()
		.append("delete from mmt_autoforms where user_id=?")
		.append(" and form_name ")
		.append("not in (select pk_hrss_sets from hrss_sets where pk_corp=?")
		.append(")")
		.toString();
	
	
		String deleteDatatableColumns_sql = new StringBuilder()
		.append("delete from mmt_datatable_columns where datatable_id in (select id from mmt_datatables where user_id=?")
		.append(" and table_name ")
		.append("not in (select pk_hrss_sets from hrss_sets where pk_corp=?")
		.append("))")
		.toString();
	
		String deleteDatatables_sql = new StringBuilder()
		.append("delete from mmt_datatables where user_id=?")
		.append(" and table_name ")
		.append("not in (select pk_hrss_sets from hrss_sets where pk_corp=?")
		.append(")")
		.toString();
		
		PersistenceManager persist = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			
			// These statements bind only two parameters: the owner, and the corp whose hrss_sets
			// keys are excluded.
			executeUpdate(conn, deleteAutoformElements_sql, pkCorp, pkCorp);
			executeUpdate(conn, deleteAutoformGroups_sql, pkCorp, pkCorp);
			executeUpdate(conn, deleteAutoforms_sql, pkCorp, pkCorp);
			executeUpdate(conn, deleteDatatableColumns_sql, pkCorp, pkCorp);
			executeUpdate(conn, deleteDatatables_sql, pkCorp, pkCorp);
		} catch(Exception e) {
			Logger.error(">>>cc>>> Error deleting page setting, corp_pk:" + pkCorp, e);
			throw e;
		} finally {
			if(null != persist)
				persist.release();
		}
	}
	
	// 按顺序绑定参数并执行更新
	private static void executeUpdate(Connection conn, String sql, String... params) throws Exception {
		PreparedStatement pstmt = conn.prepareStatement(sql);
		try {
			for(int i = 0; i < params.length; i++)
				pstmt.setString(i + 1, params[i]);
			pstmt.executeUpdate();
		} finally {
			// The statement is closed even when the update throws, so a failed delete leaves no
			// statement open.
			pstmt.close();
		}
	}
}
