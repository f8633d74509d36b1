/*
 * Drives the server side of an application bill's page. It defines which buttons each bill state
 * enables, trims the bill template to header items, and loads and saves a header record plus
 * per-person detail rows held in "dsBody". checkApproveFlag runs at the start of init and stores a
 * Y/N request attribute; later steps read it to choose read-only fields, whether "spliter" is
 * shown, and whether the appendix appears as a table or a form. The appendix dataset gets its
 * fields from the configured application items and their dictionary metadata. It is filled from
 * saved body rows or from the applicant's current data, and on save it is written back as one body
 * row per person and field.
 */
package nc.bs.hrss.trn;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.db.SqlDataset;
import com.bstek.dorado.utils.variant.VariantHelper;
import com.bstek.dorado.view.control.CheckBox;
import com.bstek.dorado.view.control.Control;
import com.bstek.dorado.view.control.TextEditor;
import com.bstek.dorado.view.control.autoform.AutoForm;
import com.bstek.dorado.view.control.autoform.FormElement;
import com.bstek.dorado.view.control.autoform.FormGroup;
import com.bstek.dorado.view.control.command.RequestCommand;
import com.bstek.dorado.view.control.table.Column;
import com.bstek.dorado.view.control.table.ColumnGroup;
import com.bstek.dorado.view.control.table.DataColumn;
import com.bstek.dorado.view.control.table.DataTable;
import com.bstek.dorado.view.data.DatasetWrapper;
import com.bstek.dorado.view.data.ViewDataset;
import com.bstek.dorado.view.data.ViewField;
import com.bstek.dorado.view.data.validate.Validator;
import com.bstek.dorado.view.data.validate.impl.RequiredValidator;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.core.datasource.NcPrimaryKeys;
import nc.bs.hrss.core.dictionary.MetaLoader;
import nc.bs.hrss.core.dictionary.NcFieldDescriptorsGenerator;
import nc.bs.hrss.dataset.UFDataset;
import nc.bs.hrss.pf.PFViewModel;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.utils.ResHelper;
import nc.itf.hr.comp.IParValue;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.uap.pf.IPFWorkflowQry;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.hr.comp.pf.PFAggVO;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.BusinessException;
import nc.vo.pub.CircularlyAccessibleValueObject;
import nc.vo.pub.SuperVO;
import nc.vo.pub.bill.BillTabVO;
import nc.vo.pub.bill.BillTempletBodyVO;

import org.apache.commons.lang.ArrayUtils;
import org.marmot.nc.dataset.FieldsInitializationHandler;

/**
 * 任用调动申请单VM基类
 */
public abstract class TrnViewModel extends PFViewModel {

	/**
	 * 请求属性：是否处于审批状态（Y/N）
	 */
	protected static final String APPROVE_FLAG = "approveFlag";

	/**
	 * 审批状态
	 */
	public static final String STATE_APPROVE = "approve";

	/**
	 * 初始化单据状态及各状态下可用的按钮
	 */
	@Override
	protected void initBillState(ButtonFactory buttonFactory2) {

		// The factory argument is not used; the base class always receives the
		// TrnApplyButtonFactory singleton, and the four states below are registered after the base
		// setup.
		super.initBillState(TrnApplyButtonFactory.getInstance());
		BillState state = new BillState("browse");
		// Browse is the only state that offers submit, callBack and return; APPROVE_NOTE appears
		// here and in the approve state.
		state.setEnableBtns(new String[] { "edit", "submit", "callBack","APPROVE_NOTE","return","attachment" });
		addBillState(state);

		state = new BillState("edit");
		state.setEnableBtns(new String[] { "save", "cancel","attachment" });
		addBillState(state);

		state = new BillState("new");
		state.setEnableBtns(new String[] { "save", "cancel" });
		addBillState(state);
		
		// Extra state for a reviewer; it keeps edit available next to approve and unapprove.
		state = new BillState(STATE_APPROVE);
		state.setEnableBtns(new String[]{"edit","approve","unapprove","APPROVE_NOTE","attachment"});
		addBillState(state); 
		
	}
	
	@Override
	protected void initControls() throws Exception {
		// The base controls are built first, so the splitter lookup below can find the control.
		super.initControls();
		// 非审批状态下隐藏spliter
		if ("Y".equals((String) HrssSessionUtils.getRequest().getAttribute(
				APPROVE_FLAG)))
			return;
		// Reached only when the approve flag is not "Y" (it is "N" or missing); a missing splitter
		// control is tolerated.
		Control spliter = getControl("spliter");
		if (null != spliter)
			spliter.setIgnored(true);
	}

