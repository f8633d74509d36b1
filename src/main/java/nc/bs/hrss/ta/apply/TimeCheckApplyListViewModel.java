/*
 * Backs a self-service attendance list page that shows the current user's applications of several
 * bill types in one dataset. On first init it fills the bill-type picker with the configured types
 * whose bill button is registered under this module, and seeds dsApplies and the query form with a
 * date range. That range is the attendance period containing today, or else the current calendar
 * month. doLoadData then queries each selected type for the current user and corp and appends one
 * row per bill to dsApplies. doUpdateData deletes the current row's bill and releases its bill
 * code, and toBillAggVO rebuilds the current row's bill as a PFAggVO. The corp, user and person
 * keys are read lazily from context attributes and cached in fields.
 */
package nc.bs.hrss.ta.apply;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.log.Log;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.Map;
import java.util.Set;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.pf.PFViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.hrss.ta.util.HrssTaUtil.BillConfig;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.ta.TADelegator;
import nc.itf.uap.pf.IPFWorkflowQry;
import nc.vo.hr.comp.pf.PFAggVO;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.tbm.tbm_006.PeriodVO;
import nc.vo.tbm.tbm_008.SignhVO;
import nc.vo.tbm.tbm_011.ChangeclassbVO;
import nc.vo.tbm.tbm_011.ChangeclasshVO;
import nc.vo.tbm.tbm_013.OvertimebVO;
import nc.vo.tbm.tbm_013.OvertimehVO;
import nc.vo.tbm.tbm_015.AwaybVO;
import nc.vo.tbm.tbm_015.AwayhVO;
import nc.vo.tbm.tbm_017.LeavehVO;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

public class TimeCheckApplyListViewModel extends PFViewModel {

	/**
	 * Cached corp key; getPkCorp reads it from context scope 5 on first use and again whenever it
	 * is still null or empty.
	 */
	private String pkCorp = null;

	/**
	 * Cached person key; getPkPsndoc re-reads it only while it is null, so an empty string, once
	 * read, stays cached.
	 */
	private String pkPsndoc = null;

	private String pkUser = null;

	/**
	 * Starts true and is cleared in initDatasets when the module code has no function
	 * registration; doLoadData then skips every per-type bill query.
	 */
	private boolean query = true;

