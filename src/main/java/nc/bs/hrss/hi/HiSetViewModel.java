/*
 * Drives a personnel information-set page, hiding the menu and then either filtering for a viewer
 * who is not the owner or enabling edit or check mode for the owner. The view properties
 * (tableName, pkSetdict, pkPsnbasdoc, pkPsndoc, default_ts, isNeedExaCheck, __hint) are the state
 * shared by all steps. When initControls sets isNeedExaCheck for EDIT_FLAG "C", three steps
 * change: initControl adds value-change marking to formMainSet, doLoadData overlays pending change
 * logs on the loaded rows, and doUpdateData saves edits as change logs instead of writing the set
 * table. doSubmit and doUndo then submit or discard that pending change, and a submit may send a
 * notice to the users named in a corporate parameter.
 */
package nc.bs.hrss.hi;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.data.db.BaseMatchRule;
import com.bstek.dorado.utils.MetaData;
import com.bstek.dorado.utils.collection.ObjectCollection;
import com.bstek.dorado.view.EventHandler;
import com.bstek.dorado.view.control.Control;
import com.bstek.dorado.view.control.autoform.AutoForm;
import com.bstek.dorado.view.control.autoform.ControlFormElement;
import com.bstek.dorado.view.control.autoform.FormElement;
import com.bstek.dorado.view.control.autoform.FormGroup;
import com.bstek.dorado.view.data.DatasetReference;
import com.bstek.dorado.view.data.DatasetWrapper;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.utils.HiSetProperty;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.hrss.view.control.UFMenu;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.bd.ISetdict;
import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.tools.INoticeclass;
import nc.itf.hrss.setalter.ISetAlter;
import nc.itf.uap.bd.corp.ICorpQry;
import nc.itf.uap.bd.dept.IDeptdocQry;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.vo.bd.CorpVO;
import nc.vo.bd.b04.DeptdocVO;
import nc.vo.bd.b06.PsndocVO;
import nc.vo.bd.psndoc.PsnbasdocVO;
import nc.vo.hi.hi_301.GeneralVO;
import nc.vo.hr.bd.setdict.SetdictVO;
import nc.vo.hr.tools.notice.NoticeclassItemVO;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.hr.tools.pub.StringPiecer;
import nc.vo.hrss.setalter.SetAlterConfig;
import nc.vo.hrss.setalter.SetAlterVO;
import nc.vo.hrss.setalter.SetLogVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.util.StringOperator;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.marmot.nc.dataset.AutoSqlDataset;
import org.marmot.nc.view.NcLookupDatasetListener;

public class HiSetViewModel extends UFViewModel {

	/**
	 * Property key under which afterLoadInfoSetData stores the load time in milliseconds;
	 * doUpdateSetDataHandle reads it back as the change's set_ts.
	 */
	public final String LOADTS_KEY = "default_ts";

	/**
	 * Cached change service, filled on first use by getISetAlter.
	 */
	private ISetAlter setAlterBO = null;

