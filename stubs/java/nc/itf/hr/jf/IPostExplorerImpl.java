/*
 * Stand-in for the ERP host's post explorer service: the people holding a post on a date, or who
 * held it before, from their post history (hi_psndoc_deptchg).
 */
package nc.itf.hr.jf;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

import nc.jdbc.framework.PersistenceManager;
import nc.vo.om.om_010.PostInfoVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;

public class IPostExplorerImpl implements IPostExplorer {

	private static final String SELECT = "select d.pk_psndoc, p.psncode, p.psnname, dept.deptname, d.begindate, d.enddate"
			+ " from hi_psndoc_deptchg d join bd_psndoc p on p.pk_psndoc = d.pk_psndoc"
			+ " join bd_deptdoc dept on dept.pk_deptdoc = d.pk_deptdoc where d.pk_corp = ? and d.pk_postdoc = ? and ";

	public PostInfoVO[] queryPostInfo(String pkCorp, String pkPost, UFDate date) throws BusinessException {
		return query(SELECT + "d.begindate <= ? and (d.enddate is null or d.enddate >= ?) order by p.psncode",
				pkCorp, pkPost, date.toString(), date.toString());
	}

	public PostInfoVO[] queryEverPostInfo(String pkCorp, String pkPost, UFDate date) throws BusinessException {
		return query(SELECT + "d.enddate < ? order by d.enddate desc", pkCorp, pkPost, date.toString());
	}

	private PostInfoVO[] query(String sql, String... values) throws BusinessException {
		List<PostInfoVO> list = new ArrayList<PostInfoVO>();
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, values[i]);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					PostInfoVO vo = new PostInfoVO();
					for (int i = 1; i <= md.getColumnCount(); i++)
						vo.setAttributeValue(md.getColumnLabel(i), rs.getObject(i));
					list.add(vo);
				}
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return list.toArray(new PostInfoVO[0]);
	}
}
