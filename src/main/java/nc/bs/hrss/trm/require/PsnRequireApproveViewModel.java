/*
 * Backs the approval page for one department requirement bill. doLoadData limits the head dataset
 * to the bill key passed as pkBill, then refuses to open a bill in state 4 for anyone other than
 * its writer. initBillState sets the buttons for the init, edit and empty-operation states, and
 * loadTempletInfo hides the applicant and descriptive body fields. doSave reads the current head
 * record and the first body dataset, stamps status fields and the date, checks for a duplicate
 * request, and writes head and rows together through the generic persistence service; toBillAggVO
 * repackages the same data as a ReqAggVO.
 */
package nc.bs.hrss.trm.require;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.pf.PFViewModel;
import nc.bs.hrss.trm.activity.TrmActApproveStatusButtonFactory;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.frame.IPersistenceUpdate;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.trm.pub.TrmDelegator;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.bill.BillTempletBodyVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.trm.trm_002_2.REQDTVO;
import nc.vo.trm.trm_002_2.REQVO;
import nc.vo.trm.trm_002_2.ReqAggVO;

/**
 * 
 * 人员需求审核
 */
public class PsnRequireApproveViewModel extends PFViewModel {

	/**
	 * 空操作
	 */
	private static final String NULL_OPERATOR = "null_operator";

	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {

		// 主表数据装载
		if (dataset.getId().equals(getHeadDataSetId())) {

			// The head dataset cannot load without a bill key, so a missing pkBill parameter stops
			// loading with a localized error before any query runs.
			String pkBill = dataset.parameters().getString("pkBill");
			if (pkBill == null) {
				throw new BusinessException(NCLangResOnserver.getInstance()
						.getStrByID("hrss_trm", "HRSS-TRM-000258"));
			}
			dataset.setAutoLoadData(true);

			// Single quotes in the key are doubled so the value stays inside the SQL literal; for
			// example a'b becomes pk_trm_dept_req='a''b'.
			dataset.parameters().setString("whereClause",
					"pk_trm_dept_req='" + pkBill.replace("'", "''") + "'");

		}

		// This runs for every dataset, head or body, and the check below then inspects whatever
		// record the loaded dataset has as current.
		super.doLoadData(dataset);

		Record record = dataset.getCurrent();
		if (record != null) {
			int billStat = record.getInt("bill_stat");
			String pkPsndoc = (String) DoradoContext.getContext().getAttribute(
					"HRSS_PK_USER");
			// A bill whose bill_stat is 4 may only be opened by the person in write_psn, compared
			// with the HRSS_PK_USER context attribute; anyone else gets an error instead of the
			// data.
			if (billStat == 4
					&& !pkPsndoc.equals(record.getString("write_psn"))) {

				throw new BusinessException(NCLangResOnserver.getInstance()
						.getStrByID("hrss_trm", "HRSS-TRM-000259"));// 流程已经结束！
			}
		}
	}

	@Override
	protected void initBillState(ButtonFactory buttonInfo) {
		// The factory passed in is not used; the superclass is always given a new
		// TrmActApproveStatusButtonFactory.
		super.initBillState(new TrmActApproveStatusButtonFactory());

		// 初始化默认状态
		BillState billState = new BillState("init");// 初始化状态
		billState.setEnableBtns(new String[] { "edit", "check_approve",
				"attachment" });
		billState.setVisibleBtns(new String[] { "edit", "save", "cancel",
				"check_approve", "attachment" });
		addBillState(billState);
		// 编辑状态
		BillState billStateEdit = new BillState("edit");
		billStateEdit.setEnableBtns(new String[] { "save", "cancel" });
		billStateEdit.setVisibleBtns(new String[] { "edit", "save", "cancel",
				"check_approve", "attachment" });
		addBillState(billStateEdit);

		// 空操作状态
		BillState billStateNullOperator = new BillState(NULL_OPERATOR);
		// The empty arrays give a state in which no button is enabled or visible.
		billStateNullOperator.setEnableBtns(new String[] {});
		billStateNullOperator.setVisibleBtns(new String[] {});
		addBillState(billStateNullOperator);
	}

	/**
	 * Copies the head and child VOs built by toAggVO into a ReqAggVO without converting the
	 * children.
	 */
	public AggregatedValueObject toBillAggVO() {
		HRAggVO hrAggvo = toAggVO();

		ReqAggVO aggvo = new ReqAggVO();
		aggvo.setParentVO(hrAggvo.getParentVO());
		aggvo.setChildrenVO(hrAggvo.getChildrenVO());
		return aggvo;
	}

	@Override
	public String getBillType() {
		return "BG";
	}

	public String getBusiType() {
		return null;
	}

	@Override
	public Class<? extends SuperVO> getHeadClass() {
		try {
			// Loads the head class by name, and returns null rather than throwing if loading
			// fails.
			return (Class<? extends SuperVO>) Class.forName("nc.vo.trm.trm_002_2.REQVO");
		} catch (Exception ex) {
			return null;
		}
	}

	protected void initBodyTabCodes() {
		addBodyTabCodeClass("trm_dept_req_dt", REQDTVO.class);
	}