	protected void initDatasets() throws Exception {
		super.initDatasets();
		// The dataset seeding below runs only when getState() returns 1; in any other state the
		// datasets are left as the parent set them.
		if (this.getState() == 1) {
			ViewDataset dsBillType = (ViewDataset) this
					.getDataset("dsBillType");

			FuncRegisterVO[] funcRegVOs = SFServiceFacility
					.getFuncRegisterQueryService().queryByFunCode(
							this.getModuleCode());
			// With no registration, allTypes stays null, so the BILLTYPE parameter and query field
			// are both set to null.
			if (funcRegVOs == null || funcRegVOs.length == 0) {
				query = false;
			}
			String allTypes = null;
			if (funcRegVOs != null && funcRegVOs.length > 0) {
				FuncRegisterVO[] btnFuncRegVOs = SFServiceFacility
						.getFuncRegisterQueryService().queryBtnsBelongToFunc(
								funcRegVOs[0].getPrimaryKey());
				// This first record becomes the "all types" option; its code is filled after the
				// loop with the comma-joined list of every matched type.
				Record firstRec = dsBillType.insertRecord();

				Map<String, HrssTaUtil.BillConfig> configs = HrssTaUtil
						.getConfigs();
				Set<String> billTypes = configs.keySet();
				for (String billType : billTypes) {
					HrssTaUtil.BillConfig config = configs.get(billType);
					// A type is offered only when a button registration's function name equals its
					// configured bill button; the break adds each type at most once. Example: if
					// only B4 and B6 match, two option rows are added and allTypes becomes
					// "B4,B6", in keySet iteration order.
					for (FuncRegisterVO vo : btnFuncRegVOs) {
						if (config.getBillButton().equals(vo.getFunName())) {
							Record rec = dsBillType.insertRecord();
							rec.setString("BILLCODE", billType);
							rec.setString("BILLNAME", config.getBillName());
							if (allTypes == null) {
								allTypes = billType;
							} else {
								allTypes += "," + billType;
							}
							break;
						}
					}
				}
				// If no type matched, the all option keeps a null code, and the BILLTYPE parameter
				// set below is null as well.
				firstRec.setString("BILLCODE", allTypes);
				firstRec.setString("BILLNAME", NCLangResOnserver.getInstance()
						.getStrByID("hrss_ta", "HRSS-TA-000527"));
			}
			// Puts the picker on its first record, which is the all option whenever a registration
			// was found.
			dsBillType.moveFirst();

			ViewDataset dsApplies = (ViewDataset) this.getDataset("dsApplies");
			ViewDataset dsQueryCon = (ViewDataset) this
					.getDataset("dsQueryCon");

			ParameterSet params = dsApplies.parameters();
			UFDate logDate = new UFDate();
			// Asks for the attendance period of this corp that contains today; a null result falls
			// back to the calendar month.
			PeriodVO period = TADelegator.getPeriod().queryTBMPeriodData(
					getPkCorp(), logDate);
			String startDate = null;
			String endDate = null;
			if (period != null) {
				startDate = period.getBegindate().toString();
				endDate = period.getEnddate().toString();
			} else {
				int year = logDate.getYear();
				String month = logDate.getStrMonth();
				int days = logDate.getDaysMonth();
				String temp = year + "" + "-" + month + "-";
				startDate = temp + "01";
				endDate = temp + days;
			}
			// The same range, type list and status go to the load parameters and the query form
			// record, so the form shows what the first load uses; -1 means no approve-status
			// filter.
			params.setString("STARTDATE", startDate);
			params.setString("ENDDATE", endDate);
			params.setString("BILLTYPE", allTypes);
			params.setInt("BILLSTATUS", -1);

			dsQueryCon.insertRecord();
			dsQueryCon.setString("STARTDATE", startDate);
			dsQueryCon.setString("ENDDATE", endDate);
			dsQueryCon.setString("BILLTYPE", allTypes);
			dsQueryCon.setInt("BILLSTATUS", -1);
		}
	}