	/*
	 * 初始化控件，判断是否编辑状态切换审核状态
	 */
	@Override
	protected void initControls() throws Exception {
		// The parent builds the controls first, so getControl below can find the menu.
		super.initControls();

		// 初始化菜单按钮的状态
		DoradoContext context = DoradoContext.getContext();
		String editFlag = (String) context.getAttribute(
				1, "EDIT_FLAG");
		String viewer = (String) context.getAttribute(5,
				"HRSS_PK_PSNBASDOC");
		String owner = (String) context.getParameter("pkPsnbasdoc");
		UFMenu menu = (UFMenu) this.getControl("functionMenuBar");

		// The menu starts hidden and is shown again below only for the owner with EDIT_FLAG "Y" or
		// "C".
		if (menu != null)
			menu.setIgnored(true);

		// The owner path needs both a non-empty module code and viewer equal to owner; an empty
		// module code sends even the owner into this branch.
		if (!(StringUtils.isNotEmpty(this.getModuleCode()) && StringUtils
				.equals(viewer, owner))) {
			// 如果不是本人的话，增加自由集的公司选择功能

			ViewDataset dsInfoSet = getInfoSetDataset();
			Dataset dbDataset = null;
			// Expects the info-set view dataset to be either a wrapper or a reference, and unwraps
			// it to reach the underlying dataset.
			if (dsInfoSet instanceof DatasetWrapper) {
				dbDataset = ((DatasetWrapper) dsInfoSet).getWrappedDataset();
			} else {
				dbDataset = ((DatasetReference) dsInfoSet)
						.getReferenceDataset();
			}
			
			if (dbDataset instanceof AutoSqlDataset) {
				AutoSqlDataset autoSqlDataset = (AutoSqlDataset) dbDataset;
				
				// 判断是否业务集
				HiSetProperty propJudge = new HiSetProperty();
				// A TABLE_NAME context attribute takes precedence over the dataset's origin table
				// when deciding which set is shown.
				String setCode = (String) context.getAttribute(
						1, "TABLE_NAME");
				if (StringUtils.isEmpty(setCode)) {
					setCode = autoSqlDataset.getOriginTable();
				}
				
				// Non-business sets get no company filter; both paths return here, so the menu
				// stays hidden for non-owners.
				if (!propJudge.isBusiSet(setCode))
					return;

				// Limits a non-owner's view of a business set to rows whose PK_CORP equals the
				// login company.
				BaseMatchRule rule = new BaseMatchRule();
				rule.setOriginField("PK_CORP");
				rule.setOperator("=");
				rule.setValue(getPkCorp());

				autoSqlDataset.matchRules().add(rule);
			}

			// 非本人不控制按钮状态
			return;
		}

		// 没有菜单时不处理按钮状态
		if (menu == null)
			return;
	
		// "Y" shows the menu for direct editing; "C" also starts it in checkInit and turns on
		// check mode; any other value leaves it hidden.
		if ("Y".equals(editFlag)) {
			menu.setIgnored(false);
		} else if ("C".equals(editFlag)){
			menu.setIgnored(false);
			menu.setInitStatus("checkInit");
			properties().setBoolean("isNeedExaCheck",true);
		}
		

	}