	public void doSave(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// 获得主表数据集
		ViewDataset viewDateset = this.getDataset(getHeadDataSetId());
		// With no head dataset or no current record, doSave returns quietly and nothing is saved.
		if (viewDateset == null)
			return;

		Record record = viewDateset.getCurrent();
		if (record == null) {
			return;
		}
		// 设置保存后挂起
		// 表头vo
		REQVO vo = (REQVO) record.toDO();
		vo.setBill_stat(0);// 保存后挂起
		vo.setApprv_type(0);// 未审批
		vo.setReq_type(1);// 部门申请 1

		// The write date is reset to the server's current time on every save.
		vo.setWrite_date(new UFDate(System.currentTimeMillis()));
		// 表体vo
		ViewDataset viewBodyds = this.getDataset(this.getBodyDataSetIds()[0]);
		REQDTVO[] reqDtVOs = null;
		// A null result from toSuperVOs is treated as zero rows, so a head without rows is still
		// saved; each row must be a REQDTVO for the cast below.
		SuperVO[] superReqDtVO = toSuperVOs(viewBodyds);
		if (superReqDtVO == null)
			superReqDtVO = new SuperVO[0];
		reqDtVOs = new REQDTVO[superReqDtVO.length];
		for (int i = 0; i < superReqDtVO.length; i++) {
			SuperVO superVO = superReqDtVO[i];
			REQDTVO reqDTVO = (REQDTVO) superVO;
			// 默认预算人数为1
			reqDTVO.setBudget_psn_num(1);
			reqDtVOs[i] = reqDTVO;
		}

		vo.setDeptReqDtVOs(reqDtVOs);

		Boolean blExist = null;

		// The duplicate check runs only when pk_trm_req is set and its trimmed length is exactly
		// 20; otherwise the bill is saved without it.
		if (vo.getPk_trm_req() != null && vo.getPk_trm_req().trim().length() == 20) {
			blExist = TrmDelegator.getDeptReqQRY().isExistSamePsnReq(vo);
			if (blExist) {
				throw new BusinessException(NCLangResOnserver.getInstance()
						.getStrByID("hrss_trm", "HRSS-TRM-000107"));
			}
		}
		try {
			HRAggVO aggVO = HRAggVO.createHRAggVO(vo);
			// The aggregate is marked as having its children loaded, maps the two table codes to
			// head and rows, and links them by pk_trm_dept_req, so that saveAggVO writes both
			// tables in one call.
			aggVO.setBodyTableFKs(new String[] { "pk_trm_dept_req" });
			aggVO.setChildrenVO(reqDtVOs);
			aggVO.setHadLoadChildren(true);
			aggVO.setTableCodes(new String[] { "trm_dept_req",
					"trm_dept_req_dt" });
			aggVO.setTableVO("trm_dept_req", new REQVO[] { vo });
			aggVO.setTableVO("trm_dept_req_dt", reqDtVOs);

			IPersistenceUpdate updateService = PubDelegator
					.getIPersistenceUpdate();
			updateService.saveAggVO(HrssSessionUtils.getDataSourceName(),
					aggVO, null, null);

		} catch (BusinessException be) {
			// A persistence failure is rethrown with a localized message, and the original
			// exception is kept as the cause.
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_trm", "HRSS-TRM-000109"), be);
		}

	}

	@Override
	protected void loadTempletInfo() {
		super.loadTempletInfo();
		// Only the body items of the loaded template are adjusted.
		BillTempletBodyVO[] billTempBodyVOs = templetVO.getBodyVO();
		DoradoContext context = DoradoContext.getContext();
		for (BillTempletBodyVO bill : billTempBodyVOs) {
			if ("pk_psndoc".equalsIgnoreCase(bill.getItemkey())) {
				// The applicant field is hidden and locked, and its default comes from the
				// HRSS_PK_PSNDOC context attribute.
				bill.setEditflag(false);
				bill.setShowflag(false);
				bill.setListshowflag(false);
				bill.setDefaultvalue((String) context
						.getAttribute("HRSS_PK_PSNDOC"));
			} else if("apprv_type".equalsIgnoreCase(bill.getItemkey())){
				bill.setEditflag(false);
				bill.setShowflag(false);
				bill.setListshowflag(false);
			}else if("dept".equalsIgnoreCase(bill.getItemkey())){
				//部门
				bill.setShowflag(false);
				bill.setListshowflag(false);
			}else if("job".equalsIgnoreCase(bill.getItemkey())){
				//职位
				bill.setShowflag(false);
				bill.setListshowflag(false);
			}else if("duty".equalsIgnoreCase(bill.getItemkey())){
				//职务
				bill.setShowflag(false);
				bill.setListshowflag(false);
			}else if("education".equalsIgnoreCase(bill.getItemkey())){
				//学历
				bill.setShowflag(false);
				bill.setListshowflag(false);
			}else if("workresp".equalsIgnoreCase(bill.getItemkey())){
				//工作职责 
				bill.setShowflag(false);
				bill.setListshowflag(false);
			}else if("psn_unitname".equalsIgnoreCase(bill.getItemkey())){
				//申请人单位
				bill.setShowflag(false);
				bill.setListshowflag(false);
			}else if("item_type".equalsIgnoreCase(bill.getItemkey())){
				//项目类型
				bill.setShowflag(false);
				bill.setListshowflag(false);
			}
			
		}
	}

}