	protected void doLoadData() throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String enableProfileMaintain = (String) context.getAttribute(
				1,
				"enableProfileMaintain");
		ViewDataset dsApplies = (ViewDataset) this.getDataset("dsApplies");
		// When the context flag is "Y" in any case, the dataset is loaded directly, with no
		// attendance-record check and no bill queries.
		if ("Y".equalsIgnoreCase(enableProfileMaintain)) {
			dsApplies.load();
			return;
		}
		// Looks up the person's attendance record in this corp; when none exists an error message
		// is set, but loading still continues.
		String where = "pk_psndoc='" + getPkPsndoc() + "' and pk_corp='"
				+ getPkCorp() + "'";
		SuperVO[] vos = PubDelegator.getIPersistenceRetrieve()
						.retrieveByClause(HrssSessionUtils.getDataSourceName(),
								TBMPsndocVO.class, where);
		if (vos == null || vos.length == 0) {
			HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance()
					.getStrByID("hrss_ta", "HRSS-TA-000280"), "error");
		}
		if (query && dsApplies != null) {
			ParameterSet params = dsApplies.parameters();
			// Dates are quote-escaped because the loaders paste them into SQL literals; bill types
			// need no escaping since they are only compared with fixed codes.
			String startDate = escapeQuotes(params.getString("STARTDATE"));
			String endDate = escapeQuotes(params.getString("ENDDATE"));
			String billTypes = params.getString("BILLTYPE");
			int billStatus = params.getInt("BILLSTATUS");
			// Status is reset to -1 right after it is read, so a chosen status filter applies to
			// this load only.
			params.setInt("BILLSTATUS", -1);
			if (StringHelper.isNotEmpty(billTypes)) {
				// Each comma-separated code is queried in turn and its rows appended. Example:
				// "B4,B6" runs loadOvertimeBill then loadLeaveBill; unknown codes add nothing.
				String[] billType = billTypes.split(",");
				for (String type : billType) {
					loadBillDataset(type, startDate, endDate, billStatus);
				}
			}
		}
		dsApplies.load();
	}

	/**
	 * Deletes the bill behind the current dsApplies row, then lets the parent finish the update.
	 */
	protected void doUpdateData(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {

		ViewDataset dsApplies = (ViewDataset) this.getDataset("dsApplies");
		Record rec = dsApplies.getCurrent();
		if (rec != null) {
			Class<?> headClass = null;
			String billType = rec.getString("BILLTYPECODE");
			String pkApply = rec.getString("PK_APPLY");
			String billId = rec.getString("BILLID");
			// The type config supplies the head class and the primary key column used to fetch the
			// stored head.
			BillConfig config = HrssTaUtil.getConfig(billType);
			headClass = config.getHeadClass();
			String where = config.getPkField() + "='" + escapeQuotes(pkApply) + "'";
			SuperVO[] headVo = PubDelegator.getIPersistenceRetrieve()
							.retrieveByClause(
									HrssSessionUtils.getDataSourceName(),
									headClass,
									where);
			// Deletion is dispatched by type code; sign bills (6201) are removed by key instead of
			// by head VO. When no head is found, nothing is deleted.
			if (headVo.length > 0) {
				if ("B3".equalsIgnoreCase(billType)) {
					TADelegator.getChangeclass().deleteBill(
							(ChangeclasshVO) headVo[0]);
				} else if ("B4".equalsIgnoreCase(billType)) {
					TADelegator.getOvertime().deleteBill(
							(OvertimehVO) headVo[0]);
				} else if ("B5".equalsIgnoreCase(billType)) {
					TADelegator.getAway().deleteBill((AwayhVO) headVo[0]);
				} else if ("B6".equalsIgnoreCase(billType)) {
					TADelegator.getLeave().deleteBill((LeavehVO) headVo[0]);
				} else if ("6201".equalsIgnoreCase(billType)) {
					TADelegator.getSign().removeSignh(pkApply);
				}
			}
			// The bill code is released whether or not a head was found and deleted.
			HrssTaUtil.releaseBillCode(billType, billId, this.getPkCorp(),
					this.getPkUser());
		}

		// The parent update runs only after the bill has been deleted and its code released.
		super.doUpdateData(parameters, outParameters);
	}

	/**
	 * Reads the stored head's approvestatus into outParameters. Any failure, such as a missing
	 * head or a null status, is replaced by one generic error message, and approveStatus is then
	 * left unset.
	 */
	public void getApproveStatus(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {

		String billType = parameters.getString("billType");
		String pkApply = parameters.getString("pkApply");
		try {
			SuperVO headVo = getHeadVO(pkApply, billType);
			outParameters.setString("approveStatus", headVo
					.getAttributeValue("approvestatus").toString());
		} catch (Exception e) {
			HrssTaUtil.setErrorMessage(
					this,
					NCLangResOnserver.getInstance().getStrByID("hrss_ta",
							"HRSS-TA-000528"));
		}
	}

	// --------Private----------------------------------------------
	private static String escapeQuotes(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Case-insensitive dispatch to the loader for the code; a code matching none of the five is
	 * silently ignored.
	 */
	private void loadBillDataset(String billType, String startDate,
			String endDate, int billStatus) throws BusinessException {

		if ("B3".equalsIgnoreCase(billType)) {
			loadScheduleChangeBill(startDate, endDate, billStatus);
		} else if ("B4".equalsIgnoreCase(billType)) {
			loadOvertimeBill(startDate, endDate, billStatus);
		} else if ("B5".equalsIgnoreCase(billType)) {
			loadAwayBill(startDate, endDate, billStatus);
		} else if ("B6".equalsIgnoreCase(billType)) {
			loadLeaveBill(startDate, endDate, billStatus);
		} else if ("6201".equalsIgnoreCase(billType)){
			loadSignBill(startDate, endDate, billStatus);
		}
	}

	private void loadScheduleChangeBill(String startDate, String endDate,
			int billStatus) throws BusinessException {
		// The clause keeps HRSS-entered application bills whose applydate lies in the range, both
		// ends included as string comparisons, filtered by status unless -1 and restricted to the
		// current user and corp. The overtime, away and leave loaders build the same clause.
		StringBuffer where = new StringBuffer("ishrssbill='Y' and isappbill='Y'");
		where.append(" and applydate >='").append(startDate).append("'");
		where.append(" and applydate <='").append(endDate).append("'");
		if (billStatus != -1) {
			where.append(" and approvestatus=").append(billStatus);
		}
		where.append(" and applier='").append(getPkUser()).append("'");
		where.append(" and pk_corp='").append(getPkCorp()).append("'");
		try {
			ChangeclassbVO body = new ChangeclassbVO();
			Class<?> headClass = ChangeclasshVO.class;
			Class<?>[] bodyClasses = new Class[]{ChangeclassbVO.class};
			String[] bodyTables = new String[]{body.getTableName()};
			String[] bodyPkFields = new String[]{body.getParentPKFieldName()};
			// Fetches heads together with their body rows, joined through the body's parent key
			// field, from the body VO's table.
			HRAggVO[] aggVos = PubDelegator.getIPersistenceRetrieve()
							.queryByHeadClause(headClass, bodyClasses,
									bodyTables, bodyPkFields, where.toString());
			// A null result appends nothing and leaves other types' rows in place.
			if (aggVos == null) {
				return;
			}
			ViewDataset dsApplies = (ViewDataset) this.getDataset("dsApplies");
			BillConfig config = HrssTaUtil.getConfig("B3");
			for (HRAggVO vo : aggVos) {
				Record rec = dsApplies.insertRecord();
				ChangeclasshVO headVo = (ChangeclasshVO) vo.getParentVO();
				// Only the first body row is read; it supplies the begin date, end date and remark
				// shown on the list.
				ChangeclassbVO bodyVo = (ChangeclassbVO) vo.getChildrenVO()[0];
				rec.setString("PK_APPLY", headVo.getPk_changeclass_h());
				rec.setString("BILLID", headVo.getChangeclassid());
				rec.setString("BILLNAME", headVo.getBillname());
				rec.setInt("APPROVESTATUS", headVo.getApprovestatus());

				UFDate applyDate = headVo.getApplydate();
				if (applyDate != null) {
					rec.setString("APPLYDATE", applyDate.toString());
				}
				rec.setString("BILLTYPECODE", "B3");
				rec.setString("BILLTYPE", config.getBillName());
				UFDate businessBeginDate = bodyVo.getChangeclassdate();
				if (businessBeginDate != null) {
					rec.setString("BEGINDATE", businessBeginDate.toString());
				}
				UFDate businessEndDate = bodyVo.getChangeclassenddate();
				if (businessEndDate != null) {
					rec.setString("ENDDATE", businessEndDate.toString());
				}
				rec.setString("REMARK", bodyVo.getRemark());
			}
		} catch (Exception e) {
			Logger.error(e);
			HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance()
					.getStrByID("hrss_ta", "HRSS-TA-000529"));
		}
	}

	private void loadOvertimeBill(String startDate, String endDate,
			int billStatus) throws BusinessException {
		StringBuffer where = new StringBuffer("ishrssbill='Y' and isappbill='Y'");
		where.append(" and applydate >='").append(startDate).append("'");
		where.append(" and applydate <='").append(endDate).append("'");
		if (billStatus != -1) {
			where.append(" and approvestatus=").append(billStatus);
		}
		where.append(" and applier='").append(getPkUser()).append("'");
		where.append(" and pk_corp='").append(getPkCorp()).append("'");
		try {
			OvertimebVO body = new OvertimebVO();
			Class<?> headClass = OvertimehVO.class;
			Class<?>[] bodyClasses = new Class[]{OvertimebVO.class};
			String[] bodyTables = new String[]{body.getTableName()};
			String[] bodyPkFields = new String[]{body.getParentPKFieldName()};
			HRAggVO[] aggVos = PubDelegator.getIPersistenceRetrieve()
							.queryByHeadClause(
									headClass,
									bodyClasses,
									bodyTables, bodyPkFields, where.toString());
			if (aggVos == null) {
				return;
			}

			ViewDataset dsApplies = (ViewDataset) this.getDataset("dsApplies");
			BillConfig config = HrssTaUtil.getConfig("B4");
			for (HRAggVO vo : aggVos) {
				Record rec = dsApplies.insertRecord();
				OvertimehVO headVo = (OvertimehVO) vo.getParentVO();
				// As with schedule changes, only the first body row supplies the dates and remark.
				OvertimebVO bodyVo = (OvertimebVO) vo.getChildrenVO()[0];
				rec.setString("PK_APPLY", headVo.getPk_overtime_h());
				rec.setString("BILLID", headVo.getOvertimeid());
				rec.setString("BILLNAME", headVo.getBillname());
				rec.setInt("APPROVESTATUS", headVo.getApprovestatus());
				UFDate applyDate = headVo.getApplydate();
				if (applyDate != null) {
					rec.setString("APPLYDATE", applyDate.toString());
				}
				rec.setString("BILLTYPECODE", "B4");
				rec.setString("BILLTYPE", config.getBillName());
				rec.setString("RELATETYPE", headVo.getOvertimetype());
				UFDate businessBeginDate = bodyVo.getOvertimebeginday();
				if (businessBeginDate != null) {
					rec.setString("BEGINDATE", businessBeginDate.toString());
				}
				UFDate businessEndDate = bodyVo.getOvertimeendday();
				if (businessEndDate != null) {
					rec.setString("ENDDATE", businessEndDate.toString());
				}
				rec.setString("REMARK", bodyVo.getRemark());
			}
		} catch (Exception e) {
			Logger.error(e);
			HrssTaUtil.setWarnMessage(this, NCLangResOnserver.getInstance()
					.getStrByID("hrss_ta", "HRSS-TA-000530"));
		}
	}
	
	private void loadAwayBill(String startDate, String endDate, int billStatus)
			throws BusinessException {
		StringBuffer where = new StringBuffer("ishrssbill='Y' and isappbill='Y'");
		where.append(" and applydate >='").append(startDate).append("'");
		where.append(" and applydate <='").append(endDate).append("'");
		if (billStatus != -1) {
			where.append(" and approvestatus=").append(billStatus);
		}
		where.append(" and applier='").append(getPkUser()).append("'");
		where.append(" and pk_corp='").append(getPkCorp()).append("'");
		try {
			AwaybVO body = new AwaybVO();
			Class<?> headClass = AwayhVO.class;
			Class<?>[] bodyClasses = new Class[]{AwaybVO.class};
			String[] bodyTables = new String[]{body.getTableName()};
			String[] bodyPkFields = new String[]{body.getParentPKFieldName()};
			HRAggVO[] aggVos = PubDelegator.getIPersistenceRetrieve()
					.queryByHeadClause(headClass,bodyClasses,bodyTables,
									bodyPkFields,where.toString());
			if (aggVos == null) {
				return;
			}

			ViewDataset dsApplies = (ViewDataset) this.getDataset("dsApplies");
			BillConfig config = HrssTaUtil.getConfig("B5");
			for (HRAggVO vo : aggVos) {
				Record rec = dsApplies.insertRecord();
				AwayhVO headVo = (AwayhVO) vo.getParentVO();
				// Plan begin and end days from the first body row are shown as the bill's dates.
				AwaybVO bodyVo = (AwaybVO) vo.getChildrenVO()[0];
				rec.setString("PK_APPLY", headVo.getPk_away_h());
				rec.setString("BILLID", headVo.getAwayid());
				rec.setString("BILLNAME", headVo.getBillname());
				rec.setInt("APPROVESTATUS", headVo.getApprovestatus());

				UFDate applyDate = headVo.getApplydate();
				if (applyDate != null) {
					rec.setString("APPLYDATE", applyDate.toString());
				}
				rec.setString("BILLTYPECODE", "B5");
				rec.setString("BILLTYPE", config.getBillName());
				rec.setString("RELATETYPE", headVo.getAwaytype());

				UFDate businessBeginDate = bodyVo.getPlanbeginday();
				if (businessBeginDate != null) {
					rec.setString("BEGINDATE", businessBeginDate.toString());
				}
				UFDate businessEndDate = bodyVo.getPlanendday();
				if (businessEndDate != null) {
					rec.setString("ENDDATE", businessEndDate.toString());
				}
				rec.setString("REMARK", bodyVo.getRemark());
			}
		} catch (Exception e) {
			Logger.error(e);
			HrssTaUtil.setWarnMessage(this, NCLangResOnserver.getInstance()
					.getStrByID("hrss_ta", "HRSS-TA-000531"));
		}

	}

	private void loadLeaveBill(String startDate, String endDate, int billStatus)
			throws BusinessException {
		StringBuffer where = new StringBuffer("ishrssbill='Y' and isappbill='Y'");
		where.append(" and applydate >='").append(startDate).append("'");
		where.append(" and applydate <='").append(endDate).append("'");
		if (billStatus != -1) {
			where.append(" and approvestatus=").append(billStatus);
		}
		where.append(" and applier='").append(getPkUser()).append("'");
		where.append(" and pk_corp='").append(getPkCorp()).append("'");
		try {
			// Leave bills are read from the head table alone, so their rows get no begin date, end
			// date or remark.
			SuperVO[] headVOs = PubDelegator.getIPersistenceRetrieve()
					.retrieveByClause(HrssSessionUtils.getDataSourceName(),LeavehVO.class,where.toString());

			if (headVOs == null) {
				return;
			}

			ViewDataset dsApplies = (ViewDataset) this.getDataset("dsApplies");
			BillConfig config = HrssTaUtil.getConfig("B6");
			for (SuperVO vo : headVOs) {
				Record rec = dsApplies.insertRecord();
				LeavehVO headVO = (LeavehVO) vo;
				rec.setString("PK_APPLY", headVO.getPk_leave_h());
				rec.setString("BILLID", headVO.getLeaveid());
				rec.setString("BILLNAME", headVO.getBillname());
				rec.setInt("APPROVESTATUS", headVO.getApprovestatus());

				UFDate applyDate = headVO.getApplydate();
				if (applyDate != null) {
					rec.setString("APPLYDATE", applyDate.toString());
				}
				rec.setString("BILLTYPECODE", "B6");
				rec.setString("BILLTYPE", config.getBillName());
				rec.setString("RELATETYPE", headVO.getLeavetype());
			}
		} catch (Exception e) {
			Logger.error(e);
			HrssTaUtil.setWarnMessage(this, NCLangResOnserver.getInstance()
					.getStrByID("hrss_ta", "HRSS-TA-000532"));
		}
	}
	
	@SuppressWarnings("rawtypes")
	private void loadSignBill(String startDate, String endDate, int billStatus)
			throws BusinessException {
		// Sign bills use a different flag value, '1' rather than 'Y', and keep the applicant in
		// pk_applier instead of applier.
		StringBuffer where = new StringBuffer("ishrssbill='Y' and isappbill='1'");
		where.append(" and applydate >='").append(startDate).append("'");
		where.append(" and applydate <='").append(endDate).append("'");
		if (billStatus != -1) {
			where.append(" and approvestatus=").append(billStatus);
		}
		where.append(" and pk_applier='").append(getPkUser()).append("'");
		where.append(" and pk_corp='").append(getPkCorp()).append("'");
		try {
			SuperVO[] headVos = PubDelegator.getIPersistenceRetrieve()
					.retrieveByClause(HrssSessionUtils.getDataSourceName(),
									SignhVO.class,
									where.toString());
			ViewDataset dsApplies = (ViewDataset) this.getDataset("dsApplies");
			if (headVos == null) {
				return;
			}
			BillConfig config = HrssTaUtil.getConfig("6201");
			for (SuperVO superVo : headVos) {
				SignhVO headVo = (SignhVO) superVo;
				Record rec = dsApplies.insertRecord();
				rec.setString("PK_APPLY", headVo.getPk_signh());
				rec.setString("BILLID", headVo.getBillcode());
				rec.setString("BILLNAME", headVo.getBillname());
				rec.setInt("APPROVESTATUS", headVo.getApprovestatus());
				
				UFDate applyDate = headVo.getApplydate();
				if (applyDate != null) {
					rec.setString("APPLYDATE", applyDate.toString());
				}
				rec.setString("BILLTYPECODE", "6201");
				rec.setString("BILLTYPE", config.getBillName());
			}
			
		} catch (Exception e) {
			Logger.error(e);
			HrssTaUtil.setWarnMessage(this, NCLangResOnserver.getInstance()
					.getStrByID("hrss_ta", "HRSS-TA-000533"));
		}
	}

	/**
	 * Returns the first head whose configured key column equals pkApply; throws a
	 * BusinessException when none is found.
	 */
	private SuperVO getHeadVO(String pkApply, String billType)
			throws BusinessException {
		BillConfig config = HrssTaUtil.getConfig(billType);
		Class<?> headClass = config.getHeadClass();
		String pkField = config.getPkField();
		String whereClause = pkField + "='" + escapeQuotes(pkApply) + "'";
		SuperVO[] headVos = PubDelegator.getIPersistenceRetrieve()
						.retrieveByClause(HrssSessionUtils.getDataSourceName(),
								headClass,
								whereClause);
		if (headVos == null || headVos.length == 0) {
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_ta", "HRSS-TA-000281"));
		}
		return headVos[0];
	}
	@SuppressWarnings({ "rawtypes"})
	private HRAggVO getHRAggVO(String pkApply, String billType)
			throws BusinessException {
		// Builds the body arguments from a fresh instance of the configured body class. If it
		// cannot be created, the error is logged and the query runs with null body arguments.
		BillConfig config = HrssTaUtil.getConfig(billType);
		Class<?> headClass = config.getHeadClass();

		Class<?> bodyClass = config.getBodyClass();
		SuperVO bodyVO = null;
		try {
			bodyVO = (SuperVO)bodyClass.newInstance();
		}catch(Exception e) {
			Log.error(">>>HRSS:Child table is not exist!");
		}
		Class[] bodyClasses = null;
		String[] childTabCode = null;
		String[] fks = null;
		if(bodyVO != null) {
			bodyClasses = new Class[] { bodyClass };
			String tableName = bodyVO.getTableName();
			childTabCode = new String[]{tableName};
			String fk = bodyVO.getParentPKFieldName();
			fks = new String[]{fk};
		}
		String dsName = HrssSessionUtils.getDataSourceName();
		
		// Loads the head by its key together with the described body rows from the session's data
		// source.
		HRAggVO aggVO = PubDelegator.getIPersistenceRetrieve()
					.queryByHeadPk(dsName,pkApply, headClass, bodyClasses, childTabCode, fks, null);
		// A missing bill surfaces as a BusinessException, which callers such as toBillAggVO pass
		// on.
		if (aggVO == null) {
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_ta", "HRSS-TA-000281"));
		}
		return aggVO;
	}

	/**
	 * Returns null, since this list holds several bill types rather than one.
	 */
	@Override
	public String getBillType() {
		return null;
	}

	/**
	 * Returns null; toBillAggVO passes this null as the business type in its workflow check.
	 */
	public String getBusiType() {
		return null;
	}

	@Override
	public Class<? extends SuperVO> getHeadClass() {
		return null;
	}

	/**
	 * Does nothing; this view registers no body tab codes.
	 */
	protected void initBodyTabCodes() {
	}

	/**
	 * 
	 * 传AggVO的时候传 HR_AggVO 类 本方法返回 PF类
	 * 
	 */
	public AggregatedValueObject toBillAggVO() throws Exception {
		// With no current row there is nothing to convert, so null is returned.
		ViewDataset dsApplies = (ViewDataset) this.getDataset("dsApplies");
		if (dsApplies.getCurrent() == null) {
			return null;
		}
		String pkApply = dsApplies.getString("PK_APPLY");
		String billType = dsApplies.getString("BILLTYPECODE");
		// Only sign bills are checked for an existing workflow for this corp and user, and a
		// BusinessException stops the conversion when none exists.
		if("6201".equals(billType)){
			IPFWorkflowQry iPFWorkflowQry = (IPFWorkflowQry)NCLocator.getInstance().lookup(IPFWorkflowQry.class.getName());
			boolean existWorkFlow = iPFWorkflowQry.isExistWorkFlow(billType, getBusiType(), getPkCorp(), getPkUser());
			if(!existWorkFlow) {
				throw new BusinessException(NCLangResOnserver.getInstance()
						.getStrByID("hrss_ta", "HRSS-TA-000283"));
			}
		}
		
		// Head and body rows are read again from the database by key, so the aggregate reflects
		// stored data rather than the list row; the head must pass validateCommit before it is
		// wrapped.
		HRAggVO hrAggVO = getHRAggVO(pkApply, billType);
		SuperVO headVO = (SuperVO) hrAggVO.getParentVO();
		HrssTaUtil.validateCommit(headVO, billType);
		// The head and the same children array are moved into a PFAggVO, the aggregate type this
		// method returns in place of HRAggVO.
		PFAggVO aggvo = new PFAggVO();
		aggvo.setParentVO(headVO);
		aggvo.setChildrenVO(hrAggVO.getChildrenVO());
		return aggvo;
	}
	
	public String getPkPsndoc() {
		// Reads context scope 5 only while the field is null; a null attribute leads to a new
		// lookup on the next call.
		if (this.pkPsndoc == null) {
			DoradoContext context = DoradoContext.getContext();
			pkPsndoc = (String) context.getAttribute(
					5, "HRSS_PK_PSNDOC");
		}

		return this.pkPsndoc;
	}

	public String getPkUser() {
		// Re-reads the user key while it is null or empty, so an empty attribute is fetched again
		// on every call.
		if (StringHelper.isEmpty(this.pkUser)) {
			DoradoContext context = DoradoContext.getContext();
			this.pkUser = (String) context.getAttribute(
					5, "HRSS_PK_USER");
		}
		return pkUser;
	}

	public String getPkCorp() {
		// Same lazy read as getPkUser; the corp key also feeds the period lookup and every bill
		// query.
		if (StringHelper.isEmpty(this.pkCorp)) {
			DoradoContext context = DoradoContext.getContext();
			this.pkCorp = (String) context.getAttribute(
					5, "HRSS_PK_CORP");
		}
		return this.pkCorp;
	}

}
