package nc.bs.hrss.trm.record;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.dataset.VOConvertor;
import nc.bs.hrss.trm.activity.TrmActApproveStatusButtonFactory;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.trm.pub.TrmDelegator;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.exception.DbException;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.trm.pub.TRMCommonValue;
import nc.vo.trm.pub.UpdateFldsVO;
import nc.vo.trm.trm_004_11.PsndocVO;
import nc.vo.trm.trm_004_2.PsnCourseVO;
import nc.vo.trm.trm_004_2.PsndocTrainingVO;

public class ManagerTrmRecordViewModel extends UFViewModel {

	/**
	 * 重写doLoadData方法
	 */
	protected void doLoadData() throws Exception {
		// 状态为1时不查询人员信息
		if (1 != getState()) {
			DoradoContext context = DoradoContext.getContext();
			// The condition already holds the where keyword, the company filter and indocflag 'Y',
			// so getCondition only appends " and ..." clauses.
			String condition = "where  bd_psndoc.pk_corp='"
					+ context.getAttribute("HRSS_PK_CORP")
					+ "' and bd_psndoc.indocflag = 'Y' ";// 查询语句增加在职人员条件
			ViewDataset viewData = this.getDataset("datasetPsnList");
			if (viewData != null) {
				// 根据按钮的参数构造通用查询的条件
				ParameterSet ps = viewData.parameters();
				if (ps != null) {
					condition = condition + getCondition(ps);
				}
			}
			SuperVO[] superVO = TrmDelegator.getPsnArc().queryAllTrainRec(
					condition);
			// A null query result returns before super.doLoadData, so the parent load step is
			// skipped in that case.
			if (superVO == null)
				return;

			if (viewData != null) {

				viewData.fromDO(superVO);

			}
		}

		super.doLoadData();
	}

	/**
	 * 重写initBillState方法
	 */
	protected void initBillState(ButtonFactory buttonInfo) {
		// The buttonFactory argument is ignored in favour of a new
		// TrmActApproveStatusButtonFactory. Five states are registered, each enabling and showing
		// the same list. new and add_batch expose identical buttons, and edit differs from them
		// only by union_query.
		super.initBillState(new TrmActApproveStatusButtonFactory());
		BillState billState = new BillState("init");
		billState.setEnableBtns(new String[] { "search", "new", "delete",
				"edit", "add_batch", "view_detail", "union_query",
				"attachment" });// 初始状态
		billState.setVisibleBtns(new String[] { "search", "new", "delete",
				"edit", "add_batch", "view_detail", "union_query",
				"attachment" });// 初始状态

		addBillState(billState);
		BillState billStateEdit = new BillState("edit");
		billStateEdit.setEnableBtns(new String[] { "add_course",
				"delete_course", "union_query", "save", "cancel" });// 编辑
		billStateEdit.setVisibleBtns(new String[] { "add_course",
				"delete_course", "union_query", "save", "cancel" });// 编辑
		addBillState(billStateEdit);
		BillState billStateNew = new BillState("new");
		billStateNew.setEnableBtns(new String[] { "add_course",
				"delete_course", "save", "cancel" });// 新增
		billStateNew.setVisibleBtns(new String[] { "add_course",
				"delete_course", "save", "cancel" });// 新增
		addBillState(billStateNew);

		BillState billStateAddBatch = new BillState("add_batch");// 批量导入之后的状态
		billStateAddBatch.setEnableBtns(new String[] { "add_course",
				"delete_course", "save", "cancel" });
		billStateAddBatch.setVisibleBtns(new String[] { "add_course",
				"delete_course", "save", "cancel" });
		addBillState(billStateAddBatch);

		BillState billStateBrowse = new BillState("browse");// 卡片状态
		billStateBrowse.setEnableBtns(new String[] { "edit", "union_query",
				"attachment", "moveFirst", "movePrev", "moveNext", "moveLast",
				"return" });
		billStateBrowse.setVisibleBtns(new String[] { "edit", "union_query",
				"attachment", "moveFirst", "movePrev", "moveNext", "moveLast",
				"return" });
		addBillState(billStateBrowse);
	}

