/*
 * Stand-in for the ERP host's parameter service: a corp's parameter value from pub_sysinit, or
 * null when the corp has not set it. An object's parameter (a document's) comes from hr_par_value,
 * else from its default in hr_par_def.
 */
package nc.itf.hr.comp;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;
import nc.impl.pe.PeDB;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDouble;

public class IParValueImpl implements IParValue {

	public String getParaString(String pkCorp, String paraCode) throws BusinessException {
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection()
				.prepareStatement("select value from pub_sysinit where pk_corp = ? and initcode = ?")) {
			ps.setString(1, pkCorp);
			ps.setString(2, paraCode);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	private static String value(String parCode, String useObj) throws BusinessException {
		Object v = PeDB.value("select par_value from hr_par_value where par_code = ? and use_obj = ?", parCode, useObj);
		return (String) (v != null ? v : PeDB.value("select par_value from hr_par_def where par_code = ?", parCode));
	}

	public UFDouble getParaDbl(String pkCorp, String parCode, String useObj) throws BusinessException {
		String v = value(parCode, useObj);
		return v == null ? null : new UFDouble(v);
	}

	public int getParaInt(String pkCorp, String parCode, String useObj) throws BusinessException {
		String v = value(parCode, useObj);
		return v == null ? 0 : Integer.parseInt(v.trim());
	}
}
