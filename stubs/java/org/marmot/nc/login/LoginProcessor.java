/*
 * Stand-in for the sign-in of the web module (Marmot's login processor): checks the user code and
 * password against sm_user and sets the session attributes that the pages read, from the tables;
 * records the person's sign-in in hrss_security.
 */
package org.marmot.nc.login;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.framework.rsa.Encode;
import nc.vo.pub.BusinessException;
import nc.vo.sm.login.LoginSessBean;

public class LoginProcessor {

	/** The data source the sessions work on: the setting hrss.datasource (default "design"). */
	public static String dataSource() {
		return System.getProperty("hrss.datasource", "design");
	}

	public void login(HttpServletRequest request, String userCode, String password) throws Exception {
		Connection conn = PersistenceManager.getInstance().getJdbcSession().getConnection();
		String[] user = row(conn, "select cuserid, user_name, pk_psndoc from sm_user where user_code = ? and user_password = ?",
				userCode, new Encode().encode(password));
		if (user == null)
			throw new BusinessException("wrong user code or password");
		HttpSession session = request.getSession(true);
		session.setAttribute("HRSS_PK_USER", user[0]);
		session.setAttribute("HRSS_USER_NAME", user[1]);
		session.setAttribute("HRSS_DATA_SOURCE", dataSource());
		session.setAttribute("UAP_LOGIN_SESS_BEAN", new LoginSessBean(session.getId()));
		session.setAttribute("HRSS_SHOW_LOGININFO_FLAG", Boolean.TRUE);
		String lang = request.getParameter("langCode");
		session.setAttribute("HRSS_LANG_CODE", lang != null ? lang : "simpchn");
		session.setAttribute("HRSS_MNG_CORPS",
				list(conn, "select distinct pk_corp from sm_user_role where cuserid = ? order by pk_corp", user[0]));
		if (user[2] != null) {
			String[] psn = row(conn, "select pk_psndoc, pk_psnbasdoc, pk_corp, pk_deptdoc from bd_psndoc where pk_psndoc = ?", user[2]);
			session.setAttribute("HRSS_PK_PSNDOC", psn[0]);
			session.setAttribute("HRSS_PK_PSNBASDOC", psn[1]);
			session.setAttribute("HRSS_PK_CORP", psn[2]);
			session.setAttribute("HRSS_PSN_PK_CORP", psn[2]);
			session.setAttribute("HRSS_PK_DEPT", psn[3]);
			recordSignIn(psn[1]);
			List<String> mngDepts = list(conn, "select pk_deptdoc from bd_deptdoc where pk_psndoc = ? order by deptcode", psn[0]);
			session.setAttribute("HRSS_MNG_DEPTS", mngDepts);
			// the managed department the main frame starts with: the own one if managed, else the first
			if (!mngDepts.isEmpty()) {
				String mngDept = mngDepts.contains(psn[3]) ? psn[3] : mngDepts.get(0);
				session.setAttribute("HRSS_MNG_PK_DEPT", mngDept);
				session.setAttribute("HRSS_MNG_DEPT_INNERCODE",
						row(conn, "select innercode from bd_deptdoc where pk_deptdoc = ?", mngDept)[0]);
			}
		} else {
			List<String> corps = list(conn, "select pk_corp from sm_user where cuserid = ?", user[0]);
			session.setAttribute("HRSS_PK_CORP", corps.get(0));
		}
		// the managed unit the main frame starts with: the user's own
		session.setAttribute("HRSS_MNG_PK_CORP", session.getAttribute("HRSS_PK_CORP"));
	}

	public void logout(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session != null)
			session.invalidate();
	}

	/** Counts the sign-in and keeps its time in hrss_security; the person's row is made at the first. */
	private static void recordSignIn(String pkPsnbasdoc) throws Exception {
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		BaseDAO dao = new BaseDAO();
		if (dao.executeUpdate("update hrss_security set login_times = coalesce(login_times, 0) + 1, last_login_ts = ?"
				+ " where pk_psnbasdoc = ?", now, pkPsnbasdoc) == 0)
			dao.executeUpdate("insert into hrss_security (pk_psnbasdoc, psnname, login_times, last_login_ts)"
					+ " select pk_psnbasdoc, psnname, 1, ? from bd_psnbasdoc where pk_psnbasdoc = ?", now, pkPsnbasdoc);
	}

	private static String[] row(Connection conn, String sql, String... args) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setString(i + 1, args[i]);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					return null;
				String[] row = new String[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getString(i + 1);
				return row;
			}
		}
	}

	private static List<String> list(Connection conn, String sql, String arg) throws Exception {
		List<String> list = new ArrayList<String>();
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.setString(1, arg);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					list.add(rs.getString(1));
			}
		}
		return list;
	}
}
