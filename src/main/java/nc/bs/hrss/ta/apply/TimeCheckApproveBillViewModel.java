/*
 * View model for approving one attendance bill. init stores the bill type and bill id from the
 * request in properties, which getBillType and getPkBill later read back. doLoadData loads that
 * bill's head, totals its body rows and adjusts body data for bill types "B4" and "B6". It also
 * publishes whether the session user is the checkman or the disclaimer. Saving writes only the
 * ifapprove column of the body rows, the one template item left editable.
 */
package nc.bs.hrss.ta.apply;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.utils.StringHelper;

import java.util.Date;
import java.util.List;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.dataset.UFDataset;
import nc.bs.hrss.pf.HrssPfConfig;
import nc.bs.hrss.pf.PFViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.ta.TADelegator;
import nc.itf.hr.ta.util.PubUISet;
import nc.itf.uap.pf.IPFWorkflowQry;
import nc.vo.hr.comp.pf.PFAggVO;
import nc.vo.hr.comp.pf.PFConfig;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.bill.BillTempletBodyVO;
import nc.vo.pub.lang.UFDouble;
import nc.vo.pub.lang.UFTime;
import nc.vo.tbm.tbm_004.TimeitemVO;
import nc.vo.tbm.tbm_013.OvertimebVO;
import nc.vo.tbm.tbm_013.OvertimehVO;
import nc.vo.tbm.tbm_017.LeavebVO;

public class TimeCheckApproveBillViewModel extends PFViewModel {

	private String pkUser = null; // 用户
	private Class<? extends SuperVO> headClass = null; // 表头vo类
	private Class<? extends SuperVO> bodyClass = null; // 表体vo类
	
	@Override
	public void init(int state) throws Exception {
		
		// 从url上获取单据类型
		if (state == 1) {
			// The request values are read only in state 1. They go into properties before
			// super.init runs, so getBillType and getPkBill already return them at that point.
			String billType = (String) DoradoContext.getContext().getParameter("pk_billtype");
			properties().setString("pk_billtype", billType);
			properties().setString("billTypeName", HrssTaUtil.getConfig(billType).getBillName());
			
			// 保存当前处理单据ID
			String pkBill = (String) DoradoContext.getContext().getParameter("pkBill");
			properties().setString("pkBill", pkBill);
		}
		super.init(state);
	}
	
	@Override
	protected void doLoadData() throws Exception {
		
		UFDataset headDs = getHeadDataset();
		String pkBill = getPkBill();
		String billType = getBillType();
		
		// Single quotes in the id are doubled, so a'b yields pkfield='a''b'. A null id puts the
		// literal text null between the quotes.
		String whereClause = HrssTaUtil.getConfig(getBillType()).getPkField() + "='"
				+ (pkBill == null ? null : pkBill.replace("'", "''")) + "'";
		if (headDs != null) {
			// Set on the head dataset's parameters before super.doLoadData, which performs the
			// load.
			headDs.parameters().setString("whereClause", whereClause);
		}
		
		super.doLoadData();
		
		// Totals use the bill type's sum-hour field; a null field name leaves them unset.
		calculateRowCountAndTime(HrssTaUtil.getConfig(billType).getSumhourField());
		
		// 加班单表头和表体用的不是同一个PK
		if ("B4".equals(billType)) {
			
			UFDataset bodyDs = getBodyDataset();
			if (bodyDs != null && bodyDs.getCurrent() != null) {
				
				List bodyVOList = bodyDs.toDO();
				
				// 获得表头vo
				OvertimehVO headVO = null;
				if (headDs != null && headDs.getCurrent() != null) {
					headVO = (OvertimehVO) headDs.getCurrent().toDO();
				}
				else {
					pkBill = bodyDs.getString("pk_overtime_h");
					headVO = TADelegator.getOvertime().queryBillByPKOvertime(pkBill);
				}
				
				OvertimebVO[] bodyVOs = new OvertimebVO[bodyVOList.size()];
				for (int i = 0; i < bodyVOList.size(); i ++) {
					// Each body VO copies its planned begin and end into the overtime fields and
					// takes the head's overtime type into three fields before
					// PubUISet.setOvertimeAlreadySumhour receives head and bodies.
					bodyVOs[i] = (OvertimebVO) bodyVOList.get(i);
					bodyVOs[i].setOvertimebeginday(bodyVOs[i].getPlanbeginday());
					bodyVOs[i].setOvertimebegintime(bodyVOs[i].getPlanbegintime());
					bodyVOs[i].setOvertimeendday(bodyVOs[i].getPlanendday());
					bodyVOs[i].setOvertimeendtime(bodyVOs[i].getPlanendtime());
					bodyVOs[i].setOvertimetype(headVO.getOvertimetype());
					bodyVOs[i].setKaoqinitempk(headVO.getOvertimetype());
					bodyVOs[i].setPk_timeitem(headVO.getOvertimetype());
				}
				PubUISet.setOvertimeAlreadySumhour(headVO, bodyVOs);
			}
		}
		
		if ("B6".equals(billType)) {
			
			if (headDs != null && headDs.getCurrent() != null) {
				// lactationHoliday becomes Y when the head's leave type resolves to a time item
				// with code "111"; setPlanTime runs only while the property reads Y.
				String pkLeaveType = headDs.getString("leavetype");
				TimeitemVO timeItemVO = TADelegator.getTimeitem().findTimeitemByPrimaryKey(pkLeaveType);
				if (timeItemVO != null && "111".equals(timeItemVO.getTimeitemcode())) {
					properties().setString("lactationHoliday", "Y");
				}
			}
			String lactationHoliday = properties().getString("lactationHoliday");
			if ("Y".equalsIgnoreCase(lactationHoliday)) {
				UFDataset bodyDs = getBodyDataset();
				if (bodyDs != null && bodyDs.getCurrent() != null) {
					setPlanTime(bodyDs);
				}
			}
		}
		
		// 增加审核人和委派人信息，便于前台界面上控制显示
		if (headDs != null) {
			
			// Both flags are published as Y or N strings, and only when a head dataset exists.
			String isCheckMan = "N";
			if (isCheckman(pkBill, billType)) {
				isCheckMan = "Y";
			}
			
			String isDisclaimer = "N";
			if (isDisclaimer(pkBill, billType)) {
				isDisclaimer = "Y";
			}
			
			properties().setString("isCheckMan", isCheckMan);
			properties().setString("isDisclaimer", isDisclaimer);
		}
	}
	
