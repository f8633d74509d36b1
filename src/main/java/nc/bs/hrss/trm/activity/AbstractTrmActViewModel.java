/*
 * Signs the session's employee up for the current training activity and then notifies that
 * employee's department heads. trmSignup reads the activity row, has the IActQRY service check the
 * sign-up, and fills the current row of datasetBillpsndoc with a new key, the person, the time,
 * the in-approval state and the employee sign-up source. It then saves through the inherited
 * doUpdateData, sets the activity row's signupState text and starts the notice. For the notice,
 * getDept finds up to three heads and the instance sendNotice builds per-recipient arrays and
 * links. The array sendNotice loads a template through buildBaseInfo, and the one-argument
 * sendNotice delivers it. Person, department, company and user come from DoradoContext session
 * attributes.
 */
package nc.bs.hrss.trm.activity;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.core.datasource.NcPrimaryKeys;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.trm.TrainConstant;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.tools.INoticeclass;
import nc.itf.hr.tools.IURLDirect;
import nc.itf.hr.trm.trm_004_1.IActQRY;
import nc.itf.uap.bd.corp.ICorpQry;
import nc.itf.uap.bd.dept.IDeptdocQry;
import nc.itf.uap.bd.psndoc.IPsnDocQueryService;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.bd.CorpVO;
import nc.vo.bd.b04.DeptdocVO;
import nc.vo.bd.psndoc.PsnBasManUnionVO;
import nc.vo.bd.psndoc.PsnbasdocVO;
import nc.vo.hr.tools.notice.NoticeclassItemVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFTime;
import nc.vo.pub.util.StringOperator;

public class AbstractTrmActViewModel extends UFViewModel {
	/**
	 * Template id passed to queryDistributedTemplates; buildBaseInfo uses only the first template
	 * returned for the login company.
	 */
	public static final String NOTICE_TEMPLET_TRM_SIGN_ID = "TRMSIGNUP00000000001";
	/**
	 * 报名
	 */
	public void trmSignup(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// The key is generated before any check and becomes pk_trm_billpsndoc of the new sign-up
		// row; a later failure just discards it.
		String pkTrmDeptReq = new NcPrimaryKeys().getKey();
		Dataset ds = getDataset("trmAction");
		Record rec = ds.getCurrent();
		// With no current activity row a localized BusinessException is thrown and nothing is
		// written.
		if (rec == null) {
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_trm", "HRSS-TRM-000065"));
		}
		String pkTrmAct = rec.getString("pk_trm_act");
		String trmActName = rec.getString("act_name");
		DoradoContext dc = DoradoContext.getContext();
		String pkPsndoc = (String) dc.getAttribute("HRSS_PK_PSNDOC");
		//校验报名信息 
		IActQRY actQRY = (IActQRY) NCLocator.getInstance().lookup(IActQRY.class.getName());
		// Runs before either dataset is touched, so an exception from the check leaves no partial
		// sign-up.
		actQRY.checkSignUp(pkTrmAct, pkPsndoc);
		
		Dataset dataset = getDataset("datasetBillpsndoc");
		Record record = dataset.getCurrent();
		// Without a current sign-up row the method returns quietly: no save, no status text, no
		// notice.
		if (record == null) {
			return;
		}

		record.set("pk_trm_act", pkTrmAct);
		record.set("pk_trm_billpsndoc", pkTrmDeptReq);
		record.set("pk_psndoc", pkPsndoc);
		UFDate signTime = new UFDate(System.currentTimeMillis());
		record.set("sign_time", signTime);
		// A new sign-up always starts in approval (1) with source 1 (employee sign-up), never as
		// an unsubmitted bill.
		record.set("apprflag", TrainConstant.APPR_FLAG_APPRING);
		// 单据来源 0：申请单据 1：员工报名
		record.set("source_type",TrainConstant.EMPLOYEE_SINGUP);  
		record.setState(1);  
		super.doUpdateData(parameters, outParameters);

		//发送邮件或待办		
		String psnname = getPsnname(pkPsndoc);
		int taketrm_method = record.getInt("taketrm_method");
		// Codes 0 to 3 become localized text; any other value gives an empty string in the notice.
		String takeMethod = getTakeMethod(taketrm_method);
		String taketrmeason = record.getString("taketr_reason");

		// Set only after doUpdateData returns, so a failed save leaves the activity row's previous
		// status text.
		rec.setString("signupState", NCLangResOnserver.getInstance()
				.getStrByID("hrss_trm", "HRSS-TRM-000255"));

		// Department from the session; its heads, not the activity's owners, receive the notice.
		String pkDeptDoc = (String) dc.getAttribute("HRSS_PK_DEPT");
		sendNotice(pkTrmAct, pkDeptDoc, psnname, trmActName, takeMethod, taketrmeason,
				signTime.toString());
	}

