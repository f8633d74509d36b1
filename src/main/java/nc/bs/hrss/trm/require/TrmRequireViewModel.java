/*
 * Abstract Dorado view model for a training requirement bill whose head is a REQVO and whose body
 * rows are REQDTVO objects. In state 1 it builds the body card form from the body dataset's
 * fields. It also turns body records into REQDTVO objects with a mapped status, rejects bodies
 * that repeat a training activity name, and deletes the current bill before returning its number
 * to the bill-code rule service. Subclasses supply the unit code and the save action.
 */
package nc.bs.hrss.trm.require;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.utils.MetaData;
import com.bstek.dorado.view.control.TextEditor;
import com.bstek.dorado.view.control.autoform.AutoForm;
import com.bstek.dorado.view.control.autoform.FormElement;
import com.bstek.dorado.view.control.autoform.FormGroup;
import com.bstek.dorado.view.control.autoform.TextEditorFormElement;
import com.bstek.dorado.view.data.ViewBaseField;
import com.bstek.dorado.view.data.ViewDataset;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import nc.bs.hrss.bill.BillHelper;
import nc.bs.hrss.dataset.UFDataset;
import nc.bs.hrss.pf.PFViewModel;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.uap.sfapp.util.SFAppServiceUtil;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.trm.pub.TrmDelegator;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.trm.trm_002_2.REQDTVO;
import nc.vo.trm.trm_002_2.REQVO;
import nc.vo.trm.trm_002_2.ReqAggVO;

import org.apache.commons.lang.StringUtils;

public  abstract class TrmRequireViewModel extends PFViewModel{
	
	@Override
	protected void initUFDatasets() throws Exception {
		super.initUFDatasets();
		// The card form is only generated when the model state is 1; in any other state the form
		// stays as declared.
		if (getState() != 1) {
			return;
		}
		UFDataset dsBody = (UFDataset)getDataset(getBodyDataSetIds()[0]);
		AutoForm form = (AutoForm) getControl("formDtCurrent");

		if (dsBody == null || form == null){
			return;			
		}else{
			FormGroup formGroup =  form.addGroup("groupDefault");
			formGroup.setShowBevel(false);
			formGroup.setColumnCount(2);
			formGroup.setElementMargin(6);
			int fieldCount = dsBody.getFieldCount();
			for (int i = 0 ;i < fieldCount ;i++){
				ViewBaseField field = (ViewBaseField)dsBody.getField(i);
				MetaData props = field.properties();
				
				// A field whose "field" property is set is shown through the field it names: that
				// name and that field's visibility are used from here on.
				String refField = props.getString("field");
				String fieldName = field.getName();
				if (StringUtils.isNotEmpty(refField)){
					fieldName = refField;
					field = (ViewBaseField)dsBody.getField(fieldName);
				}
				boolean visible = field.isVisible();
				// "cardvisible" can only hide a field that is already visible; it never shows a
				// hidden one.
				if (props.exists("cardvisible")){
					visible = visible && props.getBoolean("cardvisible");
				}
				if (visible){
					// An element that already exists under this name is kept, so two fields
					// pointing at the same referenced field yield one element.
					FormElement element =  formGroup.getElement(fieldName);
					if (element == null){
						String eleType = BillHelper.getElementTypeByEditor(field.getEditorType());
						element = formGroup.addElement(eleType, fieldName);
						// Text areas span every column of the group (2 here) and are given a fixed
						// height of 100px.
						if ("textarea".equals(field.getEditorType())){
							TextEditorFormElement ele = (TextEditorFormElement)element;
							ele.setColSpan(formGroup.getColumnCount());
							((TextEditor)ele.getControl()).setEditorType("textarea");
							((TextEditor)ele.getControl()).setHeight("100px");
						}
						element.setLabelAlign("left"); 
					}
				}
			}
		}
	}

	@Override
	public String getBillType() {
		return null;
	}
	
	public String getBusiType(){
		return null;
	}