	private void setPlanTime(UFDataset bodyDs) throws Exception {
		if (bodyDs == null || bodyDs.getCurrent() == null) {
			return;
		}
		
		List bodyVOList = bodyDs.toDO();
		for (int i = 0; i < bodyVOList.size(); i++) {
			LeavebVO tempVO = (LeavebVO) bodyVOList.get(i);
			tempVO.setPlanbegintime(new UFTime(new Date()));
			tempVO.setPlanendtime(new UFTime(new Date()));
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void doUpdateData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		
		// 更新表体ifapprove字段
		String[] fields = new String[] { "ifapprove"};
		
		UFDataset bodyDs = getBodyDataset();
		SuperVO[] vos = toSuperVOs(bodyDs);
		PubDelegator.getIPersistenceUpdate().updateVOArray(
				HrssSessionUtils.getDataSourceName(), vos, fields, null);
		
		super.doUpdateData(parameters, outParameters);
	}
	
	/**
	 * 判断当前登录用户是否为审批人
	 * @param billid
	 * @return
	 */
	public boolean isCheckman(String billid, String billType) {
		// Returns true only when the bill's approvestatus is 3 or 2 and the workflow service names
		// the session user as checkman. A bill that cannot be found is logged and gives false.
		IPFWorkflowQry iPFWorkflowQry = (IPFWorkflowQry) NCLocator.getInstance().lookup(
				IPFWorkflowQry.class.getName());

		try {
			SuperVO headVo = getHeadVO(billid, billType);
			Integer status = (Integer) headVo.getAttributeValue("approvestatus");
			if (3 != status.intValue() && 2 != status.intValue()) {
				return false;
			}
			return iPFWorkflowQry.isCheckman(billid, billType, getPkUser());
		}
		catch (BusinessException ex) {
			Logger.error(ex);
		}
		return false;
	}
	
	/**
	 * 判断当前登录用户是否委派人
	 * @param billid
	 * @param billType
	 * @return
	 * @throws Exception
	 */
	public boolean isDisclaimer(String billid, String billType) throws Exception {
		
		try {
			// Only status 2 can pass. If the bill cannot be found, the error is logged and the
			// check still compares the head dataset's approver field with the session user.
			SuperVO headVo = getHeadVO(billid, billType);
			Integer status = (Integer) headVo.getAttributeValue("approvestatus");
			if (2 != status.intValue()) {
				return false;
			}
		}
		catch (BusinessException e) {
			Logger.error(e);
		}
		
		UFDataset headDs = getHeadDataset();
		PFConfig config = HrssPfConfig.getConfig(billType).getPfConfig();
		String censor = headDs.getString(config.getApproverFieldCode());
		if (getPkUser().equals(censor)) {
			return true;
		}
		return false;
	}
	
	public void calculateRowCountAndTime(String timeField) {
		if (timeField == null) {
			return;
		}
		UFDataset headDs = getHeadDataset();
		UFDataset bodyDs = getBodyDataset();
		if (headDs == null || bodyDs == null) {
			return;
		}
		
		// Example: three body rows whose time field holds 2, null and 1.5 give totalPsnCount 3 and
		// totalTime 3.5, because null counts as 0.
		int psnCount = bodyDs.recordSet().size();
		headDs.setInt("totalPsnCount", psnCount);
		RecordIterator it = bodyDs.recordIterator();
		UFDouble totalTime = new UFDouble(0);
		while (it.hasNext()) {
			Record rec = it.nextRecord();
			String time = rec.getString(timeField);
			if (time == null) {
				time = "0";
			}
			totalTime = totalTime.add(new UFDouble(time));
		}
		headDs.setBigDecimal("totalTime", totalTime.toBigDecimal());
	}
	
	public AggregatedValueObject toBillAggVO() throws BusinessException {
		getBodyDataset();
		
		// Unlike the application view model, head and children from toAggVO go into the PFAggVO
		// without validation or a workflow check.
		HRAggVO hrAggvo = toAggVO();
		PFAggVO aggvo = new PFAggVO();
		aggvo.setParentVO(hrAggvo.getParentVO());
		aggvo.setChildrenVO(hrAggvo.getChildrenVO());
		return aggvo;
	}
	
	/**
	 * 业务流程中的业务流程类型
	 * @return
	 */
	public String getBusiType() {
		return null;
	}
	
	@Override
	public String getBillType() {
		// Reads the pk_billtype property that init stores from the request.
		return properties().getString("pk_billtype");
	}
	
	@Override
	public Class<? extends SuperVO> getHeadClass() {
		// The head and body classes are read from the bill type's configuration on first use and
		// then cached.
		if (headClass == null) {
			headClass = HrssTaUtil.getConfig(getBillType()).getHeadClass();
		}
		return headClass;
	}
	
	public Class<? extends SuperVO> getBodyClass() {
		if (bodyClass == null) {
			bodyClass = HrssTaUtil.getConfig(getBillType()).getBodyClass();
		}
		return bodyClass;
	}
	
	/**
	 * 初始化表体数据到页签映射
	 */
	protected void initBodyTabCodes() {

		try {
			Class<? extends SuperVO> body = getBodyClass();
			// A body instance is built only to read its table name for the tab mapping; failures
			// are logged and leave the mapping unregistered.
			SuperVO vo = (SuperVO) body.newInstance();
			addBodyTabCodeClass(vo.getTableName(), body);
		} catch (Exception e) {
			Logger.error(NCLangResOnserver.getInstance().getStrByID("hrss_ta",
					"HRSS-TA-000284")
					+ e.getMessage());
		}
	}
	
	/**
	 * 根据pk_bill，获取对应的单据，可适用于所有单据
	 * @param pkApply
	 * @return
	 * @throws Exception
	 */
	private SuperVO getHeadVO(String pkApply, String billType) throws BusinessException {
		HrssTaUtil.BillConfig billConfig = HrssTaUtil.getConfig(billType);
		Class<?> headClass = billConfig.getHeadClass();
		String pkField = billConfig.getPkField();

		// Queries the database directly rather than the datasets, doubling quotes in the id as
		// doLoadData does. It returns the first matching row and throws BusinessException when
		// none matches.
		String whereClause = pkField + "='" + (pkApply == null ? null : pkApply.replace("'", "''")) + "'";
		SuperVO[] headVos = PubDelegator.getIPersistenceRetrieve().retrieveByClause(
				HrssSessionUtils.getDataSourceName(), headClass, whereClause);
		if (headVos == null || headVos.length == 0) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000281"));
		}
		return headVos[0];
	}