	private void sendNotice(String pkTrmAct, String pkDeptDoc, String psnname, String trmActName,
			String taketrm_method, String taketrm_reson, String signTime)
			throws BusinessException {
		// 2、生成下级主管*人事专员的邮件内容
		List<PsnbasdocVO> psnbas = getDept(pkDeptDoc);
		// No department found or no heads resolved means no notice; the sign-up stays saved.
		if (psnbas == null || psnbas.size() == 0) {
			return;
		}
		// 3、设置邮箱,接收人信息
		int size = psnbas.size();
		// Parallel arrays: entry i of every array belongs to psnbas.get(i). With two heads,
		// signuper is {name, name} and approver is {head1, head2}, because the template takes one
		// value per recipient.
		String[] emails = new String[size];
		String[] receivedIds = new String[size];
		String[] takeMethod = new String[size];
		String[] takeReason = new String[size];
		String[] urls = new String[size];
		String[] signuper = new String[size];
		String[] approver = new String[size];
		Map[] params = new Map[size];
		String[] activity = new String[size];

		for (int i = 0; i < psnbas.size(); i++) {
			// 设置url,供下面接收者点击
			Map<String,String> map = new HashMap<String,String>();
			map.put("pk_trm_act", pkTrmAct);
			PsnbasdocVO psnbasdoc = psnbas.get(i);
			emails[i] = psnbasdoc.getEmail();
			receivedIds[i] = psnbasdoc.getPk_psnbasdoc();
			takeMethod[i] = taketrm_method;
			takeReason[i] = taketrm_reson;
			signuper[i] = psnname;
			approver[i] = psnbasdoc.getPsnname();
			activity[i] = trmActName;
			params[i] = map;
		}
		IURLDirect urlDirect = (IURLDirect) NCLocator.getInstance()
				.lookup(IURLDirect.class);
		// The links come from the service, built from the same receiver ids and per-recipient
		// maps. The preallocated urls array is replaced.
		urls = urlDirect.buildHTMLsByPsns("E0040707",
				NCLangResOnserver.getInstance().getStrByID("hrss_trm",
						"HRSS-TRM-000066"),
				receivedIds, params);

		// 4、发送消息后设置参数
		Hashtable<String, String[]> htVar = new Hashtable<String, String[]>();
		htVar.put("signuper", signuper);
		htVar.put("approver", approver);
		htVar.put("activity", activity);
		htVar.put("takemethod", takeMethod);
		htVar.put("takereason", takeReason);
		htVar.put("urls", urls);

		// 5、发送复核人邮件
		sendNotice(emails, receivedIds, htVar, NOTICE_TEMPLET_TRM_SIGN_ID);
	}

	/**
	 * @return 获取部门人员中的直接主管*总代表**人事专员信息
	 */
	private List<PsnbasdocVO> getDept(String pkDeptdoc) {
		// Collects the department's three person keys, skipping nulls, and resolves each to its
		// basic record. Returns null only when the department is missing, otherwise a list that
		// may be empty. Repeated keys are not merged, so a person in two slots appears twice.
		IDeptdocQry qry = (IDeptdocQry) NCLocator.getInstance().lookup(
				IDeptdocQry.class);
		DeptdocVO deptdoc = qry.findDeptdocVOByPK(pkDeptdoc);
		if (deptdoc == null) {
			return null;
		}

		List<String> pkPsnDocs = new ArrayList<String>();
		// Example: with only pk_psndoc and pk_psndoc3 set, two keys are queried.
		if (deptdoc.getPk_psndoc() != null) {
			pkPsnDocs.add(deptdoc.getPk_psndoc());
		}
		if (deptdoc.getPk_psndoc2() != null) {
			pkPsnDocs.add(deptdoc.getPk_psndoc2());
		}
		if (deptdoc.getPk_psndoc3() != null) {
			pkPsnDocs.add(deptdoc.getPk_psndoc3());
		}
		List<PsnbasdocVO> list = new ArrayList<PsnbasdocVO>();

		for (int i = 0; i < pkPsnDocs.size(); i++) {
			String pkPsndoc = pkPsnDocs.get(i);
			IPsnDocQueryService psndocservice = (IPsnDocQueryService) NCLocator
					.getInstance().lookup(IPsnDocQueryService.class);
			// A failed lookup is logged as a warning and only that person is skipped; the others
			// are still resolved.
			try {
				PsnBasManUnionVO psnbasMan = psndocservice
						.queryByPsnManDocPK(pkPsndoc);
				if (psnbasMan != null && psnbasMan.getPsnbasvo() != null) {
					list.add(psnbasMan.getPsnbasvo());
				}
			} catch (BusinessException e) {
				Logger.warn(e);
			}
		}
		return list;
	}

