/*
 * Handles a schedule-change application bill with one header record and one body record.
 * newBillData inserts both blank records and fills the bill code, applier, department, date,
 * company and flags. doUpdateData turns the current records into VOs, marks them as self-service
 * bills and validates them. It then inserts a new bill or updates a changed one through the
 * change-class service and copies the resulting keys back before calling super. getOldClassList
 * answers a client request with the schedule text for a date range. loadTempletInfo hides or locks
 * several template fields.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;

import java.util.Date;

import nc.bs.hrss.dataset.UFDataset;
import nc.bs.hrss.ta.apply.TimeCheckApplyBillViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.ta.TADelegator;
import nc.itf.hr.ta.util.PubUISet;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.bill.BillTempletBodyVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.pub001.CommonMethods;
import nc.vo.tbm.tbm_011.ChangeclassbVO;
import nc.vo.tbm.tbm_011.ChangeclasshVO;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

public class ScheduleChangeApplyBillViewModel  extends TimeCheckApplyBillViewModel {

		@Override
		protected void doUpdateData(ParameterSet parameters, ParameterSet result) throws Exception {
			UFDataset dsHead = (UFDataset) getHeadDataset();
			UFDataset dsBody = (UFDataset) getBodyDataset();
			
			ChangeclasshVO headVO = ((ChangeclasshVO) toSuperVO(dsHead.getCurrent()));
			ChangeclassbVO[] bodyVOs = new ChangeclassbVO[1];
			// Only the current body record is saved, as a one-element array.
			bodyVOs[0] = ((ChangeclassbVO) toSuperVO(dsBody.getCurrent()));
			
			headVO.setIsappbill("Y"); // 为自助端的标记
			headVO.setIshrssbill(UFBoolean.TRUE); // 前台业务类型提交单据标记
			
			// The body VO's person name is taken from the display field in the body dataset.
			String psnName = dsBody.getString("pk_tbm_psndoc_showname");//取表体中的人员显示名称
			bodyVOs[0].setPersonname(psnName);
			bodyVOs[0].setIfapprove(UFBoolean.TRUE);
			
			// Validation also fills the attendance person key and name on both the dataset and the
			// body VO.
			validateData(headVO, bodyVOs);//对输入的表体VO组作有效性校验

			Record headRec = dsHead.getCurrent();
			Record bodyRec = dsBody.getCurrent();
			// pk holds the header key; for a new bill it is replaced by the insert result and then
			// used to reload the body row.
			String pk = headVO.getPk_changeclass_h();
			// 1: 新增状态
			if (headRec.getState() == 1) {
				headVO.setFun_code(PubUISet.changeClassMainFun_code);
				headVO.setApprovestatus(8);
				bodyVOs[0].setPeopleorder(0);
				// The insert returns either a primary key or error text, told apart by
				// CommonMethods.isPrimaryKey.
				pk = TADelegator.getChangeclass().insertChangeClassBill(headVO, bodyVOs);
				//返回值不是合法主键时即为错误信息
				if (!CommonMethods.isPrimaryKey(pk))
					HrssTaUtil.setErrorMessage(this, pk);// 错误信息
				
				//回写单据主键
				String pkField = HrssTaUtil.getConfig(getBillType()).getPkField();
				// The key field name comes from the configuration for this bill type.
				headRec.setString(pkField, pk);
			} else if (headRec.getState() == 3//如果主表或子表状态为修改状态
					|| bodyRec.getState() == 3) {
				// Used when either record is modified; an empty message means the update
				// succeeded.
				String msg = TADelegator.getChangeclass().updateBill(headVO, null, bodyVOs);
				if (msg.length() != 0)  //根据是否有错误信息来设置
					HrssTaUtil.setErrorMessage(this, msg);// 错误信息
			}
			
			//根据头表主键获取子表VO
			ChangeclassbVO[] vos = TADelegator.getChangeclass().queryApplysChangeclass(pk);
			// 将子表VO的主键放到table的record中
			if ((vos != null) && (vos.length > 0) ) {
				bodyRec.setString("pk_changeclass_b", vos[0].getPk_changeclass_b());
				bodyRec.setString("pk_changeclass_h", pk);
			}
			// Called only after the keys have been written back into the records.
			super.doUpdateData(parameters, result);
		}
		
		/** 
		 * 对输入的表体VO组作有效性校验 <br>
		 * 
		 * 检查是否人员三期的合法性;还有起止日期的合法性
		 * 
		 * @param headVO
		 * @param bodyVOs
		 * @throws BusinessException
		 */
		protected void validateData(ChangeclasshVO headVO, ChangeclassbVO[] bodyVOs) throws BusinessException {
			UFDataset dsBody = (UFDataset) getBodyDataset();//获取表体数据集
			String pkCorp = headVO.getPk_corp();//获取公司id
			String pkPsndoc = bodyVOs[0].getPsncode();//获取人员id
			// Both dates must be set, since the comparison below calls compareTo on them.
			UFDate beginDate = bodyVOs[0].getChangeclassdate();//获取起始时间
			UFDate endDate = bodyVOs[0].getChangeclassenddate();//获取截至时间
			// Equal start and end dates pass; only a start after the end is rejected.
			if (beginDate.compareTo(endDate) > 0) HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000023"));//起始日期晚于结束日期时报错
			// The person's attendance record for the range supplies the key and name written
			// below.
			TBMPsndocVO tbmPsndoc = HrssTaUtil.getTbmPsndoc(pkPsndoc, pkCorp, beginDate, endDate);//根据人员id,公司id，起始日期，结束日期获取人员三期信息		
			dsBody.setString("pk_tbm_psndoc", tbmPsndoc.getPk_tbm_psndoc());//为表体添加人员三期id
			bodyVOs[0].setPk_tbm_psndoc(tbmPsndoc.getPk_tbm_psndoc());
			String psnName = tbmPsndoc.getPsnname();//获取人员姓名
			dsBody.setString("pk_tbm_psndoc_showname", psnName);//为表体添加人员姓名	
			bodyVOs[0].setPersonname(psnName);
			HRAggVO hrAggVO = new HRAggVO();//创建聚合vo对象
			hrAggVO.setParentVO(headVO);//设置头表vo
			hrAggVO.setChildrenVO(bodyVOs);//设置子表vo
			// Service-side checks run on the header and body wrapped in one aggregate VO.
			TADelegator.getChangeclass().validateSaveData(hrAggVO);//验证数据
		}

		@Override
		protected void newBillData() throws Exception {
			//初始化表头表体空白信息
			super.newBillData();
			UFDataset dsHead = (UFDataset) getHeadDataset();
			UFDataset dsBody = (UFDataset) getBodyDataset();
			Record rec = (Record) dsHead.insertRecord();//在头表数据集插入新的一行并返回
			// The header record is kept in rec; later body values go to the current body record.
			dsBody.insertRecord();//在表体数据集插入新的一行
			try {
			     // A failure to get a bill code is reported, but the remaining defaults are still
			     // set.
			     String no = HrssTaUtil.getBillCode(getBillType(), getPkCorp(), getPkUser());
			     rec.setString("changeclassid", no);//设置编号
			     rec.setString("billname", no);//设置名称,并且与编号相同
			} catch (BusinessException e) {
			     HrssTaUtil.setErrorMessage(this, e);
			}
			String pkDetpdoc = getPkDeptdoc();//获取部门id			
			String pkPsndoc = getPkPsndoc();//获取人员id			
			UFDate logDate = new UFDate(new Date());//获取日期			
			//设置头表部分参数：审批状态，是否业务单据，是否hrss业务单据，申请人，申请部门，申请日期，公司
			if (dsHead.getField("approvestatus") != null) 
				rec.setInt("approvestatus", 8);// 单据审批状态
			// Flags are set only when the template defines the field.
			if (dsHead.getField("isappbill") != null) 
				rec.setString("isappbill", "Y");// 业务单据标记
            if (dsHead.getField("ishrssbill") != null) 
				rec.setString("ishrssbill", "Y");// 前台业务类型提交单据标记
			rec.setString("applier", getPkUser());
			rec.setString("applydept", pkDetpdoc);
			rec.setString("applydate", logDate.toString());
			rec.setString("pk_corp", getPkCorp());
			//设置表体部分参数:是否审核，人员id
			dsBody.setString("ifapprove", "Y");
			dsBody.setString("psncode", pkPsndoc);
			// Fired after all defaults are set, so listeners see the filled records.
			dsHead.fireAfterLoadData();
			dsBody.fireAfterLoadData();
		}
		
		/**
		 * 根据开始时间和结束时间查询该时间段的排班信息<br>
		 * @param parameters
		 * @param result
		 * @throws Exception
		 */
		public void getOldClassList(ParameterSet parameters, ParameterSet result) throws Exception {
			// Dates, person and company come from the request parameters, not from the datasets.
			UFDate beginDate = new UFDate(parameters.getDate("begindate"));//获取起始时间
			UFDate endDate = new UFDate(parameters.getDate("enddate"));//获取结束时间
			String pkPsndoc = parameters.getString("pkpsndoc");//获取人员id
			String pkCorp = parameters.getString("pkcorp");//获取公司id
			HrssTaUtil.getTbmPsndoc(pkPsndoc, pkCorp, beginDate, endDate);	//获取人员三期		
			// The result is returned to the client as "schedules", or null if the lookup failed.
			String schedules = getSchedule(beginDate, endDate, pkPsndoc, pkCorp);//获取指定公司指定人员指定起始时间和结束时间的排班信息	
			result.setString("schedules", schedules);
		}
		
		 private String getSchedule(UFDate begin,UFDate end,String pkPsndoc,String pkCorp)
				    throws BusinessException
          {
				    try
				    {
				      // Passes an empty string as the second argument; any exception becomes an
				      // error message and the method returns null.
				      String schedules = TADelegator.getTbmCall().queryLbmc(pkCorp, "", pkPsndoc, begin, end);
				      return schedules;
				    }
				    catch (Exception e)
				    {
				    	HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000028") + e.getMessage());
				    }
				    return null;
          }
		 
		 /**
		  * 单据类型<br>
		  */
		 @Override
		 public String getBillType(){
			 // The bill type drives the key field configuration and bill code generation.
			 return "B3";
		 }
		/**
   * 更改模版显示属性。
   */
  @Override
  protected void loadTempletInfo() {
  	super.loadTempletInfo();
  	// templetVO is the inherited template loaded by the call above.
  	BillTempletBodyVO[] billTempBodyVOs = templetVO.getBodyVO();
		
		// Item keys are matched case-insensitively; keys that are not listed keep their template
		// settings.
		for (BillTempletBodyVO bill : billTempBodyVOs) {
			if ("applydept".equalsIgnoreCase(bill.getItemkey())) {//如果查找的字段是申请部门
				bill.setEditflag(false);//设置为不可编辑
			} else if ("saveAsPre".equalsIgnoreCase(bill.getItemkey())) {//如果查找的字段是另存为模版
				bill.setShowflag(false);//设置false,表示不在页面上显示
			} else if ("submit_date".equalsIgnoreCase(bill.getItemkey())) {//如果字段为提交日期
				bill.setShowflag(false);//设置false,表示不在页面上显示
			} else if ("censor".equalsIgnoreCase(bill.getItemkey())) {//如果字段为审批人
				bill.setShowflag(false);//设置false,表示不在页面上显示
			} else if ("approveidea".equalsIgnoreCase(bill.getItemkey())) {//如果字段为审批意见
				bill.setShowflag(false);//设置false,表示不在页面上显示
			} else if ("ifapprove".equalsIgnoreCase(bill.getItemkey())) {//如果字段为是否审批
				bill.setShowflag(false);//设置false,表示不在页面上显示
			} else if ("psn_showname".equalsIgnoreCase(bill.getItemkey())) {//如果字段为表示名
				bill.setShowflag(false);//设置false,表示不在页面上显示
			} else if ("pk_tbm_psndoc".equalsIgnoreCase(bill.getItemkey())) {//如果字段为考勤档案主键
				bill.setShowflag(false);//设置false,表示不在页面上显示
				bill.setNullflag(false);//设置为非必填
			} else if ("changeclassnote".equalsIgnoreCase(bill.getItemkey()) ||//如果字段为说明或是备注
				  "remark".equalsIgnoreCase(bill.getItemkey())) {
					// Note and remark fields are given data type 9 in the template.
					bill.setDatatype(9);
			}
		}		
	}
}
