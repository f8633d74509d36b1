/*
 * Shows payslip figures for a department. init places two flags in the Dorado context before base
 * initialization: the HR wage parameter and whether the page was opened as a query load. When
 * dsDeptSlip initializes, it reads department, currency, year, month and sub-department parameters
 * from the request. It then adds one field per item of the department payslip for that period and
 * inserts one record per person, with numeric values formatted to each item's decimals. doLoadData
 * reveals a no-data label, and initControls sums numeric fields into table footers.
 */
package nc.bs.hrss.wa;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Field;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.control.table.DataColumn;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.hrss.utils.ValueFormatter;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.wa.IPayslip;
import nc.vo.hr.tools.pub.GeneralVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDouble;
import nc.vo.wa.wa_051.PayslipDetailVO;
import nc.vo.wa.wa_051.PayslipVO;

import org.marmot.framework.dorado.MarmotDataTable;
import org.marmot.nc.view.NcViewModel;

/**
 * 部门员工工资情况
 * 
 */
public class DeptWageViewModel extends NcViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		// Only dsDeptSlip is built here; every dataset, including this one, then goes through base
		// initialization.
		if(dataset.getId().equals("dsDeptSlip")) {
			this.initDeptSlip(dataset);
		}
		super.initDataset(dataset);
	}

	@Override
	public void init(int state) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		// 分级结构启用情况
		UFBoolean pValue = PubDelegator.getHrPara().getParaBooleanValue(
				"0001", "WA-HRSS-001", null, null);
		// A missing parameter value counts as false.
		context.setAttribute(1, "WAGE_SECURITY_ACTIVE", null != pValue && pValue.booleanValue());
		// 工资情况
		// 查询前置查询,增加判断以免影响正常初始化
        String isQueryLoad = HrssSessionUtils.getRequest().getParameter("isQueryLoad");
        // Only an exact "Y" in isQueryLoad turns the flag on.
        context.setAttribute(1, "WAGE_QUERY_LOAD", isQueryLoad != null && "Y".equals(isQueryLoad) ? true : false);
		super.init(state);
	}

	/**
	 * 初始化部门工资条数据集
	 * @param dsDeptSlip
	 * @throws Exception 
	 */
	protected void initDeptSlip(Dataset dsDeptSlip) throws Exception {
		// 部门、人员、币种、日期、条件
		String pkDept = HrssSessionUtils.getRequest().getParameter("pkDept");		// 部门主键
		String innercode = HrssSessionUtils.getRequest().getParameter("innercode");	// 部门内部编码
		String currType = HrssSessionUtils.getRequest().getParameter("currType");	// 币种
		String year = HrssSessionUtils.getRequest().getParameter("year");			// 年份
		String month = HrssSessionUtils.getRequest().getParameter("month");			// 月份
		String sub = HrssSessionUtils.getRequest().getParameter("sub");				// 是否查询下级
		// 查询前置，增加判断以免影响正常初始化
        if ((pkDept == null) || (innercode == null) || (currType == null) ||
                (year == null) || (month == null) || (sub == null)){
            // If any of the six parameters is absent, the dataset is not populated or loaded here.
            // This is the case when the page opens before a query.
            return;
        }
		// The company comes from the login session, not the request.
		String pkCorp = HrssSessionUtils.getLoginPkCorp();						// 公司
		// 查询指定部门指定月份的工资条数据
		IPayslip paySlip = (IPayslip) NCLocator.getInstance().lookup(IPayslip.class);
		// The 3 marks a department-level payslip, per the inline note.
		PayslipVO paySlipVO = paySlip.getPayslipVOByPeriod(pkCorp, 
				3 /*部门*/, year, month);
		if(null != paySlipVO && null != paySlipVO.detailVO) {
			// 加载数据项，动态加入dsDeptSlip
			for(PayslipDetailVO detail : paySlipVO.detailVO) {
				Field field;
				// An item whose slip item name is already a field is skipped.
				if(null != dsDeptSlip.getField(detail.getSlip_item())) continue;
				String pre_code = "";
				// Custom items use their slip item as the field name. Other items use "f_" plus
				// the item id, so id 12 becomes "f_12".
				if(detail.isPre()) {
					// 自定义项
					pre_code = detail.getSlip_item();
				} else {
					pre_code = "f_"+detail.getIitemid();
				}
				field = dsDeptSlip.addField(pre_code);
				field.setLabel(detail.getItem_displayname());
				// Item type 1 is numeric. Its type and decimals are stored on the field so record
				// loading and footer totals can format values.
				if(1 == detail.getIitemtype()) {
					// 数字
					field.properties().setInt("itemtype", detail.getIitemtype());
					field.properties().setInt("flddecimal", detail.getIflddecimal());
					field.setDataType("bigdecimal");
				}
			}
			// 查询部门当期所有的工资条项目（包括下级）
			String conSql;
			if("Y".equals(sub)) {
				// With sub set to "Y", a prefix match on the inner code covers subdepartments:
				// inner code "01" matches "0102". Quotes in the inner code are doubled.
				conSql = "bd_deptdoc.innercode like '" + innercode.replace("'", "''") + "%' and bd_deptdoc.pk_corp='" + pkCorp + "'";
			} else {
				// Otherwise only the one department key is matched, with quotes doubled.
				conSql = "bd_deptdoc.pk_deptdoc='" + pkDept.replace("'", "''") + "'";
			}
			GeneralVO[] vvalues = paySlip.queryAllForPayslip(paySlipVO, currType, conSql);
			if(null != vvalues) {
				// 循环人员
				for(GeneralVO psnVal : vvalues) {
					Record r = dsDeptSlip.insertRecord();
					r.setString("pk_psnbasdoc", (String) psnVal.getAttributeValue("pk_psnbasdoc"));
					r.setString("pk_deptdoc", (String) psnVal.getAttributeValue("pk_deptdoc"));
					// Each record keeps the payslip key alongside the person and department keys.
					r.setString("pk_payslip", paySlipVO.getPk_payslip());
					// 加载项目名称对应的值
					for(String name : psnVal.getAttributeNames()) {
						// Only attributes that match a dataset field are copied into the record.
						if(null != dsDeptSlip.getField(name)) {
							if(1 == dsDeptSlip.getField(name).properties().getInt("itemtype")) {
								// 截取小数位
								UFDouble d = (UFDouble)psnVal.getAttributeValue(name);
								int t = dsDeptSlip.getField(name).properties().getInt("flddecimal");
								// The value is formatted to the field's decimal count and then
								// converted to BigDecimal for the bigdecimal field.
								r.setValue(name, ValueFormatter.toBigDecimal(
										ValueFormatter.format(d, t)));
							} else {
								r.setValue(name, psnVal.getAttributeValue(name));
							}
						}
					}
				}
			}
		}
		// Load runs only after the fields and records are in place.
		dsDeptSlip.load();
	}
	
	/**
	 * 无数据时显示无数据提示
	 */
	@Override
	protected void doLoadData() throws Exception {
		super.doLoadData();
		Dataset dsDeptSlip = getDataset("dsDeptSlip");
		// 处理无数据情况！
        if (null != dsDeptSlip && 0 != dsDeptSlip.recordSet().size()){
        	// 有数据，什么也不做了
		}else if (HrssSessionUtils.getRequest().getParameter("pkDept") == null){
			// 未指定部门，不显示提示
		}else{
			// 无数据
			getControl("lbNoData").setIgnored(false);
		}	
	}
	
	@Override
	protected void initControls() throws Exception {
		// Runs over every record and every field, creating any table column that is missing for a
		// field.
		MarmotDataTable dtDeptSlip = (MarmotDataTable) getControl("dtDeptSlip");
		Field field;
		String name;
		DataColumn column;
		Dataset dsDeptSlip = getDataset("dsDeptSlip");
		dsDeptSlip.moveFirst();
		while(!dsDeptSlip.isLast()) {
			// 依次获取字段，对数字字段累计合计值到footerValue
			for(int i=0; i<dsDeptSlip.getFieldCount(); ++i) {
				field = dsDeptSlip.fieldSet().getField(i);
				name = field.getName();
				column = (DataColumn) dtDeptSlip.getColumn(name);
				if(null == column) column = (DataColumn) dtDeptSlip.addColumn(name);
				// For numeric fields, the current record's value is added to the column footer,
				// and the sum is reformatted each time. With rows 100.5 and 200, the footer ends
				// at the formatted 300.5.
				if(1 == field.properties().getInt("itemtype")) {
					// 针对数字的footervalue
					String footerValue = column.getFooterValue();
					int fldDecimal = field.properties().getInt("flddecimal");
					footerValue = ValueFormatter.format(new UFDouble(null == footerValue ? 
							"" : footerValue).add(new UFDouble(dsDeptSlip.getString(name))),
							fldDecimal);
					column.setFooterValue(footerValue);
				}
			}
			dsDeptSlip.moveNext();
		}
		// Footers are filled before base control initialization.
		super.initControls();
	}
	
}