	/**
	 * @return new Class[]{REQDTVO.class}
	 */
	@SuppressWarnings("unchecked")
	public Class<? extends SuperVO>[] getBodyClasses() {
		// Loads REQDTVO by name; if the class cannot be found, the error is logged and null is
		// returned.
		try{
			return new Class[]{Class.forName("nc.vo.trm.trm_002_2.REQDTVO")};
		}catch(ClassNotFoundException ex){
			Logger.error(ex);
			return null;
		}
		
	}

	
	/**
	 * @return REQVO.class
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Class<? extends SuperVO> getHeadClass() {
		// Same lookup for the head class REQVO, also returning null after logging when it is
		// absent.
		try{
			return (Class<? extends SuperVO>) Class.forName("nc.vo.trm.trm_002_2.REQVO");
		}catch(ClassNotFoundException ex){
			Logger.error(ex);
			return null;
		}
	}
	
	protected REQDTVO[] toVOAddState(ViewDataset viewDataset,REQVO vo) throws Exception{
		List<SuperVO> list = new ArrayList<SuperVO>();
		REQDTVO[] reqDtVO =new REQDTVO[0];

		RecordIterator recordIterator = viewDataset.recordIterator();
		// Visibility "all" also takes in records hidden from the current view, so their states
		// reach the VO list.
		recordIterator.setVisibility("all");
		while(recordIterator.hasNext()){   
			Record r =recordIterator.nextRecord();
		
			REQDTVO reqDTVO = (REQDTVO)r.toDO();
			reqDTVO.setPk_trm_dept_req(vo.getPrimaryKey());
		
			// map the record state to the VO status
			switch(r.getState()){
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
			list.add(reqDTVO);
		}
		reqDtVO = (REQDTVO[])list.toArray(reqDtVO);
		return reqDtVO;
	}
	
	/**
	 * 返回一个AggregatedValueObject
	 * @return AggregatedValueObject
	 */
	public AggregatedValueObject toBillAggVO(){
		// Reuses the generic head/body aggregate and repackages its parent and children as a
		// ReqAggVO.
		HRAggVO hrAggvo = toAggVO();
		
		ReqAggVO aggvo = new ReqAggVO();
		aggvo.setParentVO(hrAggvo.getParentVO());
		aggvo.setChildrenVO(hrAggvo.getChildrenVO());
		return aggvo;
	}
	
	

	/**
	 * 对表体校验，包括：
	 * 重复的课程：必选
	 * @param reqDtVOs
	 * @throws BusinessException 错误
	 */
	protected void checkTrmDeptDtVOs(REQDTVO[] reqDtVOs) throws BusinessException{
		StringBuilder msg = new StringBuilder();
		boolean showMsg = false;
		
		// Rows with status 3 are dropped before comparing, so the reported positions count only
		// the remaining rows.
		List<REQDTVO> reqDtVOList = new ArrayList<REQDTVO>();
		
		for(REQDTVO psnCourseVO:reqDtVOs){
			if(3 != psnCourseVO.getStatus()){
				reqDtVOList.add(psnCourseVO);
			}
		}
		REQDTVO[] reqDtVO = reqDtVOList.toArray(new REQDTVO[0]);
		for(int i=0;i<reqDtVO.length;i++){
			REQDTVO reqDT = reqDtVO[i];
			
			//判断重复的培训项目
			for(int j=i+1;j<reqDtVO.length;j++){
				REQDTVO dtVO = reqDtVO[j];
				// Each pair is compared once; a row whose name is null never matches. Example:
				// rows 1 and 3 share a name, giving ",1,3", which becomes "1,3" once the leading
				// comma is removed.
				if(reqDT.getTrm_act_name() != null && reqDT.getTrm_act_name().equals(dtVO.getTrm_act_name())){//根据培训项目name判断重复
					showMsg = true;
					msg.append(",").append(i+1).append(",").append(j+1);
				}
			}
		}
		if(showMsg){
			msg = msg.delete(0, 1);
			String messageTemplate = NCLangResOnserver.getInstance().getStrByID("hrss_trm","HRSS-TRM-000235");
			// The joined positions fill the single argument of the localized message template.
			String message = MessageFormat.format(messageTemplate,  msg.toString());
			throw new BusinessException(message);
		}
		
	}
	