	// 删除培训记录
	public void deleteTrainRecord(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		ViewDataset trainView = this.getDataset("psnTrain");
		trainView.setObjectClazz(PsndocTrainingVO.class);
		Record trainRecord = trainView.getCurrent();
		PsndocTrainingVO trainVO = (PsndocTrainingVO) toDO(trainRecord);
		PsndocTrainingVO[] trainVOs = new PsndocTrainingVO[1];
		trainVOs[0] = trainVO;

		TrmDelegator.getPsndocTraining().deletePsndocTrainingByVOs(trainVOs);

	}

	/**
	 * 更新人员培训情况
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void updatePsnCourse(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		ViewDataset psnView = this.getDataset("datasetPsnList");
		Record psnRecord = psnView.getCurrent();
		String pkPsndoc = psnRecord.getString("pk_psndoc");
		ViewDataset trainView = this.getDataset("psnTrain");
		trainView.setObjectClazz(PsndocTrainingVO.class);
		Record trainRecord = trainView.getCurrent();
		PsndocTrainingVO trainVO = (PsndocTrainingVO) toDO(trainRecord);
		// The record is tied to the employee currently selected in datasetPsnList, replacing any
		// pk_psndoc held in the row.
		trainVO.setPk_psndoc(pkPsndoc);
		PsndocTrainingVO[] trainVOs = new PsndocTrainingVO[1];
		trainVOs[0] = trainVO;

		UpdateFldsVO ufVO = new UpdateFldsVO();
		String itemKeys[] = (String[]) TRMCommonValue.TRM_ACT_FLDSET
				.toArray(new String[0]);
		ufVO.setTableFields("hi_psndoc_training", itemKeys);
		// The duplicate check runs before anything is written, so a repeated course aborts the
		// whole save with a BusinessException.
		checkPsnCourse();
		TrmDelegator.getPsnArc().savePsndocTraining(trainVOs, ufVO);
		// pk_psndoc_sub is read from the VO after the save call and becomes the parent key of
		// every course row.
		processPsnCourse(trainVOs[0].getPk_psndoc_sub());
		// Row states are reset only after both saves return, so an exception leaves the rows
		// marked as changed for another attempt.
		trainView.resetRecordsState();
		this.getDataset("datasetCourseInfo").resetRecordsState();

	}

	// 批量增加按钮方法
	public void addBatchPsnCourse(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		// 获取课程信息「datasetCourseInfo」
		List<SuperVO> courseList = getVOs("datasetCourseInfo",
				PsnCourseVO.class);
		// Every course row and every listed employee are collected, whatever their row state.
		PsnCourseVO[] courses = new PsnCourseVO[0];
		courses = courseList.toArray(courses);
		// 获取人员信息
		List<SuperVO> psndocList = getVOs("datasetPsnList", PsndocVO.class);
		PsndocVO[] psndocVOs = new PsndocVO[0];
		psndocVOs = psndocList.toArray(psndocVOs);
		// 获取培训信息[psnTrain]---表头
		PsndocTrainingVO head = null;
		List<SuperVO> psndocTraList = getVOs("psnTrain",
				PsndocTrainingVO.class);
		// Only the first psnTrain row serves as the header shared by all employees. An empty
		// psnTrain dataset raises a BusinessException before anything is saved.
		if (psndocTraList.size() > 0) {
			head = (PsndocTrainingVO) psndocTraList.get(0);
		} else {
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_trm", "HRSS-TRM-000001"));
		}
		TrmDelegator.getPsnArc().multAddPsndocTraining(psndocVOs, head, courses);

	}

	/**
	 * 获取dateset中的VO对象集合
	 * 
	 * @param dsName
	 * @param className
	 * @return List<SuperVO>
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	private List<SuperVO> getVOs(String dsName, Class className)
			throws Exception {
		ViewDataset dsPsnDoc = this.getDataset(dsName);
		// Setting the object class first makes each converted element an instance of className.
		// The walk starts at the first record and advances with moveNext.
		dsPsnDoc.setObjectClazz(className);
		dsPsnDoc.moveFirst();
		List<SuperVO> list = new ArrayList<SuperVO>();
		while (dsPsnDoc.isLast() == false) {
			Record r = dsPsnDoc.getCurrent();
			SuperVO obj = null;
			obj = toDO(r);
			list.add(obj);
			dsPsnDoc.moveNext();
		}
		return list;
	}

	// 将记录转换为VO，并按记录状态设置VO状态
	private static SuperVO toDO(Record r) throws Exception {
		SuperVO reqDTVO = (SuperVO) r.toDO();
		switch (r.getState()) {
		case 0:
			reqDTVO.setStatus(0);
			break;
		case 1:
			reqDTVO.setStatus(2);
			break;
		case 2:
			reqDTVO.setStatus(3);
			break;
		case 3:
			reqDTVO.setStatus(1);
			break;
		}
		return reqDTVO;
	}

	/**
	 * update psn course info。
	 * 
	 * @param pk
	 * @throws Exception
	 */
	private void processPsnCourse(String pk) throws Exception {
		ViewDataset courseView = this.getDataset("datasetCourseInfo");
		courseView.setObjectClazz(PsnCourseVO.class);

		// A null conversion is replaced by an empty array, so the later steps run on zero courses.
		// Each course gets pk as its pk_psndoc_sub and is checked for duplicates again. Only rows
		// with status 1, 2 or 3 go to updateVOArrayByStatus.
		SuperVO[] supVOs = VOConvertor.toSuperVOs(courseView);
		if (supVOs == null) {
			supVOs = new SuperVO[0];
		}
		PsnCourseVO[] superVOs = new PsnCourseVO[supVOs.length];

		for (int i = 0; i < superVOs.length; i++) {
			superVOs[i] = (PsnCourseVO) supVOs[i];
			superVOs[i].setPk_psndoc_sub(pk);
		}

		checkCourses(superVOs);

		PsnCourseVO[] changeVO = findChangedVOs(superVOs);

		PubDelegator.getIPersistenceUpdate().updateVOArrayByStatus(null,
				changeVO, null);
	}

