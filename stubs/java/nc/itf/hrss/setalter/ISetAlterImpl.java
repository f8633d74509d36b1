/*
 * Stand-in for the ERP host's info-set change service. A person's pending change of a set is one
 * row of hrss_setalter (data_status 0 saved, 1 submitted: the approval keeps its state there) with
 * its lines in hrss_setlog; a line's values are kept as text (name=value lines, null left out).
 */
package nc.itf.hrss.setalter;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.hi.hi_301.GeneralVO;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.hrss.setalter.SetAlterVO;
import nc.vo.hrss.setalter.SetLogVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public class ISetAlterImpl implements ISetAlter {

	private static final String PENDING = "pk_psnbasdoc = ? and pk_setdict = ? and data_status < 2";

	public HRAggVO getNoCompleteSetAlterInfo(String pkPsnbasdoc, String pkSetdict) throws BusinessException {
		BaseDAO dao = new BaseDAO();
		List<SuperVO> alters = dao.query(SetAlterVO.class, PENDING, pkPsnbasdoc, pkSetdict);
		if (alters.isEmpty())
			return null;
		SetAlterVO alter = (SetAlterVO) alters.get(0);
		List<SetLogVO> logs = new ArrayList<SetLogVO>();
		for (SuperVO vo : dao.query(SetLogVO.class, "pk_setalter = ? order by recordorder", alter.getPk_setalter())) {
			SetLogVO log = (SetLogVO) vo;
			String fields = (String) log.getAttributeValue("modified_fields");
			log.setModifiedFields(fields == null ? null : fields.split(","));
			log.setBusinessVO(decode((String) log.getAttributeValue("business_vo")));
			logs.add(log);
		}
		HRAggVO agg = HRAggVO.createHRAggVO(alter);
		agg.setTableVO("hrss_setlog", logs.toArray(new SetLogVO[0]));
		return agg;
	}

	public void saveSetAlterInfo(SetAlterVO setAlter, SetLogVO[] setLogs) throws BusinessException {
		deleteFreeSetAlterInfo(setAlter.getPk_setdict(), setAlter.getPk_psnbasdoc());
		BaseDAO dao = new BaseDAO();
		setAlter.setAttributeValue("data_status", 0);
		String pk = dao.insertVO(setAlter);
		for (SetLogVO log : setLogs) {
			log.setAttributeValue("pk_setalter", pk);
			log.setAttributeValue("modified_fields", log.getModifiedFields() == null ? null : String.join(",", log.getModifiedFields()));
			log.setAttributeValue("business_vo", encode(log.getBusinessVO()));
			dao.insertVO(log);
		}
	}

	public void deleteFreeSetAlterInfo(String pkSetdict, String pkPsnbasdoc) throws BusinessException {
		BaseDAO dao = new BaseDAO();
		dao.executeUpdate("delete from hrss_setlog where pk_setalter in (select pk_setalter from hrss_setalter where "
				+ PENDING + ")", pkPsnbasdoc, pkSetdict);
		dao.executeUpdate("delete from hrss_setalter where " + PENDING, pkPsnbasdoc, pkSetdict);
	}

	public void submitSetAlterInfo(String pkSetdict, String pkPsnbasdoc) throws BusinessException {
		new BaseDAO().executeUpdate("update hrss_setalter set data_status = 1 where pk_psnbasdoc = ? and pk_setdict = ?"
				+ " and data_status = 0", pkPsnbasdoc, pkSetdict);
	}

	/** The change still fits the set: each changed or deleted row is there, with the old values. */
	public boolean validateSetAlter(SetAlterVO setAlter, SetLogVO[] setLogs) throws BusinessException {
		String sql = "select * from " + setAlter.getSetcode() + " where " + setAlter.getSet_pkfield() + " = ?";
		try (PreparedStatement ps = connection().prepareStatement(sql)) {
			for (SetLogVO log : setLogs) {
				if (log.getAlter_mode() == 1)
					continue;
				ps.setString(1, log.getPk_business());
				try (ResultSet rs = ps.executeQuery()) {
					if (!rs.next())
						return false;
					for (int i = 0; log.getAlter_mode() == 0 && i < log.getModifiedFields().length; i++) {
						String field = log.getModifiedFields()[i];
						Object old = log.getBusinessVO().getAttributeValue("_old_" + field);
						String now = rs.getString(field);
						if (old == null ? now != null : !old.toString().equals(now))
							return false;
					}
				}
			}
			return true;
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	/** Copies the columns that a free set shares with the person (bd_psnbasdoc) from its last record. */
	public void synchronizeMainSet(String setcode, String pkPsndoc, String pkPsnbasdoc, String pkCorp)
			throws BusinessException {
		try {
			List<String> shared = new ArrayList<String>();
			try (PreparedStatement ps = connection().prepareStatement("select column_name from information_schema.columns s"
					+ " where s.table_name = ? and exists (select 1 from information_schema.columns p"
					+ " where p.table_name = 'BD_PSNBASDOC' and p.column_name = s.column_name)")) {
				ps.setString(1, setcode.toUpperCase());
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next())
						if (!rs.getString(1).startsWith("PK_"))
							shared.add(rs.getString(1));
				}
			}
			if (shared.isEmpty())
				return;
			String sets = String.join(" = ?, ", shared) + " = ?";
			String select = "select " + String.join(", ", shared) + " from " + setcode
					+ " where pk_psnbasdoc = ? and lastflag = 'Y'";
			try (PreparedStatement ps = connection().prepareStatement(select)) {
				ps.setString(1, pkPsnbasdoc);
				try (ResultSet rs = ps.executeQuery()) {
					if (!rs.next())
						return;
					List<Object> values = new ArrayList<Object>();
					for (int i = 1; i <= shared.size(); i++)
						values.add(rs.getObject(i));
					values.add(pkPsnbasdoc);
					new BaseDAO().executeUpdate("update bd_psnbasdoc set " + sets + " where pk_psnbasdoc = ?", values.toArray());
				}
			}
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	private static Connection connection() throws Exception {
		return PersistenceManager.getInstance().getJdbcSession().getConnection();
	}

	private static String encode(SuperVO vo) throws BusinessException {
		Properties p = new Properties();
		for (String name : vo.getAttributeNames())
			if (vo.getAttributeValue(name) != null)
				p.setProperty(name, vo.getAttributeValue(name).toString());
		StringWriter w = new StringWriter();
		try {
			p.store(w, null);
		} catch (java.io.IOException e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return w.toString();
	}

	private static GeneralVO decode(String text) throws BusinessException {
		Properties p = new Properties();
		try {
			p.load(new StringReader(text == null ? "" : text));
		} catch (java.io.IOException e) {
			throw new BusinessException(e.getMessage(), e);
		}
		GeneralVO vo = new GeneralVO();
		for (String name : p.stringPropertyNames())
			vo.setAttributeValue(name, p.getProperty(name));
		return vo;
	}
}
