/*
 * Stand-in for the ERP host's training query service: selects the given columns with the from,
 * where and order parts of the table; each row keeps its values by the column key.
 */
package nc.itf.hr.trm.trm_002_7;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import nc.itf.hr.trm.pub.TrmStore;
import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_002_7.TrmVO;

public class ITrmQRYImpl implements ITrmQRY {

	public TrmVO[] queryTrmByHt(Hashtable<String, String> ht, String[] columnKeys) throws BusinessException {
		String sql = "select " + String.join(",", columnKeys) + " from " + ht.get("from")
				+ (ht.get("where") != null ? " where " + ht.get("where") : "")
				+ (ht.get("order") != null ? " order by " + ht.get("order") : "");
		List<TrmVO> list = new ArrayList<TrmVO>();
		try (PreparedStatement ps = TrmStore.connection().prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				TrmVO vo = new TrmVO();
				for (int i = 0; i < columnKeys.length; i++)
					if (rs.getObject(i + 1) != null)
						vo.getHt().put(columnKeys[i], rs.getObject(i + 1));
				list.add(vo);
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return list.toArray(new TrmVO[0]);
	}
}