	/**
	 * 保存前检查课程信息有无重复重名。
	 * 
	 * @throws BusinessException
	 */
	private void checkPsnCourse() throws BusinessException {
		ViewDataset courseView = this.getDataset("datasetCourseInfo");
		courseView.setObjectClazz(PsnCourseVO.class);

		SuperVO[] supVOs = VOConvertor.toSuperVOs(courseView);
		// When the conversion yields null there is nothing to check, and the save proceeds.
		if (supVOs == null) {
			return;
		}
		PsnCourseVO[] superVOs = new PsnCourseVO[supVOs.length];

		for (int i = 0; i < superVOs.length; i++) {
			superVOs[i] = (PsnCourseVO) supVOs[i];
		}

		checkCourses(superVOs);

	}

	private PsnCourseVO[] findChangedVOs(PsnCourseVO superVOs[]) {
		List<PsnCourseVO> list = new ArrayList<PsnCourseVO>();

		for (PsnCourseVO psnCourse : superVOs) {
			// Statuses 2, 1 and 3 are added and fall through to the shared break; status 0 and any
			// other value are dropped.
			switch (psnCourse.getStatus()) {
			case 2:
			case 1:
			case 3:
				list.add(psnCourse);
			case 0:
				break;
			}
		}
		return list.toArray(new PsnCourseVO[0]);

	}

