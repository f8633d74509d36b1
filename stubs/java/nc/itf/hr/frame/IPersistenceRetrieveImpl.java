/*
 * Stand-in for the ERP host's generic read service, over the one JDBC connection.
 */
package nc.itf.hr.frame;

import java.lang.reflect.Array;
import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public class IPersistenceRetrieveImpl implements IPersistenceRetrieve {

	public <T extends SuperVO> T[] retrieveByClause(String dsName, Class<?> clazz, String whereClause)
			throws BusinessException {
		return query(clazz, whereClause == null || whereClause.trim().length() == 0 ? null : whereClause);
	}

	public <T extends SuperVO> T retrieveByPk(String dsName, Class<?> clazz, String pk) throws BusinessException {
		T[] vos = query(clazz, IPersistenceUpdateImpl.newVO(clazz).getPKFieldName() + " = ?", pk);
		return vos.length == 0 ? null : vos[0];
	}

	@SuppressWarnings("unchecked")
	public <T extends SuperVO> T retrieveByPk(Class<?> clazz, String pk, String[] fields) throws BusinessException {
		T vo = retrieveByPk(null, clazz, pk);
		if (vo == null || fields == null)
			return vo;
		T part = (T) IPersistenceUpdateImpl.newVO(clazz);
		part.setPrimaryKey(vo.getPrimaryKey());
		for (String f : fields)
			part.setAttributeValue(f, vo.getAttributeValue(f));
		return part;
	}

	public HRAggVO[] queryByHeadClause(Class<?> headClass, Class<?>[] bodyClasses, String[] bodyTableCodes,
			String[] bodyFKs, String whereClause) throws BusinessException {
		SuperVO[] heads = this.<SuperVO> retrieveByClause(null, headClass, whereClause);
		HRAggVO[] bills = new HRAggVO[heads.length];
		for (int i = 0; i < heads.length; i++)
			bills[i] = withBodies(heads[i], bodyClasses, bodyTableCodes, bodyFKs, null);
		return bills;
	}

	public HRAggVO queryByHeadPk(String dsName, String pk, Class<?> headClass, Class<?>[] bodyClasses,
			String[] bodyTableCodes, String[] bodyFKs, String bodyCondition) throws BusinessException {
		SuperVO head = this.<SuperVO> retrieveByPk(dsName, headClass, pk);
		return head == null ? null : withBodies(head, bodyClasses, bodyTableCodes, bodyFKs, bodyCondition);
	}

	private HRAggVO withBodies(SuperVO head, Class<?>[] bodyClasses, String[] bodyTableCodes, String[] bodyFKs,
			String bodyCondition) throws BusinessException {
		HRAggVO bill = HRAggVO.createHRAggVO(head);
		bill.setBodyTableFKs(bodyFKs);
		bill.setHadLoadChildren(true);
		for (int i = 0; bodyClasses != null && i < bodyClasses.length; i++) {
			String where = bodyFKs[i] + " = ?" + (bodyCondition == null ? "" : " and (" + bodyCondition + ")");
			SuperVO[] rows = IPersistenceRetrieveImpl.<SuperVO> query(bodyClasses[i], where, head.getPrimaryKey());
			bill.setTableVO(bodyTableCodes[i], rows);
			if (i == 0)
				bill.setChildrenVO(rows);
		}
		return bill;
	}

	/** The rows as an array of the value object class. */
	@SuppressWarnings("unchecked")
	static <T extends SuperVO> T[] query(Class<?> clazz, String condition, Object... values) throws BusinessException {
		List<SuperVO> list = new BaseDAO().query((Class<? extends SuperVO>) clazz, condition, values);
		return list.toArray((T[]) Array.newInstance(clazz, list.size()));
	}
}
