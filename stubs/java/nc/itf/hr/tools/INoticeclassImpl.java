/*
 * Stand-in for the ERP host's notice service: templates distributed to a corp from hr_noticeclass;
 * a notice goes to the local outbox hr_notice_outbox, one row for each recipient, with the
 * template's variables <@name@> replaced by that recipient's values, and with that recipient's
 * own address among the given ones.
 */
package nc.itf.hr.tools;

import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Map;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.bd.psndoc.PsnbasdocVO;
import nc.vo.hr.tools.notice.NoticeclassItemVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public class INoticeclassImpl implements INoticeclass {

	public NoticeclassItemVO[] queryDistributedTemplates(String templateId, String pkCorp, boolean enabledOnly)
			throws BusinessException {
		return new BaseDAO().query(NoticeclassItemVO.class, "pk_noticeclass = ? and pk_corp = ?", templateId, pkCorp)
				.toArray(new NoticeclassItemVO[0]);
	}

	public void sendNotice_RequiresNew(NoticeclassItemVO notice, String pkCorp, boolean toDo, int sendType)
			throws BusinessException {
		sendNotice_RequiresNew(notice, pkCorp, toDo);
	}

	public void sendNotice_RequiresNew(NoticeclassItemVO notice, String pkCorp, boolean toDo)
			throws BusinessException {
		String[] ids = notice.getReciverIDs();
		for (int i = 0; ids != null && i < ids.length; i++) {
			String content = notice.getVvarcontent();
			if (notice.getHTVarValues() != null)
				for (Map.Entry<String, String[]> e : notice.getHTVarValues().entrySet())
					content = content.replace("<@" + e.getKey() + "@>", String.valueOf(e.getValue()[i]));
			String email = addressOf(ids[i], notice.getReciveremails());
			String[] values = { notice.getPrimaryKey(), pkCorp, notice.getSenderID(), ids[i], email, content };
			try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection()
					.prepareStatement("insert into hr_notice_outbox (pk_noticeclass, pk_corp, sender, receiver, email,"
							+ " content) values (?, ?, ?, ?, ?, ?)")) {
				for (int v = 0; v < values.length; v++)
					ps.setString(v + 1, values[v]);
				ps.executeUpdate();
			} catch (Exception e) {
				throw new BusinessException(e.getMessage(), e);
			}
		}
	}

	/** The recipient's address among the given ones: the person's, or that of the user's person. */
	private static String addressOf(String recipient, String[] emails) throws BusinessException {
		for (SuperVO vo : new BaseDAO().query(PsnbasdocVO.class, "pk_psnbasdoc = ? or pk_psnbasdoc in"
				+ " (select pk_psndoc from sm_userandclerk where userid = ?)", recipient, recipient))
			if (emails != null && Arrays.asList(emails).contains(((PsnbasdocVO) vo).getEmail()))
				return ((PsnbasdocVO) vo).getEmail();
		return null;
	}
}