	/**
	 * 检查未删除的课程有无重复，有重复时提示冲突位置
	 * 
	 * @param psnCourses
	 * @throws BusinessException
	 */
	private void checkCourses(PsnCourseVO[] psnCourses)
			throws BusinessException {
		List<PsnCourseVO> psnCourseList = new ArrayList<PsnCourseVO>();
		// Rows with status 3 are left out, so a removed row and a remaining row with the same
		// course do not clash.
		for (PsnCourseVO psnCourseVO : psnCourses) {
			if (3 != psnCourseVO.getStatus()) {
				psnCourseList.add(psnCourseVO);
			}
		}
		PsnCourseVO[] keepPsnCourseVOs = psnCourseList
				.toArray(new PsnCourseVO[0]);

		String msgInfo = NCLangResOnserver.getInstance().getStrByID("hrss_trm",
				"HRSS-TRM-000002");
		StringBuilder strMsg = new StringBuilder("");
		boolean show = false;
		// Every pair of kept rows is compared on pk_course, and each match appends the pair's
		// 1-based positions among the kept rows. Example: kept courses A, B, B give the single
		// pair [2,3], and because that pair is the last two rows no comma follows.
		for (int i = 0; i < keepPsnCourseVOs.length; i++) {
			for (int j = i + 1; j < keepPsnCourseVOs.length; j++) {
				if (keepPsnCourseVOs[i].getPk_course().equals(
						keepPsnCourseVOs[j].getPk_course())) {
					strMsg.append("[" + (i + 1) + "," + (j + 1) + "]");
					// 如果前面是倒数第二者，后面是倒数第一者，将不显示逗号
					if (i == keepPsnCourseVOs.length - 2
							&& j == keepPsnCourseVOs.length - 1) {
					} else {
						strMsg.append(",");
					}
					show = true;
				}
			}
		}

		if (show) {
			// The collected pairs become the single MessageFormat argument of the localized
			// message.
			msgInfo = MessageFormat.format(msgInfo, strMsg.toString());
			throw new BusinessException(msgInfo);
		}
	}

	/**
	 * 生成公共的查询条件
	 * 
	 * @param ps
	 * @return
	 */
	private String getCondition(ParameterSet ps) {
		// With ISINCLUDESUB "Y", the department clause covers every department found under
		// DEPTINNERCODE. Otherwise pk_deptdoc is compared with pkDept, and this clause is added
		// even when pkDept is absent: escapeSql then returns null and append writes
		// pk_deptdoc='null'. The remaining filters apply only when non-blank. psnname, officephone
		// and email match as substrings; the others match exactly.
		StringBuilder strConditon = new StringBuilder("");
		// 部门
		String pkDeptDoc = ps.getString("pkDept");
		// 是否包含下属
		if ("Y".equals(ps.getString("ISINCLUDESUB"))) {
			String deptInnerCode = ps.getString("DEPTINNERCODE");
			// 查询所有下属部门pk
			String[] subDept = getSubDeptPks(pkDeptDoc, deptInnerCode);
			// 查询SQL按下属部门pk拼接
			strConditon.append(getDeptSubCondtion(subDept));
		} else {
			strConditon
					.append(" and bd_psndoc.pk_deptdoc='")
					.append(escapeSql(pkDeptDoc)).append("'");
		}
		// 员工编码
		if (null != ps.getString("psncode")
				&& !"".equals(ps.getString("psncode").trim())) {
			strConditon
					.append(" and bd_psndoc.psncode='")
					.append(escapeSql(ps.getString("psncode"))).append("'");

		}
		// 员工姓名
		if (null != ps.getString("psnname")
				&& !"".equals(ps.getString("psnname").trim())) {
			strConditon
					.append(" and bd_psndoc.psnname  like '%")
					.append(escapeSql(ps.getString("psnname")))
					.append("%'");
		}
		if (null != ps.getString("pk_job")
				&& !"".equals(ps.getString("pk_job").trim())) {
			strConditon
					.append(" and om_job.pk_om_job  = '")
					.append(escapeSql(ps.getString("pk_job")))
					.append("'");
		}
		if (null != ps.getString("pk_duty")
				&& !"".equals(ps.getString("pk_duty").trim())) {
			strConditon
					.append(" and om_duty.pk_om_duty = '")
					.append(escapeSql(ps.getString("pk_duty")))
					.append("'");
		}
		// 员工类别
		if (null != ps.getString("pk_class")
				&& !"".equals(ps.getString("pk_class").trim())) {
			strConditon.append(" and bd_psndoc.pk_psncl  ='")
					.append(escapeSql(ps.getString("pk_class")))
					.append("'");
		}
		// 办公电话
		if (null != ps.getString("corptelephone")
				&& !"".equals(ps.getString("corptelephone").trim())) {
			strConditon
					.append(" and bd_psnbasdoc.officephone like '%")
					.append(escapeSql(ps.getString("corptelephone"))).append("%'");
		}
		// 电子Email
		if (null != ps.getString("email")
				&& !"".equals(ps.getString("email").trim())) {
			strConditon
					.append(" and bd_psnbasdoc.email like '%")
					.append(escapeSql(ps.getString("email")))
					.append("%' ");
		}
		return strConditon.toString();
	}