	/*
	 * 初始化表单，用于监听数值改变事件
	 */
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);

		// Only the form named formMainSet gets value-change marking, and only in check mode.
		if (control instanceof AutoForm) {
			if ("formMainSet".equals(control.getId())) {

				if (isNeedExaCheck()) {
					doControlEventHandle((AutoForm) control);
				
				}
			}
		}
	}

	@Override
	protected void doLoadData() throws Exception {
		// Base rows load first so afterLoadInfoSetData can overlay pending changes on them.
		super.doLoadData();

		if (isNeedExaCheck()) {
			afterLoadInfoSetData();
		
		}

	}

	@Override
	protected void doUpdateData(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {

		// In check mode nothing is written to the set table; the changed rows become a pending
		// change record.
		if (isNeedExaCheck()) {
			// 需要审核时保存为变更记录
			doUpdateSetDataHandle(parameters, outParameters);

			
		} else {
			super.doUpdateData(parameters, outParameters);

			MetaData props = properties();
			String setcode = props.getString("tableName");

			// 如果是自由集的话,和主表同步数据
			if (!SetAlterConfig.isMainSet(setcode)) {
				// After a direct save of a non-main set, the service is asked to bring the main
				// set in line for this person and company.
				String pkPsnbasdoc = props
						.getString("pkPsnbasdoc");
				String pkPsndoc = props.getString("pkPsndoc");

				getISetAlter().synchronizeMainSet(setcode, pkPsndoc,
						pkPsnbasdoc, getPkCorp());
			}

		}

	}

	/**
	 * 撤销;
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void doUndo(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {

		MetaData props = properties();
		String pkPsnbasdoc = props.getString("pkPsnbasdoc");
		String pkSetdict = props.getString("pkSetdict");

		// Discards the pending change for this set and person, the same call used when a save
		// finds no real change.
		getISetAlter().deleteFreeSetAlterInfo(pkSetdict, pkPsnbasdoc);
	}

	/**
	 * 提交;
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void doSubmit(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {

		MetaData props = properties();
		String pkPsnbasdoc = props.getString("pkPsnbasdoc");
		String pkSetdict = props.getString("pkSetdict");

		// The submit happens first; anything failing in the notification block below is only
		// logged and does not undo it.
		getISetAlter().submitSetAlterInfo(pkSetdict, pkPsnbasdoc);

		
		try{
			//提交完成后，发送消息通知
			String pkCorp = getPkCorp();
			// The parameter holds comma-separated user IDs; an empty value means no one is
			// notified.
			String param = PubDelegator.getIParValue().getParaString(pkCorp, SetAlterConfig.SETCHECKMESSAGE_PARA);
			if(StringUtils.isEmpty(param)){
				return ;
			}

			NoticeclassItemVO noticeClassItem = buildNotice("HRSSSETALTER00000001");
			// 没有通知模板时不发送
			if (noticeClassItem == null)
				return;

			// For "u1,u2" this gives two IDs, and the variable arrays below get two entries each
			// so they line up with the IDs; the email list may be shorter.
			String[] userIds = param.split(",");
			
			//收件人
			noticeClassItem.setReciveremails(this.getUserEmails(userIds));
			noticeClassItem.setReciverIDs(userIds);
			
			//变量值
			noticeClassItem.setHTVarValues(this.getNoticeVarVablues(pkSetdict, userIds));
			
			INoticeclass noticeclass = (INoticeclass) PubDelegator
					.getINoticeclass();

			//调用消息发送接口发送
			noticeclass.sendNotice_RequiresNew(noticeClassItem, pkCorp,false, 1);
		}catch(Exception e){
			Logger.error(NCLangResOnserver.getInstance().getStrByID("hrss_hi", "HRSS-HI-000113"), e);
		}
	}

	/**
	 * Turns each changed row of the info set into a SetLogVO and saves them under one SetAlterVO;
	 * requires default_ts to have been stored by afterLoadInfoSetData, since its null value cannot
	 * be unboxed.
	 */
	protected void doUpdateSetDataHandle(ParameterSet parameters,
			ParameterSet outParameters) throws BusinessException {

		MetaData props = properties();
		String pkSetdict = props.getString("pkSetdict");
		String setcode = props.getString("tableName");
		String pkPsnbasdoc = props.getString("pkPsnbasdoc");
		String pkPsndoc = props.getString("pkPsndoc");
		Long loadTs = props.getLong(LOADTS_KEY);

		ViewDataset dsInfoSet = getInfoSetDataset();
		String pkField = getInfoSetPKField();

		RecordIterator recIterator = dsInfoSet.recordIterator();
		// Only rows with pending changes are visited.
		recIterator.setVisibility("changed");

		ArrayList<SetLogVO> setLogVOs = new ArrayList<SetLogVO>();

		int count = 0;

		while (recIterator.hasNext()) {
			Record record = recIterator.nextRecord();

			GeneralVO businessVO = null;

			// Record states other than 1, 2 and 3 leave businessVO null, so the row is skipped.
			int state = record.getState();
			// 变更方式：0 修改，1 新增，2 删除
			int alterMode = 0;

			switch (state) {
			case 1:
				// 插入语句
				alterMode = 1;
				businessVO = handleInsertOrDelRecord(record);
				break;
			case 3:
				// 修改语句
				alterMode = 0;
				businessVO = handleModifiedRecord(record, setcode);
				break;
			case 2:
				// 删除语句
				alterMode = 2;
				businessVO = handleInsertOrDelRecord(record);
				break;
			}

			if (businessVO == null) {
				// 没有修改，未删除，未新增无变化
				continue;
			}

			String pkValue = record.getString(pkField);

			// Datasets without a recordnum field log 0 for every row.
			int recordnum = 0;
			if (dsInfoSet.getField("recordnum") != null)
				recordnum = record.getInt("recordnum");

			SetLogVO setLogVO = new SetLogVO();
			if (alterMode == 0) {
				// handleModifiedRecord passes the changed field names in the ___temp attribute; it
				// is removed here so it is not saved as business data.
				String[] fields = (String[]) businessVO
						.getAttributeValue("___temp");
				businessVO.removeAttributeName("___temp");
				setLogVO.setModifiedFields(fields);
			}

			setLogVO.setPk_business(pkValue);
			setLogVO.setBusinessVO(businessVO);
			setLogVO.setRecordnum(recordnum);
			// count grows only for kept rows, so recordorder runs 0..n-1 without gaps even when
			// rows are skipped.
			setLogVO.setRecordorder(count);
			setLogVO.setAlter_mode(alterMode);

			setLogVOs.add(setLogVO);

			count++;
		}

		// If the user changed a value and then set it back, nothing is logged, so any older
		// pending change is deleted and the rows are marked unchanged.
		if (setLogVOs.size() == 0) {
			getISetAlter().deleteFreeSetAlterInfo(pkSetdict, pkPsnbasdoc);
			dsInfoSet.resetRecordsState();
			return;
		}

		DoradoContext context = DoradoContext.getContext();
		String pkUser = (String) context.getAttribute(5,
				"HRSS_PK_USER");
		String pkDeptdoc = (String) context.getAttribute(
				5, "HRSS_PK_DEPT");

		SetAlterVO setAlterVO = new SetAlterVO();
		setAlterVO.setPk_operator(pkUser);
		setAlterVO.setPk_psnbasdoc(pkPsnbasdoc);
		setAlterVO.setPk_psndoc(pkPsndoc);
		setAlterVO.setSet_pkfield(pkField);
		setAlterVO.setPk_setdict(pkSetdict);
		setAlterVO.setPk_deptdoc(pkDeptdoc);
		setAlterVO.setSetcode(setcode);
		setAlterVO.setPk_corp(this.getPkCorp());

		// The load time, in milliseconds, becomes the set_ts of the change header.
		UFDateTime setTs = new UFDateTime(loadTs
				.longValue());
		setAlterVO.setSet_ts(setTs);
		SetLogVO[] logVOs = new SetLogVO[setLogVOs.size()];
		setLogVOs.toArray(logVOs);

		getISetAlter().saveSetAlterInfo(setAlterVO, logVOs);
	}

	/**
	 * 处理修改的数据;
	 * 
	 * @param record
	 * @param setcode
	 * @return
	 */
	protected GeneralVO handleModifiedRecord(Record record, String setcode) {
		// 修改语句，找到修改的字段并保存旧值
		ViewDataset dsInfoSet = getInfoSetDataset();

		// Compares every field of the row with its old copy as strings, so the result depends on
		// getString's text form.
		int fieldCount = dsInfoSet.getFieldCount();
		Record old = (Record) dsInfoSet
				.getOldRecord(record);

		// A row with no old copy is treated as unchanged and skipped by the caller.
		if (old == null) {
			return null;
		}

		GeneralVO businessVO = new GeneralVO();
		ArrayList<String> modifiedFields = new ArrayList<String>();

		for (int i = 0; i < fieldCount; i++) {
			String field = dsInfoSet.getField(i).getName()
					.toLowerCase();

			Object value = record.getString(field);
			// Empty strings count as null, so "" versus null is not a change.
			if ("".equals(value))
				value = null;

			Object oldValue = old.getString(field);
			if ("".equals(oldValue)) {
				oldValue = null;
			}

			if ("approveflag".equalsIgnoreCase(field)
					|| "jobtypeflag".equalsIgnoreCase(field)) {
				// These two flags are compared as integers, so "01" and "1" both give 1 and count
				// as equal; text that is not a number throws NumberFormatException.
				if (value != null)
					value = new Integer((String) value);
				if (oldValue != null)
					oldValue = new Integer((String) oldValue);
			}

			if (!ObjectUtils.equals(value, oldValue)) {
				// 如果修改前修改后的值不相等，保存旧值
				String oldAttr = "_old_" + field;
				businessVO.setAttributeValue(oldAttr, oldValue);

				modifiedFields.add(field);

				businessVO.setAttributeValue(field, value);
			} else {
				// Main sets keep only changed fields; free sets also keep unchanged ones, so their
				// log holds the whole row.
				if (!SetAlterConfig.isMainSet(setcode)) {
					// 是自由集所有字段需要保存
					businessVO.setAttributeValue(field, value);
				}
			}
		}

		// With no differing field the row is reported as unchanged (null).
		if (modifiedFields.size() == 0) {
			return null;
		}

		String[] fields = modifiedFields.toArray(new String[0]);
		businessVO.setAttributeValue("___temp", fields);

		return businessVO;
	}

	/**
	 * 处理增加或删除的数据;
	 * 
	 * @param record
	 * @return
	 */
	protected GeneralVO handleInsertOrDelRecord(Record record) {
		// 插入和删除语句 保存所有字段
		ViewDataset dsInfoSet = getInfoSetDataset();

		// Inserted and deleted rows keep every field; unlike the modified path, empty strings are
		// not turned into null here.
		int fieldCount = dsInfoSet.getFieldCount();
		GeneralVO businessVO = new GeneralVO();

		for (int i = 0; i < fieldCount; i++) {
			String field = dsInfoSet.getField(i).getName()
					.toLowerCase();

			Object value = record.getString(field);

			if (("approveflag".equalsIgnoreCase(field) || "jobtypeflag"
					.equalsIgnoreCase(field)) && value != null) {
				value = new Integer((String) value);
			}

			businessVO.setAttributeValue(field, value);
		}

		return businessVO;
	}

	/**
	 * 从数据库调数据后,主要是追加未完成的修改数据;
	 * 
	 * @throws Exception
	 * 
	 */
	@SuppressWarnings("deprecation")
	protected void afterLoadInfoSetData() throws Exception {
		MetaData props = properties();
		String pkSetdict = props.getString("pkSetdict");
		String pkPsnbasdoc = props.getString("pkPsnbasdoc");
		String pkField = getInfoSetPKField();

		// 设置加载时间
		Date curDate = new Date();
		// The load time is stored before looking for a pending change, so it is set even when
		// there is none.
		props.setLong(LOADTS_KEY, curDate.getTime());

		// A null result means this person has no pending change for this set.
		HRAggVO aggVO = getISetAlter().getNoCompleteSetAlterInfo(pkPsnbasdoc,
				pkSetdict);
		if (aggVO == null)
			return;

		SetAlterVO setAlter = (SetAlterVO) aggVO.getParentVO();
		SetLogVO[] setLogs = (SetLogVO[]) aggVO
				.getTableVO("hrss_setlog");

		if (setLogs == null || setLogs.length == 0) {
			return;
		}

		// 用__hint属性来显示提示信息
		if (!getISetAlter().validateSetAlter(setAlter, setLogs)) {
			// 验证集更改和实际数据状态是否一致
			props.setString("__hint",NCLangResOnserver.getInstance().getStrByID("hrss_hi", "HRSS-HI-000114"));
		} else if (setAlter.getData_status() == 0) {
			props.setString("__hint", NCLangResOnserver.getInstance().getStrByID("hrss_hi", "HRSS-HI-000172"));
		}

		ViewDataset dsInfoSet = getInfoSetDataset();

		// Asks for the index on the key field before the find calls below.
		dsInfoSet.getIndex(pkField);

		Record[] records = new Record[setLogs.length];

		// All target rows are found before any insert or delete, so the lookups see only the rows
		// loaded from the database.
		for (int i = 0; i < setLogs.length; i++) {
			SetLogVO vo = setLogs[i];
			// Insert logs have no existing row, so their slot stays null.
			if (vo.getAlter_mode() != 1) {
				Record rec = dsInfoSet.find(pkField, vo.getPk_business());
				records[i] = rec;
			}
		}

		for (int i = 0; i < setLogs.length; i++) {
			SetLogVO vo = setLogs[i];
			switch (vo.getAlter_mode()) {
			case 1:
				Record rec = dsInfoSet.insertRecord();
				copyVOToRecord(vo, rec);
				break;
			case 0:
				// Modify or delete logs whose row was not found are skipped without error.
				if (records[i] != null) {
					copyVOToRecord(vo, records[i]);
				}
				break;
			case 2:
				if (records[i] != null) {
					dsInfoSet.deleteRecord(records[i]);
				}
				break;
			}
		}

		// The state is 3 only while NcLookupDatasetListener fills lookup values for the overlaid
		// rows, and is then set to 2.
		dsInfoSet.setState(3);
		
		new NcLookupDatasetListener().afterLoadData(dsInfoSet);
		
		// 重置数据集状态
		dsInfoSet.setState(2);

		//设置工具条状态
		UFMenu menu = (UFMenu) this.getControl("functionMenuBar");
		// Menu status is set only when initControls made the menu visible; data_status 1 gives
		// checkSubmited, any other value gives checkModified.
		if (menu != null && !menu.isIgnored()) {

			if (setAlter.getData_status() == 1) {
				menu.setInitStatus("checkSubmited");
			} else {
				menu.setInitStatus("checkModified");
			}
		}
	}

	/**
	 * 设置此VO的字段到record的对应字段
	 * 
	 * @param logVO
	 * @param record
	 * @throws BusinessException
	 */
	protected void copyVOToRecord(SetLogVO logVO, Record record)
			throws BusinessException {

		ViewDataset dsInfoSet = getInfoSetDataset();

		GeneralVO vo = (GeneralVO) logVO.getBusinessVO();
		String[] attrs = null;

		// Modify logs copy only the changed fields, so unchanged columns keep their database
		// values; insert and delete logs copy every attribute.
		if (logVO.getAlter_mode() == 0) {
			attrs = logVO.getModifiedFields();
		} else {
			attrs = vo.getAttributeNames();
		}

		for (String attr : attrs) {
			// _old_ values and attributes with no matching dataset field are not copied to the
			// row.
			if (!attr.startsWith("_old_")) {
				
				if (dsInfoSet.getField(attr) == null)
					continue;

				Object value = vo.getAttributeValue(attr);
				record.setValue(attr, value);
			}
		}
	}

	protected ViewDataset getInfoSetDataset() {
		return this.getDataset("dsHiInfoSet");
	}

	/**
	 * 构造模版;
	 * 
	 * @param noticeTmplId
	 * @return
	 * @throws BusinessException
	 */
	private NoticeclassItemVO buildNotice(String noticeTmplId)
			throws BusinessException {
		DoradoContext context = DoradoContext.getContext();
		String logCorp = (String) context.getAttribute(
				5, "HRSS_PK_CORP");
		String pkUser = (String) context.getAttribute(
				5, "HRSS_PK_USER");
		String userName = (String) context.getAttribute(
				5, "HRSS_USER_NAME");

		String dateNow = new UFDate(System.currentTimeMillis()).toString();
		String dateTimeNow = new UFDateTime(System.currentTimeMillis())
				.toString();

		// Uses the first template distributed to the login company, or returns null when there is
		// none.
		NoticeclassItemVO[] noticeTemplates = PubDelegator
				.getINoticeclass().queryDistributedTemplates(noticeTmplId,
						logCorp, true);
		if (noticeTemplates == null || noticeTemplates.length == 0)
			return null;

		NoticeclassItemVO noticeClassItem = noticeTemplates[0];
		noticeClassItem.setSenderID(pkUser);

		//替换模板中的系统变量
		ICorpQry corpSrv = (ICorpQry)NCLocator.getInstance().lookup(ICorpQry.class.getName());
		CorpVO corpVo = corpSrv.findCorpVOByPK(logCorp);
		
		// Fills the system placeholders in the template's variable content with the user name,
		// company short name, current date and current date-time.
		StringOperator strSys = new StringOperator(noticeClassItem.getVvarcontent());
		strSys.replaceAllString("<@CURRUSERNAME@>", userName);
		strSys.replaceAllString("<@CURRCORPNAME@>", corpVo.getUnitshortname());
		strSys.replaceAllString("<@CURRDATA@>", dateNow);
		strSys.replaceAllString("<@CURRTIME@>", dateTimeNow);
		noticeClassItem.setVvarcontent(strSys.toString());
		
		return noticeClassItem;
	}
	
	
	public String[] getUserEmails(String[] userIds) throws BusinessException{
		// Joins the user IDs into an IN list and finds the linked person records through
		// sm_userandclerk.
		String userCon = StringPiecer.getDefaultPiecesTogether(userIds);
		String con =  "bd_psnbasdoc.pk_psnbasdoc in(select sm_userandclerk.pk_psndoc from sm_userandclerk where sm_userandclerk.userid in("+userCon+"))";
		
		IPersistenceRetrieve retrieve = (IPersistenceRetrieve)PubDelegator.getIPersistenceRetrieve();
		PsnbasdocVO[] psns = (PsnbasdocVO[]) retrieve.retrieveByClause(null, PsnbasdocVO.class,con);
		// With no matching person the result is null, not an empty array.
		if(psns==null||psns.length==0){
			return null;
		}
		
		// Blank emails are dropped, so the result follows the query order and may be shorter than
		// userIds.
		ArrayList<String> emailList = new ArrayList<String>();
		for(PsnbasdocVO vo:psns){
			if(StringUtils.isNotEmpty(vo.getEmail())){
				emailList.add(vo.getEmail());
			}
		}
		
		return emailList.toArray(new String[emailList.size()]);
	}
	
	
	/**
	 * Builds the template variables: each name maps to an array with one entry per recipient, and
	 * every entry holds the same value.
	 */
	public Hashtable<String, String[]> getNoticeVarVablues(String pkSetdict,String[] userIds) throws BusinessException{
		DoradoContext context = DoradoContext.getContext();
		String pkUser = (String) context.getAttribute(
				5, "HRSS_PK_USER");
		String pkDeptdoc = (String) context.getAttribute(
				5, "HRSS_PK_DEPT");
		
    	//部门名
		IDeptdocQry deptSrv = (IDeptdocQry)NCLocator.getInstance().lookup(IDeptdocQry.class.getName());
		DeptdocVO deptVo =  deptSrv.findDeptdocVOByPK(pkDeptdoc);
		
		//编码 姓名
		IUserManageQuery umQuery = (IUserManageQuery)NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
		PsndocVO psndoc = umQuery.getPsndocByUserid(this.getPkCorp(), pkUser);
		
		//集名字
		ISetdict setdictQuery = (ISetdict) NCLocator.getInstance().lookup(
				ISetdict.class.getName());
		// 单引号转义，避免拼接条件被注入
		String con = "hi_setdict.pk_setdict='" + StringUtils.replace(pkSetdict, "'", "''")+"'";
		SetdictVO[] setdict = setdictQuery.querySetdictByCondition(con);
		// setname stays null when no set dictionary row matches.
		String setname = null;
		if (setdict != null && setdict.length > 0) {
			setname = setdict[0].getSetname();
		}
		

		
		Hashtable<String, String[]> varValues = new Hashtable<String, String[]>();
		
		//收件人的模板值是相同的
		int len = userIds.length;
		String[] setnames = new String[len];
		String[] psncodes = new String[len];
		String[] psnnames = new String[len];
		String[] deptnames = new String[len];
		// With two user IDs each array has two equal entries, e.g. setnames = {name, name}.
		for(int i=0; i<len; i++){
			setnames[i] = setname;
			psncodes[i] = psndoc.getPsncode();
			psnnames[i] = psndoc.getPsnname();
			deptnames[i] = deptVo.getDeptname();
		}
		
		varValues.put("setname", setnames);
		varValues.put("psncode", psncodes);
		varValues.put("psnname", psnnames);
		varValues.put("deptname", deptnames);
		
		return varValues;
	}
	
	/**
	 * Returns the dataset's single key field in lower case, e.g. "PK_PSNDOC_SUB" gives
	 * "pk_psndoc_sub".
	 */
	protected String getInfoSetPKField() {
		try {
			DatasetWrapper dsInfoSet = (DatasetWrapper) getInfoSetDataset();
			AutoSqlDataset ds = (AutoSqlDataset) dsInfoSet
					.getWrappedDataset();
			String key = ds.getKeyFields();
			// Composite keys (any comma) and empty keys fall through to the table-based default
			// below.
			if (StringUtils.isNotEmpty(key) && key.indexOf(",") < 0) {
				return key.toLowerCase();
			}

		} catch (Exception e) {
			Logger.error(e);
		}

		String setcode = properties().getString(
				"tableName");

		// bd_psndoc uses pk_psndoc, bd_psnbasdoc uses pk_psnbasdoc, and every other table uses
		// pk_psndoc_sub.
		String pkField = "pk_psndoc_sub";
		if ("bd_psndoc".equalsIgnoreCase(setcode)) {
			pkField = "pk_psndoc";
		} else if ("bd_psnbasdoc".equalsIgnoreCase(setcode)) {
			pkField = "pk_psnbasdoc";
		}

		return pkField;
	}
	
	/**
	 * For each control inside every group of the form, puts a markValueChange(editor,value) call
	 * ahead of its onSetValue script.
	 */
	protected void doControlEventHandle(AutoForm form) throws Exception{

		if(form==null){
			return ;
		}

		
		ObjectCollection groups = form.getGroups();
		for (int i=0; i<groups.size(); i++){
			FormGroup group = (FormGroup) groups.get(i);
		
			ObjectCollection elements = group.getElements();
			for (int j=0; j<elements.size(); j++){
				FormElement element = (FormElement) elements.get(j);
				
				if((Object)element instanceof ControlFormElement){
					ControlFormElement ele = (ControlFormElement)(Object)element;
					Control ctrl = ele.getControl();
					
					if(ctrl!=null){
					
						String eventName = "onSetValue";
						EventHandler eh = ctrl.getEventHandler(eventName);
						// A control with no onSetValue handler gets a new one whose script
						// defaults to "return true;".
						if(eh==null){
							
							eh = new EventHandler(eventName);
							ctrl.addEventHandler(eh);
						}
						
						String script = (String) eh.getScript();
						if(script==null){
							script = "return true;";
						}
						
						// "x();" becomes "markValueChange(editor,value)\nx();"; running this again
						// on the same form would add the call again.
						script = "markValueChange(editor,value)\n"+script;
						eh.setScript(script);
					}
					
				}
				
			}
		}
		
	}

	/**
	 * 是否需要审核
	 * @return
	 */
	protected boolean isNeedExaCheck(){
		// In this class the flag is set to true only by initControls, when EDIT_FLAG is "C".
		return properties().getBoolean("isNeedExaCheck");
	}
	
	/**
	 * 获取登录公司主键
	 * @return
	 */
	protected String getPkCorp(){
		// The session's login company is used for the PK_CORP filter, main-set sync, change header
		// and notice parameter.
		return HrssSessionUtils.getLoginPkCorp();
	}
	
	protected ISetAlter getISetAlter() {
		// The lookup runs on first use and the service is reused after that.
		if(setAlterBO == null)
			setAlterBO = (ISetAlter) NCLocator.getInstance().lookup(ISetAlter.class.getName());
		return setAlterBO;
	}
}
