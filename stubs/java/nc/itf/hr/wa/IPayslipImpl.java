/*
 * Stand-in for the ERP host's payslip service over wa_payslip(_b), wa_waclass and wa_data: the corps
 * where a person has wages in a currency, a corp's payslip layout of a period, and each person's
 * values of the layout's items (wage items summed over the person's classes in that currency).
 */
package nc.itf.hr.wa;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.bd.CorpVO;
import nc.vo.hr.tools.pub.GeneralVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDouble;
import nc.vo.wa.wa_051.PayslipDetailVO;
import nc.vo.wa.wa_051.PayslipVO;

public class IPayslipImpl implements IPayslip {

	/** The person's attributes a predefined payslip item (slip_item) can name. */
	private static final String PERSON_COLUMNS = "bd_psnbasdoc.pk_psnbasdoc, bd_psndoc.pk_deptdoc, bd_psndoc.psncode,"
			+ " bd_psnbasdoc.psnname, bd_deptdoc.deptname";

	public CorpVO[] getPsnPayslipsPkcorp(String pkPsnbasdoc, String currType, String fromPeriod, String toPeriod)
			throws BusinessException {
		List<SuperVO> list = new BaseDAO().query(CorpVO.class, "pk_corp in (select d.pk_corp from wa_data d"
				+ " join wa_waclass c on c.pk_wa_class = d.classid where d.pk_psnbasdoc = ? and c.currid = ?"
				+ " and d.cyear || d.cperiod between ? and ? and d.dr = 0) order by pk_corp",
				pkPsnbasdoc, currType, fromPeriod, toPeriod);
		return list.toArray(new CorpVO[0]);
	}

	public PayslipVO getPayslipVOByPeriod(String pkCorp, int type, String year, String month) throws BusinessException {
		BaseDAO dao = new BaseDAO();
		List<SuperVO> list = dao.query(PayslipVO.class, "pk_corp = ? and type = ? and accyear = ? and accperiod = ?",
				pkCorp, type, year, month);
		if (list.isEmpty())
			return null;
		PayslipVO vo = (PayslipVO) list.get(0);
		vo.detailVO = dao.query(PayslipDetailVO.class, "pk_payslip = ? order by showorder", vo.getPk_payslip())
				.toArray(new PayslipDetailVO[0]);
		return vo;
	}

	public GeneralVO[] queryAllForPayslip(PayslipVO slip, String currType, String condition) throws BusinessException {
		StringBuffer sql = new StringBuffer("select ").append(PERSON_COLUMNS);
		for (PayslipDetailVO item : slip.getDetailVO())
			if (!item.isPre())
				sql.append(", sum(wa_data.f_").append(item.getIitemid()).append(") as f_").append(item.getIitemid());
		sql.append(" from wa_data join wa_waclass on wa_waclass.pk_wa_class = wa_data.classid")
				.append(" join bd_psnbasdoc on bd_psnbasdoc.pk_psnbasdoc = wa_data.pk_psnbasdoc")
				.append(" join bd_psndoc on bd_psndoc.pk_psnbasdoc = wa_data.pk_psnbasdoc and bd_psndoc.pk_corp = wa_data.pk_corp")
				.append(" join bd_deptdoc on bd_deptdoc.pk_deptdoc = bd_psndoc.pk_deptdoc")
				.append(" where wa_data.pk_corp = ? and wa_data.cyear = ? and wa_data.cperiod = ? and wa_data.dr = 0")
				.append(" and wa_waclass.currid = ?").append(condition == null ? "" : " and (" + condition + ")")
				.append(" group by ").append(PERSON_COLUMNS).append(" order by bd_psndoc.psncode");
		List<GeneralVO> list = new ArrayList<GeneralVO>();
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection()
				.prepareStatement(sql.toString())) {
			ps.setString(1, slip.getPk_corp());
			ps.setString(2, slip.getAccyear());
			ps.setString(3, slip.getAccperiod());
			ps.setString(4, currType);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					GeneralVO vo = new GeneralVO();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						Object v = rs.getObject(i);
						vo.setAttributeValue(md.getColumnLabel(i), v instanceof BigDecimal ? new UFDouble((BigDecimal) v) : v);
					}
					list.add(vo);
				}
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return list.toArray(new GeneralVO[0]);
	}
}
