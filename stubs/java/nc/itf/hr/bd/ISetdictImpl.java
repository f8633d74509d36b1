/*
 * Stand-in for the ERP host's info set dictionary service: the fields (hr_flddict, alias a) of the
 * info set of a table (hr_setdict) that meet a condition, which may end with its order; the info
 * sets (hr_setdict, alias hi_setdict) that meet a condition.
 */
package nc.itf.hr.bd;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.hr.bd.setdict.FlddictVO;
import nc.vo.hr.bd.setdict.SetdictVO;
import nc.vo.pub.BusinessException;

public class ISetdictImpl implements ISetdict {

	public FlddictVO[] queryFlddictByCondition(String setCode, String condition) throws BusinessException {
		List<FlddictVO> list = new ArrayList<FlddictVO>();
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(
				"select a.* from hr_flddict a join hr_setdict s on s.pk_setdict = a.pk_setdict where s.setcode = ? and "
						+ condition)) {
			ps.setString(1, setCode);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					FlddictVO vo = new FlddictVO();
					for (int i = 1; i <= md.getColumnCount(); i++)
						vo.setAttributeValue(md.getColumnLabel(i), rs.getObject(i));
					list.add(vo);
				}
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return list.toArray(new FlddictVO[0]);
	}

	public SetdictVO[] querySetdictByCondition(String condition) throws BusinessException {
		List<SetdictVO> list = new ArrayList<SetdictVO>();
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(
				"select * from hr_setdict hi_setdict where " + condition)) {
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					SetdictVO vo = new SetdictVO();
					for (int i = 1; i <= md.getColumnCount(); i++)
						vo.setAttributeValue(md.getColumnLabel(i), rs.getObject(i));
					list.add(vo);
				}
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return list.toArray(new SetdictVO[0]);
	}
}