	/**
	 * Reads the name by primary key with a prepared statement. Returns "" when no row matches or
	 * on any exception, which is logged rather than thrown.
	 */
	private static String getPsnname(String pk_psndoc) {
		String sql = "select psnname from bd_psndoc where pk_psndoc = ?";
		PersistenceManager persist = null;
		String psnname = "";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			// The connection is not closed here; the finally block closes the result set and
			// statement, each guarded separately so one failure does not skip the next, then
			// releases the persistence manager.
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, pk_psndoc);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				psnname = rs.getString(1);
			}
		} catch (Exception e) {
			Logger.error(">>>cc>>> Error find person ... the pk_psndoc is"
					+ pk_psndoc, e);
		} finally {
			try {
				if (null != rs) {
					rs.close();
				}
			} catch (Exception e) {
				Logger.warn(e);
			}
			try {
				if (null != pstmt) {
					pstmt.close();
				}
			} catch (Exception e) {
				Logger.warn(e);
			}
			if (null != persist) {
				persist.release();
			}
		}
		return psnname;
	}

	/**
	 * 获取报名方式
	 */
	private String getTakeMethod(int reasonType) {
		// Maps the sign-up method code to localized text.
		switch (reasonType) {
		case 0:
			return NCLangResOnserver.getInstance().getStrByID("hrss_trm",
					"HRSS-TRM-000051");
		case 1:
			return NCLangResOnserver.getInstance().getStrByID("hrss_trm",
					"HRSS-TRM-000052");
		case 2:
			return NCLangResOnserver.getInstance().getStrByID("hrss_trm",
					"HRSS-TRM-000053");
		case 3:
			return NCLangResOnserver.getInstance().getStrByID("hrss_trm",
					"HRSS-TRM-000054");
		}
		return "";
	}

	/**
	 * A missing template makes the send a silent no-op. Otherwise recipient emails, ids and
	 * variable arrays are set on the template item before delivery.
	 */
	private static void sendNotice(String[] emails, String[] receivedIds, Hashtable content,
			String templateId) throws BusinessException {
		NoticeclassItemVO noticeClassItem = buildBaseInfo(templateId);

		if (noticeClassItem == null) {
			return;
		}

		noticeClassItem.setReciveremails(emails);
		noticeClassItem.setReciverIDs(receivedIds);
		noticeClassItem.setHTVarValues(content);

		sendNotice(noticeClassItem);
	}

	/**
	 * Fills the template's system placeholders from the session. Login company, sender, user name
	 * (read with scope 5), the current date and the current time are used.
	 */
	private static NoticeclassItemVO buildBaseInfo(String noticeTemplatesId)
			throws BusinessException {
		DoradoContext context = DoradoContext.getContext();
		// 所属公司
		String logCorp = (String) context.getAttribute("HRSS_PK_CORP");
		// 发送人
		String pkUser = (String) context.getAttribute("HRSS_PK_USER");
		// 当前用户姓名
		String userName = (String) context.getAttribute(5, "HRSS_USER_NAME");
		// 当前日期
		String dateNow = new UFDate(System.currentTimeMillis()).toString();
		// 当前时间
		String timeNow = new UFTime(System.currentTimeMillis()).toString();

		NoticeclassItemVO[] noticeTemplates = PubDelegator.getINoticeclass()
				.queryDistributedTemplates(noticeTemplatesId, logCorp, true);
		// Null or empty result returns null, which the caller treats as "do not send".
		if ((noticeTemplates == null) || (noticeTemplates.length == 0)) {
			return null;
		}
		NoticeclassItemVO noticeClassItem = noticeTemplates[0];

		// The sender is the logged-in user, not the employee who signed up.
		noticeClassItem.setSenderID(pkUser);

		ICorpQry corpSrv = (ICorpQry) NCLocator.getInstance().lookup(
				ICorpQry.class.getName());
		CorpVO corpVo = corpSrv.findCorpVOByPK(logCorp);

		StringOperator strSys = new StringOperator(noticeClassItem
				.getVvarcontent());
		strSys.replaceAllString("<@CURRUSERNAME@>", userName);
		strSys.replaceAllString("<@CURRCORPNAME@>", corpVo.getUnitshortname());
		strSys.replaceAllString("<@CURRDATA@>", dateNow);
		// CURRTIME receives the date, a space, then the time, while CURRDATA receives the date
		// alone.
		strSys.replaceAllString("<@CURRTIME@>", dateNow + " " + timeNow);
		noticeClassItem.setVvarcontent(strSys.toString());

		return noticeClassItem;
	}

	private static void sendNotice(NoticeclassItemVO noticeclassItemVO)
			throws BusinessException {
		DoradoContext context = DoradoContext.getContext();
		// The login company is read from the context again rather than passed in.
		String logCorp = (String) context.getAttribute("HRSS_PK_CORP");
		INoticeclass noticeclass = PubDelegator.getINoticeclass();
		noticeclass.sendNotice_RequiresNew(noticeclassItemVO, logCorp, false);
	}
}