	/**
	 * 获取表头数据集
	 * @return
	 */
	public UFDataset getHeadDataset() {
		String headDsId = getHeadDataSetId();
		UFDataset headDs = (UFDataset) getDataset(headDsId);
		return headDs;
	}
	
	/**
	 * 获取表体数据集
	 * @return
	 */
	public UFDataset getBodyDataset() {
		String[] bodyIds = getBodyDataSetIds();
		if (bodyIds == null || bodyIds.length == 0) {
			return null;
		}
		
		// 取第一张表体
		UFDataset bodyDs = (UFDataset) getDataset(bodyIds[0]);
		return bodyDs;
	}
	
	/**
	 * 获取当前登录用户的用户
	 * @return
	 */
	public String getPkUser() {
		if (StringHelper.isEmpty(pkUser)) {
			DoradoContext context = DoradoContext.getContext();
			pkUser = (String) context.getAttribute(5, "HRSS_PK_USER");
		}
		return pkUser;
	}
	
	/**
	 * 获取当前处理单据的ID
	 * @return
	 */
	public String getPkBill() {
		return properties().getString("pkBill");
	}

	@Override
	protected void loadTempletInfo() {

		// Runs after the base class has loaded the template, so these edits apply to templetVO's
		// body items; the item-key comparisons ignore case.
		super.loadTempletInfo();
		
		BillTempletBodyVO[] billTempBodyVOs = templetVO.getBodyVO();
		for (BillTempletBodyVO bill : billTempBodyVOs) {
			
			// 除了是否审批勾选字段，其他都不可以修改
			if (!"ifapprove".equalsIgnoreCase(bill.getItemkey())) {
				bill.setEditflag(false);
			}
			
			// 休假部分休的《年》、《月》属性设置为数值型
			if ("B6".equals(getBillType())) {
				if ("leaveyear".equalsIgnoreCase(bill.getItemkey())) {
					bill.setDatatype(0);
				}else if("leavemonth".equalsIgnoreCase(bill.getItemkey())){
					bill.setDatatype(0);
				}
			}
		}
	}
}