	/**
	 * 模板只保留表头项目和表头页签
	 */
	@Override
	protected void loadTempletInfo() {

		// Lets the base load the full template first, then replaces its body items and tabs with
		// only those whose pos is 0.
		super.loadTempletInfo();
		BillTempletBodyVO[] bodyVOs = templetVO.getBodyVO();
		BillTempletBodyVO[] onlyHeadVOs = new BillTempletBodyVO[0];
		if(bodyVOs != null) {
			for(BillTempletBodyVO bodyVO : bodyVOs) {
				// pos 0 marks a header item; every other position is dropped from the template.
				if(bodyVO.getPos().intValue() == 0)	// pos: 0 - 表头
					onlyHeadVOs = (BillTempletBodyVO[]) ArrayUtils.add(onlyHeadVOs, bodyVO);
			}
		}
		// The double cast through Object gets the header-only array past the compiler into
		// setChildrenVO.
		templetVO.setChildrenVO((CircularlyAccessibleValueObject[]) (Object) onlyHeadVOs);
		
		BillTabVO[] billTabVOs = templetVO.getBillTabVOs();
		BillTabVO[] onlyHeadTabVOs = new BillTabVO[0];
		if(billTabVOs != null) {
			for(BillTabVO tabVO : billTabVOs) {
				if(tabVO.getPos().intValue() == 0)	// pos: 0 - 表头
					onlyHeadTabVOs = (BillTabVO[]) ArrayUtils.add(onlyHeadTabVOs, tabVO);
			}
		}
		templetVO.setBillTabVOs(onlyHeadTabVOs);
		// init runs after both filters, so it sees only the trimmed items and tabs.
		if(templetVO != null)
			templetVO.init();
	}
	
	/**
	 * 将头、体数据装入聚合VO
	 * @throws Exception 
	 */
	public AggregatedValueObject toBillAggVO() throws Exception {
		// Returns null when the header dataset has no current record; otherwise the body is always
		// reloaded from the database for that header key, so unsaved body edits are not included.
		Dataset dsHead = this.getDataset(this.getHeadDataSetId());
		Record record = dsHead.getCurrent();
		PFAggVO aggvo = null;
		if (record != null) {
			SuperVO vo = this.toSuperVO(record);
			aggvo = new PFAggVO();
			aggvo.setParentVO(vo);
			
			// 获取 TRN 体数据集，汇总明细形成 aggVO 的体vo
			ViewDataset dsBody = (ViewDataset)this.getDataset("dsBody");
			dsBody.clear();
			dsBody.parameters().setString("PARA_PK_HEAD", vo.getPrimaryKey());

			dsBody.setAutoLoadData(true);
			dsBody.load();
			List bodyVOs = dsBody.toDO();
			Class bodyClass = dsBody.getObjectClazz();

			// The zero-length array created with the body class makes toArray return an array of
			// that runtime type, which lets the SuperVO[] cast work.
			SuperVO vos[] = (SuperVO[]) Array.newInstance(bodyClass, 0);
			vos = (SuperVO[]) bodyVOs.toArray(vos);
			aggvo.setChildrenVO(vos);

		}
		return aggvo;
	}
	
	/**
	 * 初始化，设置状态
	 */
	@Override
	public void init(int iState) throws Exception {
		// Must run before super.init, so the APPROVE_FLAG request attribute is already set when
		// later setup steps read it.
		checkApproveFlag();
		super.init(iState);
	}
	
	@Override
	public void afterInit() throws Exception {
		// A non-empty pkBill request parameter means an existing bill is opened; otherwise a new
		// application is started by the subclass.
		final String headPK = (String)HrssSessionUtils.getRequest().
				getParameter("pkBill");
		if (null != headPK && !"".equals(headPK))
			queryInit(headPK);
		else
			newApplyInit();
		
		// Trn Apply
		initAppendixDataset();
		// Runs after initAppendixDataset, because the control builders read the fields that
		// buildAppendix added to dsAppendix.
		initAppendixControl();
		
		// 审批意见命令
		RequestCommand command = (RequestCommand) getControl("Command_onApproveNotes");
		// pkBill may be null here when a new bill is started.
		command.parameters().setString("pkBill", headPK);
		
		super.afterInit();
	}
	
	/**
	 * 处理单据保存。
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	@Override
	protected void doUpdateData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		/* 保存单据头数据 */
		Dataset dsHead = this.getDataset(this.getHeadDataSetId());
		// A header key means update; without one the header is inserted and the new key is sent
		// back to the page as pkBill, so later saves update the same bill.
		Record record = dsHead.getCurrent();
		String headPK = null;
		if (record != null) {
			SuperVO vo = (SuperVO)dsHead.toSingleDO();
			final String ds = HrssSessionUtils.getDataSourceName();
			headPK = vo.getPrimaryKey();
			if (null != headPK && !"".equals(headPK))
				PubDelegator.getIPersistenceUpdate().updateVO(ds, vo, null, null);
			else {
				headPK = PubDelegator.getIPersistenceUpdate().insertVO(
						ds, vo, null);
				outParameters.setString("pkBill", headPK);
			}
		}
		
		/* Trn Apply 保存 */
		ViewDataset dsBody = (ViewDataset)this.getDataset("dsBody");
		// Clears both the records and the old parameters, so a previous PARA_PK_PSNDOC filter
		// cannot narrow the reload to one person.
		dsBody.clear();
		dsBody.parameters().clear();
		dsBody.parameters().setString("PARA_PK_HEAD", headPK);

		dsBody.setAutoLoadData(true);
		dsBody.load();
		