	// 单引号转义，防止拼接SQL时被注入
	private static String escapeSql(String value) {
		// Example: a'b becomes a''b, so the value stays inside its surrounding quotes. null is
		// returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 获取当前部门以及所有下级部门pk
	 * 
	 * @param pkDept
	 * @param deptInnerCode
	 * @return
	 */
	private String[] getSubDeptPks(String pkDept, String deptInnerCode) {
		// Matches innerCode as a prefix within the current company. For deptInnerCode 0102, the
		// pattern 0102% returns that department and every department whose code starts with 0102.
		// On a database or SQL error the failure is logged and the keys read so far are returned,
		// possibly none.
		PersistenceManager pm = null;
		List<String> list = new ArrayList<String>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			pm = PersistenceManager.getInstance();
			Connection conn = pm.getJdbcSession().getConnection();
			// 部门表名和字段名固定
			String sql = "select pk_deptdoc from bd_deptdoc where innerCode like ? and pk_corp=? ";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, deptInnerCode + "%");
			stmt.setString(2, (String) DoradoContext.getContext().getAttribute(
					"HRSS_PK_CORP"));
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(rs.getString("pk_deptdoc"));
			}
		} catch (DbException dbe) {
			Logger.error("xxk:DB connection error", dbe);
		} catch (SQLException e) {
			Logger.error("xxk:Query table trm_billpsndoc error", e);
		} finally {
			try {
				if (null != rs)
					rs.close();
				if (null != stmt)
					stmt.close();
			} catch (SQLException e) {
				Logger.error("xxk:Close statement on bd_deptdoc error", e);
			}
			// The manager is released outside the inner try, so it is released even when closing
			// the result set or statement fails.
			if (null != pm)
				pm.release();
		}
		String[] strPks = new String[0];
		return list.toArray(strPks);
	}

	/**
	 * 部门包含下属拼接查询SQL
	 * 
	 * @param subDeptPks
	 * @return
	 */
	private String getDeptSubCondtion(String[] subDeptPks) {
		// For {"a","b"} this gives " and bd_psndoc.pk_deptdoc in ( 'a','b')". The closing
		// parenthesis is written after the last element; an empty array gives "in ( null)".
		StringBuilder strBuilder = new StringBuilder(
				" and bd_psndoc.pk_deptdoc in ( ");
		if (subDeptPks.length == 0) {
			strBuilder.append("null)");
		}
		for (int i = 0; i < subDeptPks.length; i++) {
			if (i == subDeptPks.length - 1) {
				strBuilder.append("'").append(escapeSql(subDeptPks[i])).append("'")
						.append(")");
			} else {
				strBuilder.append("'").append(escapeSql(subDeptPks[i])).append("'")
						.append(",");
			}
		}
		return strBuilder.toString();
	}
}
