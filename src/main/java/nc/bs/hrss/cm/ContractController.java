/*
 * Serves a contract's text as an RTF download. doOpenText reads the contract type, template key
 * and company from the request. It loads the contract text view model with only the dataset for
 * that type set to create fields and load data, and checks that the contract, basic person and
 * person datasets each have a current row. It then fetches the stored template and checks for a
 * GZIP header. Every field of the three current rows goes into nested variable maps, plus the
 * date, time, user and company name. Finally it streams the decompressed template, filled with
 * those maps, to the response.
 */
package nc.bs.hrss.cm;

import com.bstek.dorado.action.Action;
import com.bstek.dorado.action.Controller;
import com.bstek.dorado.action.mapping.ActionForward;
import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Field;
import com.bstek.dorado.data.FieldSet;
import com.bstek.dorado.utils.MetaData;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.ViewModelManager;
import com.bstek.dorado.view.control.dropdown.DropDownItem;
import com.bstek.dorado.view.control.dropdown.ListDropDown;
import com.bstek.dorado.view.data.ViewDataset;
import com.bstek.dorado.view.data.ViewField;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.utils.rtf.HrssRTFUtils;
import nc.bs.hrss.utils.rtf.WordCode;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.cm.CMDelegator;
import nc.itf.uap.bd.corp.ICorpQry;
import nc.vo.bd.CorpVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFTime;

import org.apache.commons.lang.StringUtils;

public class ContractController extends Controller {

	private static final long serialVersionUID = -669186851611568151L;

	public ContractController() {
	}
	
	public ActionForward doOpenText(Action action, HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		
		// setCode picks both the contract dataset and the upper-case key under which its variables
		// are stored.
		String setCode = context.getParameter("setCode");
		String pkContText = context.getParameter("pkContText");
		String pkCorp = context.getParameter("pkCorp");
		String pkMajorCorp = context.getParameter("pkMajorCorp");
		// Whether or not pkMajorCorp matches, pkCorp is stored as HRSS_PK_CORP with argument 1.
		if(pkMajorCorp != null && pkMajorCorp.equals(pkCorp)) {
			context.setAttribute(1,
					"HRSS_PK_CORP", pkCorp);
		} else {
			context.setAttribute(1,
					"HRSS_PK_CORP", pkCorp);
		}

		String basdocTable = "BD_PSNBASDOC";
		String docTable = "BD_PSNDOC";
		
		String dsContractId = getContractDsId(setCode);
		
		ViewModel viewModel = getViewModel();
		viewModel.init(1);

		// 先关闭所有合同的自动创建，再开启当前合同
		viewModel.getDataset("dsContract").setAutoCreateFields(false);
		viewModel.getDataset("dsPost").setAutoCreateFields(false);
		viewModel.getDataset("dsSecrecy").setAutoCreateFields(false);
		viewModel.getDataset("dsTrain").setAutoCreateFields(false);
		viewModel.getDataset("dsCustom").setAutoCreateFields(false);
		
		// prepareDatasets loads the data, so these flags must be set before it runs. An unknown
		// setCode lands on dsCustom.
		ViewDataset dsContract = viewModel.getDataset(dsContractId);
		dsContract.setAutoCreateFields(true);
		dsContract.setAutoLoadData(true);
		
		viewModel.prepareDatasets();

		// Each missing current row stops the download with a localized BusinessException before
		// anything is written to the response.
		if (dsContract.getCurrent() == null) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_cm","HRSS-CM-000002")); // 合同信息为空
		}