		// The appendix values are merged into the reloaded body rows before update writes the
		// inserts and changes in one call.
		insertTransItems(dsBody);
		dsBody.update();
		
		// The base save runs last, after the header and body are stored.
		super.doUpdateData(parameters, outParameters);
	}

	/**
	 * 保存任用申请单的附件
	 * @param dsBody
	 * @throws Exception
	 */
	protected void insertTransItems(Dataset dsBody)
			throws Exception {
		Dataset dsAppendix = this.getDataset("dsAppendix");
		if (null == dsAppendix)
			return;
		

		// Supplies the key for each body row created below.
		NcPrimaryKeys ncPK = new NcPrimaryKeys(); //PK产生类
		
		dsAppendix.moveFirst();
		// Each appendix record stands for one person; each of its fields becomes one body row
		// keyed by field name and pk_psndoc.
		while (!dsAppendix.isLast()) {
			final String pkPsndoc = dsAppendix.getString("pk_psndoc");
			
			for (int i = 0; i < dsAppendix.getFieldCount(); i++) {
				ViewField field = (ViewField)dsAppendix.getField(i);
				// Fields ending in showname only hold display text and are never stored.
				if (field.getName().endsWith("showname"))
					continue;
				
				// Looks for an existing row for this person and field, so saving twice updates
				// values instead of adding duplicate rows.
				Record r = dsBody.find(	new String[] { "field_key", "pk_psndoc" }, 
						new Object[] { field.getName(), pkPsndoc } );
				if (null == r) {
					r = dsBody.insertRecord();
					r.setValue("pk_psndoc", pkPsndoc);
					r.setValue("pk_body", ncPK.getKey());
					r.setValue("field_key", field.getName());
					// The head key comes from the dataset parameter set in doUpdateData, so a
					// header inserted in the same save is linked.
					r.setValue("pk_head", dsBody.parameters().getString("PARA_PK_HEAD"));
				}
				// Written for both found and new rows; for example, field newpost on person P
				// gives a row with field_key newpost, pk_psndoc P and field_val set to the form
				// value.
				r.setValue("field_val", dsAppendix.getValue(field.getName()));
			}
			dsAppendix.moveNext();
		}
	}
	
	/**
	 * 查询一个TRN Apply
	 */
	protected void queryInit(final String headPK) throws Exception { 
		UFDataset dsHead = (UFDataset)this.getDataset(this.getHeadDataSetId());
		// 单引号转义，防止SQL注入
		final String safeHeadPK = (null == headPK) ? null : headPK.replace("'", "''");
		dsHead.parameters().setString("whereClause", " " + 
				((SuperVO)getHeadClass().newInstance()).getPKFieldName() + "='" + safeHeadPK + "'");
		
		dsHead.setAutoLoadData(true);
		// Autoload is switched on only for this load and switched off again, so later steps do not
		// reload the header.
		dsHead.load(true);
		dsHead.setAutoLoadData(false);
		
		/* 申请项目 */
		String pkSttype = (String)HrssSessionUtils.getRequest().
				getParameter("pkSttype");
		// The application items are loaded here only when the request gives no pkSttype; the type
		// stored on the header is then used.
		if (null == pkSttype) {
			pkSttype = dsHead.getString("pk_sttype");
			if (null != pkSttype)
			{
				Dataset dsTransItem = getDataset("dsTransItem");
				dsTransItem.parameters().
					setString("PARA_PK_STTYPE", pkSttype);
				dsTransItem.load();
			}
		}
		
		// Subclass fields go read-only first, and the bill number is always locked afterwards.
		setReadOnlyFields(dsHead);
		ViewField vbillNOField = (ViewField)dsHead.getField("vbillno");
		vbillNOField.setReadOnly(true);
		
		String flag = (String)HrssSessionUtils.getRequest().
				getAttribute(APPROVE_FLAG);
		// Only a reviewer gets the business type fields locked, together with their showname
		// companions.
		if ("Y".equals(flag)) {
			ViewField busiTypeField = (ViewField)dsHead.getField("pk_busitype");
			if (null != busiTypeField) 	{
				busiTypeField.setReadOnly(true);
				ViewField busiTypeShownameField = (ViewField)dsHead.
						getField("pk_busitype_showname");
				busiTypeShownameField.setReadOnly(true);
			}
			busiTypeField = (ViewField)dsHead.getField("pk_businesstype");
			if (null != busiTypeField)	{
				busiTypeField.setReadOnly(true);
				ViewField busiTypeShownameField = (ViewField)dsHead.
						getField("pk_businesstype_showname");
				busiTypeShownameField.setReadOnly(true);
			}
		}
	}
	
	/**
	 * 发起一个新申请
	 */
	protected abstract void newApplyInit() throws Exception;
	
	/**
	 * 设置不能编辑的字段
	 * @param dataset
	 */
	protected abstract void setReadOnlyFields(Dataset dataset);
	
	
	/**
	 * 任用附件申请单，即任用类型对应的子集条目
	 * @throws Exception 
	 */
	protected void initAppendixDataset() throws Exception {
		/* 申请条目 */
		Dataset dsAppendix = this.getDataset("dsAppendix");
		// Any of the four datasets being absent leaves the appendix unbuilt and empty.
		if (null == dsAppendix)
			return;
		
		Dataset dsFixedPsnInfo = this.getDataset("dsFixedPsnInfo");
		if (null == dsFixedPsnInfo)
			return;
		
		/* 申请项目 */
		Dataset dsTransItem = this.getDataset("dsTransItem");
		if (null == dsTransItem)
			return;
		
		/* 申请人原始信息，查询sql在后面动态拼接 */
		Dataset dsItemValue = this.getDataset("dsItemValue");
		if (null == dsItemValue)
			return;

		// Fields must exist before the records below are filled, since values are copied only into
		// fields that are present.
		buildAppendix(dsAppendix, dsTransItem);
		
		final String headPK = (String)HrssSessionUtils.getRequest().
				getParameter("pkBill");
		// Existing bill: one appendix record per applicant, filled from that applicant's saved
		// body rows.
		if (null != headPK && !"".equals(headPK))
		{
			/* Trn Apply */
			Dataset dsBody = this.getDataset("dsBody");
			if (null == dsBody)
				return;
			
			/* 申请人 */
			Dataset dsApplicants = this.getDataset("dsApplicants");
			if (null == dsApplicants)
				return;
			
			dsApplicants.moveFirst();
			while (!dsApplicants.isLast()) {
				final String pkPsndoc = dsApplicants.getString("pk_psndoc");
				/* 外键关系 */
				Record r = dsAppendix.insertRecord();
				r.setString("pk_psndoc", pkPsndoc);
				
				// Reloads the body filtered by both head key and person, so each record gets only
				// its own values.
				dsBody.clear();
				dsBody.parameters().clear();
				dsBody.parameters().setString("PARA_PK_HEAD", headPK);
				dsBody.parameters().setString("PARA_PK_PSNDOC", pkPsndoc);

				dsBody.setAutoLoadData(true);
				dsBody.load();
				dsBody.moveFirst();
				while (!dsBody.isLast()) {				
					final String fieldName = dsBody.getString("field_key");
					if (null == fieldName) {
						dsBody.moveNext();
						continue;
					}
					
					// Body rows whose field_key has no matching appendix field are skipped, so old
					// rows for removed items do not fail.
					if (null != r.getFieldSet().getField(fieldName))
						r.setString(fieldName, dsBody.getString("field_val"));
					dsBody.moveNext();
				}

				dsApplicants.moveNext();
			}
		}
		else {
			// New bill: a single record for the fixed person, with item values read from that
			// person's current data.
			Record r = dsAppendix.insertRecord();
			r.setString("psncode", dsFixedPsnInfo.getString("PSNCODE"));
			r.setString("psnname", dsFixedPsnInfo.getString("PSNNAME"));
			
			/* 按登录人的人员基本档案加载条目原值 */
			final String pkPsnbasdoc = (String)HrssSessionUtils.getSession().
					getAttribute("HRSS_PK_PSNBASDOC");
			DatasetWrapper wrapper = (DatasetWrapper)dsItemValue;
			try {
				SqlDataset sqlDs = (SqlDataset)wrapper.getWrappedDataset();
				// An empty or null query, or any load error, leaves the record with only code and
				// name.
				final String sql = prepareItemValueSQL(pkPsnbasdoc);
				if (null == sql || "".equals(sql))
					dsItemValue = null;
				else {
					sqlDs.setSql(sql);
					dsItemValue.load();
				}
			} catch (Exception e) {
				Logger.error(">>>cc>>> Error loading TRN RA items.", e);
				dsItemValue = null;
			}
			
			if (null == dsItemValue)
				return;
			/* oldXXX及默认展示的newXXX取去掉前缀后的原值，其余字段取同名值 */
			for (int i = 0; i < dsAppendix.getFieldCount(); i++) {
				ViewField field = (ViewField)dsAppendix.getField(i);
				String fieldName = field.getName();
				// Fields starting with old, and new fields flagged DURAL_DEFAULT, read the source
				// column named without their three-letter prefix; for example oldpost and a
				// default newpost both read post. Other fields copy a same-name value only when it
				// is not null.
				if (!fieldName.startsWith("old") && !(fieldName.startsWith("new") &&
						field.properties().getBoolean("DURAL_DEFAULT"))) {
					if (null != dsItemValue.getValue(fieldName))
						r.setValue(fieldName, dsItemValue.getValue(fieldName));
				}
				else
					r.setValue(fieldName, dsItemValue.getValue(fieldName.substring(3)));
			}
		}
		// Runs on both paths once the records are inserted.
		dsAppendix.load();
	}
	
	/**
	 * 构建任用附件申请单的数据字段集
	 * @param dsAppendix	任用附件申请单DS
	 * @param dsTransItem	任用子集条目DS
	 */
	private void buildAppendix(Dataset dsAppendix, Dataset dsTransItem)
	{
		/* 根据申请项目动态配置字段 */
		List<String> fieldMetaPKs = new ArrayList<String>();
		// Each item row names a field by itemkey; missing fields are added, so several items can
		// share one field and the later label wins.
		dsTransItem.moveFirst();
		while (!dsTransItem.isLast())
		{
			String fieldName = dsTransItem.getString("itemkey");
			ViewField field = (ViewField)dsAppendix.getField(fieldName);
			if (null == field) {
				/* 由于是动态创建，需要new一个新的ViewField */
				field = (ViewField)dsAppendix.addField(fieldName);
			}
			
			field.setLabel(dsTransItem.getString("itemname"));
			// Only new-prefixed fields are editable; every other item field is forced read-only.
			if (fieldName.startsWith("new")) {
				field.setReadOnly(false);
				if ("Y".equals(dsTransItem.getString("ismustnotnull"))) {
					/* 必填校验 */
					Validator reqValidator = new RequiredValidator();
					// The resource message's first placeholder is filled with the literal text
					// ${field}, not a field name.
					String msg = MessageFormat.format(
							ResHelper.getString("hrss_pub", "HRSS-FRAMEWORK-000033"),
							"${field}");
					reqValidator.setErrorMessage(msg);
					field.addValidator(reqValidator);
				}
			} else {	/* 非newXXX字段只读 */
				field.setReadOnly(true);
			}
			
			/* oldXXX必须默认展示 */
			if (fieldName.startsWith("old") || (fieldName.startsWith("new")
					&& "Y".equals(dsTransItem.getString("isdefault"))))
				field.properties().setValue("DURAL_DEFAULT", true);
			
			/* 查询字段 */
			fieldMetaPKs.add(dsTransItem.getString("pk_dictitem"));
			dsTransItem.moveNext();
		}
		
		// 获取FieldDescriptor
		String[] pks = new String[fieldMetaPKs.size()];
		fieldMetaPKs.toArray(pks);
		List<Map> fieldDescriptors = null;
		try {
			// Any failure while loading metadata returns early, which also skips postCreateFields.
			fieldDescriptors = NcFieldDescriptorsGenerator.
					generateFieldDescriptors(
							MetaLoader.loadMetaByPKs(pks).values());
		} catch (Exception e) {
			Logger.error(">>>cc>>> Error loading fieldmetas TRN-Transfer Apply.", e);
			fieldDescriptors = null;
		}
		if (null == fieldDescriptors)
			return;
		
		// 设置FieldDescriptor
		for (Map descriptor : fieldDescriptors)
		{
			String dictName = (String)descriptor.get("name");
			// The descriptor's name is the bare dictionary name, so it is tried as is and with the
			// old, new and newretire prefixes.
			int ncDataType = (Integer)descriptor.get("ncDataType");
			
			ViewField field = (ViewField)dsAppendix.getField(dictName);
			if (null != field)
			{
				field.properties().setValue(
						"DBDictMetaData", descriptor);
				/* 逻辑型字段默认为"N" */
				if (5 == ncDataType && 
						field.getDefaultValue() == null)
					field.setDefaultValue("N");
			}

			ViewField oldField = (ViewField)dsAppendix.getField("old" + dictName);
			if (null != oldField) {
				oldField.properties().setValue(
						"DBDictMetaData", descriptor);
				if (5 == ncDataType &&
						oldField.getDefaultValue() == null)
					oldField.setDefaultValue("N");
			}
			
			ViewField newField = (ViewField)dsAppendix.getField("new" + dictName);
			if (null != newField) {
				newField.properties().setValue(
						"DBDictMetaData", descriptor);
				if (5 == ncDataType &&
						newField.getDefaultValue() == null)
					newField.setDefaultValue("N");
			}

			ViewField newRetireField = (ViewField)dsAppendix.getField("newretire" + dictName);
			if (null != newRetireField) {
				newRetireField.properties().setValue(
						"DBDictMetaData", descriptor);
				if (5 == ncDataType &&
						newRetireField.getDefaultValue() == null)
					newRetireField.setDefaultValue("N");
			} 
		}
		
    	// Runs once, after all labels, validators and metadata are attached.
    	FieldsInitializationHandler.postCreateFields(
				(ViewDataset) dsAppendix);
	}
	/**
	 * 设置任用附件申请的控件：审批状态用表格展示，否则用表单展示
	 * @throws Exception 
	 */
	protected void initAppendixControl() throws Exception {
		String flag = (String)HrssSessionUtils.getRequest().
				getAttribute(APPROVE_FLAG);
		// Exactly one of the two controls is kept: the table for a reviewer, the form otherwise.
		if ("Y".equals(flag)) {
			getControl("formAppendix").setIgnored(true);
			initTableAppendix();
		}
		else {
			getControl("dtAppendix").setIgnored(true);
			initFormAppendix();
		}
	}
	
	/**
	 * 审批状态下的任用附件表格
	 */
	private void initTableAppendix() throws Exception {
		DataTable dtAppendix = (DataTable)this.getControl("dtAppendix");
		if (null == dtAppendix)
			return;

		Dataset dsAppendix = this.getDataset("dsAppendix");
		if (null == dsAppendix)
			return;
		/* 根据Appendix DS的字段设置表格列 */
		ViewField psnCodeField = (ViewField)dsAppendix.getField("psncode");
		ViewField psnNameField = (ViewField)dsAppendix.getField("psnname");
		/* 人员编号与人员姓名作为最左边的两个固定列 */
		addFieldToDataTable(psnCodeField, dtAppendix);
		addFieldToDataTable(psnNameField, dtAppendix);
		dtAppendix.setFixedColumn(2);
		
		for (int i = 0; i < dsAppendix.getFieldCount(); i++) {
			ViewField field = (ViewField)dsAppendix.getField(i);
			if (!field.isVisible() || "psncode".equals(field.getName()) ||
					"psnname".equals(field.getName()))
				continue;
			
			// Plain fields and old or new fields without a partner become single columns.
			if (!field.getName().startsWith("old") &&
					!field.getName().startsWith("new")) {
				addFieldToDataTable(field, dtAppendix);
				continue;
			}
			
			// Both prefixes are three letters, so this strips either one; for example newpost and
			// oldpost both give post.
			String realName = field.getName().substring("old".length());
			if (null == dsAppendix.getField("old" + realName) || 
					null == dsAppendix.getField("new" + realName)) {
				addFieldToDataTable(field, dtAppendix);
				continue;
			}
			else if (null != dtAppendix.getColumn(realName))
				continue;
			
			/* 有对应的old-new字段对 */
			ColumnGroup colGroup = dtAppendix.addColumnGroup(realName);
			ViewField oldField = (ViewField)dsAppendix.getField("old" + realName);
			ViewField newField = (ViewField)dsAppendix.getField("new" + realName);
			// The group label is the old label with the length of resource HRSS-TRN-000115 removed
			// from its start; each column label keeps only that leading part, so the group shows
			// the shared name above the two prefixes.
			colGroup.setLabel(oldField.getLabel().substring(
					NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000115").length()));
			
			// The column binds to the field's "field" property when set, otherwise to the field
			// name.
			String colName1 = (null != oldField.properties().getString("field")) ?
					oldField.properties().getString("field") : oldField.getName();
			Column col1 = colGroup.addColumn(colName1);
			col1.setLabel(oldField.getLabel().substring(0,
					NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000115").length()));
			
			String colName2 = (null != newField.properties().getString("field")) ?
					newField.properties().getString("field") : newField.getName();
			Column col2 = colGroup.addColumn(colName2);
			// The new column uses the length of resource HRSS-TRN-000116 instead of 000115.
			col2.setLabel(newField.getLabel().substring(0,
					NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000116").length()));
		}
	}
	
	/**
	 * 非审批状态下的任用附件表单
	 */
	private void initFormAppendix() throws Exception {
		AutoForm formAppendix = (AutoForm)this.getControl("formAppendix");
		if (null == formAppendix)
			return;
		
		Dataset dsAppendix = this.getDataset("dsAppendix");
		if (null == dsAppendix)
			return;
		
		FormGroup formGroup = formAppendix.getGroup("defaultGroup");
		formGroup.setShowBevel(false);
	    formGroup.setElementMargin(6);
		
	    // A LinkedHashSet keeps the first-seen order and stores each pair once, though both oldX
	    // and newX add X.
	    Set<String> pairItems = new LinkedHashSet<String>();
	    for (int i = 0; i < dsAppendix.getFieldCount(); i++)
	    {
	    	ViewField field = (ViewField)dsAppendix.getField(i);
	    	if (!field.isVisible())
				continue;
	    	
	    	/* 成对的old-new字段放到对比分组，其余字段放到默认分组 */
	    	if (field.getName().startsWith("old") || 
	    			field.getName().startsWith("new")) {
	    		// Same three-letter strip as in the table; only complete pairs go to the contrast
	    		// group.
	    		String realName = field.getName().substring("old".length());
				if (null == dsAppendix.getField("old" + realName) || 
						null == dsAppendix.getField("new" + realName)) {
		    		addFieldToFormGroup(field, formGroup);
						continue;
	    		}
				pairItems.add(realName);
	    	}
	    	else
	    		addFieldToFormGroup(field, formGroup);
	    }
	    
	    /* old-new字段对放在四列的对比分组中 */
	    if (pairItems.size() > 0) {
	    	// The contrast group is created once, with four columns, and reused if it already
	    	// exists.
	    	formGroup = formAppendix.getGroup("contrastGroup");
	    	if (null == formGroup) {
	    		formGroup = formAppendix.addGroup("contrastGroup");
	    		formGroup.setShowBevel(false);
	    		formGroup.setElementMargin(6);
	    		formGroup.setColumnCount(4);
	    	}
	    }
	    
	    for (String realName : pairItems) {
	    	ViewField oldField = (ViewField)dsAppendix.getField("old" + realName);
	    	ViewField newField = (ViewField)dsAppendix.getField("new" + realName);
    		// Old is always added before new, so each pair sits side by side in the group.
    		addFieldToFormGroup(oldField, formGroup);
    		addFieldToFormGroup(newField, formGroup);
	    }
	}
	/**
	 * A checkbox editor type or data type 9 gets a CheckBox; every other field gets a TextEditor.
	 * The element binds to the field's "field" property when set, otherwise to its name, and its
	 * label is aligned left.
	 */
	private void addFieldToFormGroup(ViewField field, FormGroup formGroup) {
		/* 复选框编辑器或数据类型为9的字段用CheckBox，其余用TextEditor */
		String type = "checkbox".equals(field.getEditorType()) ?
				CheckBox.class.getSimpleName() :
			(9 == field.getDataType() ? 
				CheckBox.class.getSimpleName() : TextEditor.class.getSimpleName());
		FormElement formElement = formGroup.addElement(
				type, (null != field.properties().getString("field")) ?
						field.properties().getString("field") : field.getName());
		formElement.setLabelAlign("left");
	}
	/**
	 * Width is 12 per label character plus 20, with at least 100; a 4-character label gives 68 so
	 * 100 is used, and a 10-character label gives 140.
	 */
	private void addFieldToDataTable(ViewField field, DataTable dataTable) {
		String colName = (null != field.properties().getString("field")) ?
				field.properties().getString("field") : field.getName();
		Column col = dataTable.addColumn(colName);
		((DataColumn) (Object) col).setWidth(100 < 12 * field.getLabel().length() + 20 ?
				12 * field.getLabel().length() + 20 : 100);
	}
	
	/**
	 * 拼接查询申请人原始条目值的sql
	 * @param pkPsnbasdoc
	 */
	protected String prepareItemValueSQL(final String pkPsnbasdoc) {
		Dataset dsTransItem = getDataset("dsTransItem");
		try {
			// Loads the items only when none are present; a load error or an empty list returns
			// null, which callers treat as no query.
			if (0 == dsTransItem.getPossibleRecordCount())
				dsTransItem.load();
		} catch (Exception e1) {
			Logger.error(">>>cc>>> Errore prepare Item Value SQL, error get Trans Items.", e1);
			dsTransItem = null;
		}
		if (null == dsTransItem || 0 == dsTransItem.getPossibleRecordCount())
			return null;
		dsTransItem.moveFirst();
		Set<String> fieldSet = new HashSet<String>();
		Set<String> tableSet = new HashSet<String>();
		while (!dsTransItem.isLast())
		{
			final String pk_dictitem = dsTransItem.getString("pk_dictitem");
			// The same dictionary dataset is reused for each item; its filter is reset before each
			// load.
			Dataset dsDict = getDataset("dsDict");
			dsDict.parameters().setString("PARA_FLD_PK", pk_dictitem);
			try {
				dsDict.load();
			} catch (Exception e) {
				Logger.error(">>>cc>>> Error loading TRN items.", e);
				dsDict = null;
			}
			// Items with no dictionary entry, or with data type 10, add no column.
			if (null == dsDict || 0 == dsDict.getPossibleRecordCount()) {
				dsTransItem.moveNext();
				continue;
			}
			
			final String field = dsDict.getString("fldcode");
			final String table = dsDict.getString("setcode");
			/* 跳过数据类型为10的字段 */
			if (10 == dsDict.getInt("datatype")) {
				dsTransItem.moveNext();
				continue;
			}
			// The sets remove duplicate columns and tables; for example fldcode f1 in table t1
			// gives t1.f1 AS F1.
			fieldSet.add(table + "." + field + " AS " + field.toUpperCase());
			tableSet.add(table);
			
			dsTransItem.moveNext();
		}
		
		StringBuffer sql = new StringBuffer("SELECT ");
		for (String field : fieldSet)
			sql.append(field).append(',');
		// Removes the comma after the last column before the FROM clause.
		sql.deleteCharAt(sql.length() - 1).append(' ').append(
				"FROM BD_PSNBASDOC ");
		for (String table : tableSet) {
			// Every other table is left-joined on pk_psnbasdoc, so a person with no row there
			// still returns one row.
			if (!"bd_psnbasdoc".equals(table.toLowerCase()))
				sql.append("LEFT OUTER JOIN ").append(table).append(" on ").
					append(table).append(".pk_psnbasdoc=BD_PSNBASDOC.PK_PSNBASDOC ");
			// This extra condition is appended right after the join clause of the same table,
			// since bd_psndoc is never equal to bd_psnbasdoc and is always joined first.
			if ("bd_psndoc".equals(table.toLowerCase()))
				sql.append("AND ").append(table).append(".pk_corp=BD_PSNBASDOC.PK_CORP ");
		}
		sql.append("WHERE 1=1 AND BD_PSNBASDOC.PK_PSNBASDOC='").append(pkPsnbasdoc).append('\'');
		
		return sql.toString();
	}
	
	/**
	 * 将指定字段设为只读
	 * @param dataset
	 * @param viewFieldName
	 */
	protected static void setViewFieldReadOnlyAndRemoveValidators(
			Dataset dataset, String viewFieldName) {
		// Only the read-only flag is changed; the field must exist in the dataset.
		ViewField field = (ViewField) dataset.getField(viewFieldName);
		field.setReadOnly(true);
	}
	
	/**
	 * 获得查询单据号自动生成设置的参数，用于处理单据号的回退
	 * @return
	 */
	public abstract String getBillCodeFetchPara();
	
	/**
	 * 取消流程后恢复单据号
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void onCancelToRestoreBillCode(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		final String billCode = parameters.getString("PARA_BILL_CODE");
		// The bill number is handed back only when the parameter from getBillCodeFetchPara says
		// numbers are generated automatically.
		if (TrnBillCoder.isBillCodeAutoGenerate(getBillCodeFetchPara()))
			TrnBillCoder.restoreTrnBillCode(getBillType(), billCode);
	}
	
	/**
	 * 判断当前登录人是否是单据的审批人。
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void isCheckMan(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		final String billId = parameters.getString("PARA_BILL_ID");
		final String billType = getBillType();
		final String userId = HrssSessionUtils.getLoginPkUser();
		
		IPFWorkflowQry iPFWorkflowQry = (IPFWorkflowQry) NCLocator
				.getInstance().lookup(IPFWorkflowQry.class);
		// The result goes back to the page as "Y" or "N".
		boolean flag = iPFWorkflowQry.isCheckman(billId, billType, userId);
		outParameters.setValue("IS_CHECKMAN", flag ? "Y" : "N");
	}
	
	/**
	 * 根据参数HRSMNEEDAPP确认是否需要审批。
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void isNeedApprove(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		IParValue parValue = (IParValue) NCLocator.getInstance().lookup(IParValue.class.getName());
		// Reads the HRSMNEEDAPP setting for the login company and returns it as "Y" or "N".
		Boolean value = VariantHelper.parseBoolean(parValue
				.getParaString(HrssSessionUtils.getLoginPkCorp(), "HRSMNEEDAPP"));
		outParameters.setValue("NEED_APP", value.booleanValue() ? "Y" : "N");
	}
	
	/**
	 * 判断是否是审批状态：审批人查看审批中的单据为审批状态，
	 * 制单人登录查看单据则不是审批状态。
	 */
	private void checkApproveFlag() {
		
		/* TRN 待办首先判断单据类型 */
		final String trnBillType = HrssSessionUtils.getRequest().getParameter("pk_billtype");
		// Only bill types BA, BJ and BK are checked against the workflow; any other type opens as
		// a non-approve view.
		if(!"BA".equals(trnBillType) && !"BJ".equals(trnBillType) && !"BK".equals(trnBillType)) {
			
			HrssSessionUtils.getRequest().setAttribute(APPROVE_FLAG, "N");
			return;
		}
		
		// 获取单据主表PK
		final String headPK = (String) HrssSessionUtils.getRequest().getParameter("pkBill");
		
		String userOfBill = null;
		String sql = null;
		int ibillstate = - 1;
		
		// BA reads its applicant and state from one table, BJ and BK from another; the key is
		// bound as a parameter.
		if("BA".equals(trnBillType)) {
			
			// 查询申请人
			sql = "select userid as USEROFBILL, ibillstate from rm_regularappl_h where pk_rm_apply_h=?";
		} else if("BJ".equals(trnBillType) || "BK".equals(trnBillType)) {
			
			// 查询申请人
			sql = "select pk_proposer as USEROFBILL, ibillstate from hi_stapplyb_h where pk_hi_stapplyb_h=?";
		}
		
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, headPK);
			rs = pstmt.executeQuery();
			// If several rows match, the last one wins; if none match or the query fails,
			// userOfBill stays null and ibillstate stays -1.
			while(rs.next()) {
				userOfBill = rs.getString("USEROFBILL");
				ibillstate = rs.getInt("ibillstate");
			}
		} catch (Exception e) {
			Logger.error(">>>cc>>> Error checking approveFlag in TRN ... ", e);
		} finally {
			
			// Closes the result set and statement, then releases the persistence manager even when
			// closing fails.
			try {
				if(null != rs)
					rs.close();
				if(null != pstmt)
					pstmt.close();
			} catch (Exception e) {
				Logger.error(">>>cc>>> Error checking approveFlag in TRN ... ", e);
			}
			if(null != persist)
				persist.release();
		}
		
		// 判断是否是审批人
		boolean currPsn = false;
		// A workflow lookup error leaves currPsn false and is only logged.
		try {
			
			IPFWorkflowQry iPFWorkflowQry = (IPFWorkflowQry) NCLocator.getInstance().lookup(IPFWorkflowQry.class);
			currPsn = iPFWorkflowQry.isCheckman(headPK, trnBillType, HrssSessionUtils.getLoginPkUser());
		} catch(BusinessException e) {
			
			Logger.error(">>>cc>>> Error checking approveFlag in TRN ... ", e);
		}
		
		// 是审批人，并且单据状态为2或3
		if(currPsn && (3 == ibillstate || 2 == ibillstate)) {
			HrssSessionUtils.getRequest().setAttribute(APPROVE_FLAG, "Y");
			return;
		}
		
		// 判断申请人是否是登录人
		if(HrssSessionUtils.getLoginPkUser().equals(userOfBill)) {
			
			HrssSessionUtils.getRequest().setAttribute(APPROVE_FLAG, "N");
			return;
		}
		
		// 其他情况按审批状态处理
		HrssSessionUtils.getRequest().setAttribute(APPROVE_FLAG, "Y");
	}
}