	/**
	 * Keeps rows with status 1, 2 or 3 and drops status 0. It also sets item_type to 1 on the kept
	 * objects themselves, so the caller's array is changed too.
	 */
	protected REQDTVO[] findAllChangedDtVOs(REQDTVO[] reqDtVO){
		List<REQDTVO> list = new ArrayList<REQDTVO>();
		for(REQDTVO reqDtVo : reqDtVO){
			switch(reqDtVo.getStatus()){
			case 1:
			case 2:
			case 3:{
				reqDtVo.setItem_type(1);
				list.add(reqDtVo);	
				} break;
			}
		}
		return list.toArray(new REQDTVO[0]);
	}
	
	protected void initBodyTabCodes() {
		// Registers REQDTVO as the class for the body tab code "trm_dept_req_dt".
		addBodyTabCodeClass("trm_dept_req_dt", REQDTVO.class);
	}
	/**
	 * 取消,返回单据编号
	 */
	public void onCancel(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// Returns the head's current req_name as the bill code; a BusinessException is only
		// logged, so cancelling always goes on.
		DoradoContext dc = DoradoContext.getContext();
		Dataset ds = getDataset(getHeadDataSetId());
		Record r = ds.getCurrent();
		try{
			SFAppServiceUtil.getBillcodeRuleService().returnBillCodeOnDelete((String)dc.getAttribute("HRSS_PK_CORP"), 
					getBillType(), r.getString("req_name"), null);
		}catch(BusinessException be){
			Logger.warn(be);
		}
	}
	
	/**
	 * 删除
	 */
	public void doDelete(ParameterSet parameters, ParameterSet outParameters)
	throws Exception {
		ViewDataset viewDateset = getDataset(getHeadDataSetId());
		// Does nothing when the head dataset or its current record is absent.
		if (viewDateset != null){
			Record record = viewDateset.getCurrent();
			if (record != null){
				REQVO reqVO = (REQVO) record.toDO();
				try {
					//处理表体
					ViewDataset viewBody = getDataset(getBodyDataSetIds()[0]);
					// Every body VO is attached to the head before the delete call, so the service
					// receives the whole bill.
					List list = viewBody.toDO();
					int listSize = list.size();
					REQDTVO[] reqDtVOs = new REQDTVO[listSize];
					for(int i=0;i<listSize;i++){
						reqDtVOs[i] = (REQDTVO) list.get(i);
					}
					reqVO.setDeptReqDtVOs(reqDtVOs);
					TrmDelegator.getDeptReq().deleteDeptReqBillVO(reqVO, getBillType()); //部门需求单删除
					try{
						//单号回退
						DoradoContext dc = DoradoContext.getContext();
						String pkCorp = (String)dc.getAttribute("HRSS_PK_CORP");
						// The bill number is returned once the delete has run. A failure here is
						// logged and does not undo the delete.
						SFAppServiceUtil.getBillcodeRuleService().returnBillCodeOnDelete(pkCorp, 
								getBillType(), reqVO.getReq_name(), null);
					}catch(BusinessException be){
						Logger.warn(be);
					}
				} catch (BusinessException e) {
					// A delete failure is logged and replaced by a localized message, so the
					// caller never sees the service's own exception.
					Logger.error(e);
					throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_trm","HRSS-TRM-000236"));
				}
			}
		}
	}

	//判断单据号是否自动生成
	protected boolean isNamaAutoGenerate()  {
		try {
			// The parameter is read for the login corp under the subclass's unit code.
			String parValue = PubDelegator.getIParValue().getParaString((String)DoradoContext.getContext().getAttribute("HRSS_PK_CORP"), getUnitCode());
			// Only the value "1" means automatic; null or any other value means manual. If the
			// lookup itself fails, numbers are treated as automatic.
			return parValue !=null && parValue.equals("1")?true:false;//自动生成
		} catch (BusinessException e) {					
			return true;
		}
	}		
	
	/**
	 * Parameter code read by isNamaAutoGenerate.
	 */
	public abstract String getUnitCode();
	
	public abstract void doSave(ParameterSet parameters, ParameterSet outParameters) throws Exception ;
}