		ViewDataset dsPsnbasdoc = viewModel.getDataset(basdocTable);
		if (dsPsnbasdoc.getCurrent() == null) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_cm","HRSS-CM-000003")); // 基本人员信息为空
		}

		ViewDataset dsPsndoc = viewModel.getDataset(docTable);
		if (dsPsndoc.getCurrent() == null) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_cm","HRSS-CM-000004")); // 人员信息为空
		}

		// The stored template must be GZIP-compressed; it is decompressed while the RTF is built.
		byte[] text = CMDelegator.getContmodel().queryContTextByPk(pkContText);
		if (text == null){
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_cm","HRSS-CM-000005")); // 模版为空
		}
		if (!isWordDoc(text)){
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_cm","HRSS-CM-000006")); // 非Word文档
		}

		HashMap<String, Object> templateContext = new HashMap<String, Object>();

		UFDate curDate = new UFDate(System.currentTimeMillis());
		UFTime curTime = new UFTime(System.currentTimeMillis());
		// Session values are read from the context with argument 5. A missing company leaves
		// CURR_CORP empty.
		String curUser = (String) context.getAttribute(5, "HRSS_USER_NAME"); // 会话中的用户名
		String curPkCorp = (String) context.getAttribute(
				5, "HRSS_PK_CORP");
		String curCorp = "";
		ICorpQry corpSrv = (ICorpQry) NCLocator.getInstance().lookup(
				ICorpQry.class.getName());
		CorpVO corp = (CorpVO) corpSrv.findCorpVOByPK(curPkCorp);
		if (corp != null) {
			curCorp = corp.getUnitname();
		}
		templateContext.put("CURR_DATE", (WordCode.getChineseInnerCode(curDate.toString()))); // 当前日期
		templateContext.put("CURR_TIME", (WordCode.getChineseInnerCode(curTime.toString()))); // 当前时间
		templateContext.put("CURR_USER",(WordCode.getChineseInnerCode(curUser))); // 当前操作员
		templateContext.put("CURR_CORP",(WordCode.getChineseInnerCode(curCorp))); // 当前公司

		// Nested maps let the template address fields by table; for example, BD_PSNDOC holds that
		// row's upper-case field names.
		templateContext.put(setCode.toUpperCase(), getVariables(dsContract, viewModel));
		templateContext.put(basdocTable, getVariables(dsPsnbasdoc, viewModel));
		templateContext.put(docTable, getVariables(dsPsndoc, viewModel));

		// Custom contracts get flat keys for their common fields, plus empty salary keys so those
		// template variables resolve to blanks.
		if ("dsCustom".equals(dsContractId)) {
			// 自定义合同
			templateContext.put("BEGINDATE", (WordCode.getChineseInnerCode(dsContract.getString("begindate")))); // 起始日期
			templateContext.put("ENDDATE", (WordCode.getChineseInnerCode(dsContract.getString("enddate")))); // 终止日期
			templateContext.put("VCONTCODE", (WordCode.getChineseInnerCode(dsContract.getString("vcontcode")))); // 合同编号
			templateContext.put("VSIGNADDR", (WordCode.getChineseInnerCode(dsContract.getString("vsignaddr")))); // 签订地点
			templateContext.put("JUDGEDATE", (WordCode.getChineseInnerCode(dsContract.getString("judgedate")))); // 约定代章日期
			templateContext.put("VPROBSALARY", ""); // 试用期工资
			templateContext.put("VSTARTSALARY", ""); // 起始工资
		}

		ByteArrayInputStream zipTemplate = new ByteArrayInputStream(text);
		GZIPInputStream template = new GZIPInputStream(zipTemplate);

		// Headers are set before the writer is taken. The localized file name is URL-encoded in
		// UTF-8.
		res.setContentType("text/rtf");

		res.setHeader("Content-disposition", "attachment;filename="
				+ URLEncoder.encode(NCLangResOnserver.getInstance().getStrByID("hrss_cm","HRSS-CM-000007"), "UTF-8")); // 合同正文rtf
		HrssRTFUtils.buildRTF(template, res.getWriter(), templateContext);// 填充变量

		// Returning null leaves no forward, since the response body is already written.
		return null;
	}

	/**
	 * 获取合同信息的Dataset Id
	 * 
	 * @param setCode
	 * @return
	 */
	private String getContractDsId(String setCode) {
		// Set codes match ignoring case. Anything else, including null, selects dsCustom.
		if ("HI_PSNDOC_CTRT".equalsIgnoreCase(setCode)) {
			return "dsContract";
		} else
			if ("HRCM_POSTCONT".equalsIgnoreCase(setCode)) {
			return "dsPost";
		} else
			if ("HRCM_SECRECYCONT".equalsIgnoreCase(setCode)) {
			return "dsSecrecy";
		} else
			if ("HRCM_TRAINCONT".equalsIgnoreCase(setCode)) {
			return "dsTrain";
		}
		return "dsCustom";
	}

	/**
	 * 从Dataset当前记录中获取所有字段的转义值
	 * 
	 * @param dataset
	 * @return
	 * @throws Exception 
	 */
	private Map<String, String> getVariables(ViewDataset dataset, ViewModel viewModel) throws Exception {

		HashMap<String, String> vars = new HashMap<String, String>();

		// Each field yields one entry keyed by its upper-case name. A field with a field property
		// copies that other field's raw value, and other fields go through transComboType. Every
		// value passes through WordCode.getChineseInnerCode.
		FieldSet fields = dataset.fieldSet();
		for (int i = 0; i < fields.getCount(); i++) {
			Field field = fields.getField(i);
			String key = field.getName().toUpperCase();
			MetaData props = field.properties();
			String lookField = props.getString("field");
			String value = null;
			if (lookField != null) {
				value = dataset.getString(lookField);
			} else {
				value = dataset.getString(field.getName());
				value = transComboType(field, viewModel, value);
			}
			vars.put(key, (WordCode.getChineseInnerCode(value)));
		}

		return vars;
	}

	/**
	 * ComboType 自动转义，需设定映射值的ListDropDown，否则不转义
	 * 
	 * @param field
	 *            原始Field
	 * @param value
	 *            原始值
	 * @return 转义后的值
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	protected String transComboType(Field field, ViewModel viewModel, String value) throws Exception {
		// The field must be a ViewField. Only a ListDropDown with mapped values converts;
		// otherwise the raw value is returned.
		String dropDownId = ((ViewField) field).getDropDown();
		if (StringUtils.isEmpty(dropDownId)) {
			return value;
		}

		Object dropdown = viewModel.getControl(dropDownId);
		if (dropdown == null || !(dropdown instanceof ListDropDown)) {
			return value;
		}
		ListDropDown listDropdown = (ListDropDown) dropdown;
		if(!listDropdown.isMapValue()) {
			return value;
		}
		// 是/否下拉框的空值按 N 处理
		if (StringUtils.isEmpty(value) && dropDownId.startsWith("drYN")) {
			value = "N";
		}
		
		// The first item whose value matches, ignoring case, supplies the label. For example, on a
		// drYN list an empty value becomes N and then the label of the N item. With no match the
		// value is kept.
		int itemCount = listDropdown.items().size();
		for (int i = 0; i < itemCount; i++) {
			DropDownItem item = (DropDownItem) listDropdown.getItem(i);
			if (item.getValue().equalsIgnoreCase(value)) {
				value = item.getLabel();
				break;
			}
		}

		return value;
	}

	/**
	 * 判断是否为GZIP压缩的文档（检查GZIP文件头）
	 * 
	 * @param byteZiped
	 * @return
	 */
	public static boolean isWordDoc(byte[] byteZiped) {
		byte[] ba = byteZiped;
		// Checks only the two GZIP header bytes 31 and 139, so any GZIP data passes. Arrays
		// shorter than two bytes fail.
		return ba.length >= 2 && (ba[0] & 255) == 31
				&& (ba[1] & 255) == 139;
	}
	
	private ViewModel getViewModel() throws Exception {
		// Looks up the nc.bs.hrss.cm.ContractText view model, which doOpenText then initialises
		// with init(1).
		ViewModel viewModel = ViewModelManager.getViewModel(null,
				"nc.bs.hrss.cm.ContractText", null, null);

		return viewModel;
	}
}
