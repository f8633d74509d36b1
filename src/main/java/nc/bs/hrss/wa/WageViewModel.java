/*
 * Builds a person's payslip view over a range of months in one year. initDatasets reads the
 * person, currency, year and month range from the request. It fills dsPaySlip with one record per
 * company and month that has a payslip, and fills dsPaySlipItems with that slip's items. It then
 * appends a synthetic total slip that sums the numeric items. doLoadData either reveals the
 * no-data label or, in state 1, builds one parity dataset per slip. initControls switches to a
 * read-only enquiry layout when the requested person is not the logged-in one. The static helpers
 * email a notice when wages are queried, if the HR parameter enables it.
 */
package nc.bs.hrss.wa;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.control.Label;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.hrss.utils.ParityDatasetCreator;
import nc.bs.hrss.utils.ValueFormatter;
import nc.bs.logging.Logger;
import nc.hr.utils.ResHelper;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.wa.IPayslip;
import nc.itf.uap.sf.IMailService;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.bd.CorpVO;
import nc.vo.bd.psndoc.PsnbasdocVO;
import nc.vo.hr.tools.pub.GeneralVO;
import nc.vo.jcom.lang.StringUtil;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDouble;
import nc.vo.wa.wa_051.PayslipDetailVO;
import nc.vo.wa.wa_051.PayslipVO;

import org.marmot.nc.view.NcViewModel;

public class WageViewModel extends NcViewModel {
	/**
	 * Passed as the payslip type to getPayslipVOByPeriod for every company and month.
	 */
	public static final int HRSS_PAYSLIP_ID = 3;
	/**
	 * Marks the appended total slip; its item records point to it through PK_PAYSLIP.
	 */
	private static final String TOTAL_SLIP_FAKE_PK = "_TOTAL_SLIP_FAKE_PK_";
	
	@Override
	public void init(int state) throws Exception {
		// load parameter info for security page
		DoradoContext context = DoradoContext.getContext();
		// HR parameter WA-HRSS-001 of company "0001"; a null value counts as false.
		UFBoolean pValue = PubDelegator.getHrPara().getParaBooleanValue(
				"0001", "WA-HRSS-001", null, null);
		context.setAttribute(1, "WAGE_SECURITY_ACTIVE",
				null != pValue && pValue.booleanValue());
		
		
		// load a flag into session if this page is loaded for query load button.
		String isQueryLoad = HrssSessionUtils.getRequest().getParameter("isQueryLoad");
		// Only the exact value "Y" sets the flag.
		context.setAttribute(1, "WAGE_QUERY_LOAD", 
				(null != isQueryLoad && "Y".equals(isQueryLoad))? true: false
				);
		super.init(state);
	}
	
	
	@Override
	protected void initDatasets() throws Exception {
		// All five request parameters are required; if any is absent, both datasets stay empty.
		String pkPsnbasdoc = HrssSessionUtils.getRequest().getParameter("pkPsnbasdoc");
		String currType = HrssSessionUtils.getRequest().getParameter("currType");
		String year = HrssSessionUtils.getRequest().getParameter("year");
		String monthFrom = HrssSessionUtils.getRequest().getParameter("monthFrom");
		String monthTo = HrssSessionUtils.getRequest().getParameter("monthTo");
		
		/* if any parameter is not got, then that means something wrong, do NOT load data */
		if (	null == pkPsnbasdoc
			 || null == currType
			 || null == year
			 || null == monthFrom
			 || null == monthTo	
	  		) return;

		IPayslip paySlip = (IPayslip)
			NCLocator.getInstance().lookup(IPayslip.class);
		/* getPsnPayslipsPkcorp(...) get corporation, in which the specific person has a payslip */
		CorpVO[] corps = paySlip.getPsnPayslipsPkcorp(
			pkPsnbasdoc, currType, year + monthFrom, year + monthTo
			);

		if (null == corps || 0 == corps.length) return;

		Dataset dsPaySlip = getDataset("dsPaySlip");
		Dataset dsPaySlipItems = getDataset("dsPaySlipItems");
		// Insertion order is kept, so total items are listed in the order they were first met.
		LinkedHashMap<String, SumPair> totalSlip = new LinkedHashMap<String, SumPair>();
		
		for (CorpVO corpVO : corps) {
			// The month is compared numerically, then incremented and re-padded to two digits:
			// "08" becomes "09", and "09" becomes "10".
			for (String month = monthFrom; Integer.parseInt(month) <= Integer.parseInt(monthTo);
					month = (Integer.parseInt(month) + 1 >= 10)? 
							"" + (Integer.parseInt(month) + 1):
							"0" + (Integer.parseInt(month) + 1)) {
				PayslipVO payslipVO = paySlip.getPayslipVOByPeriod (
					corpVO.getPk_corp(), HRSS_PAYSLIP_ID, year, month
					);
				
				// No payslip for this company and month, so the period is skipped.
				if (null == payslipVO) continue;
				
				GeneralVO[] vvalues = null;
				try {
					// The filter is built as text with single quotes doubled; a query failure is
					// logged and handled as no data.
					vvalues = paySlip.queryAllForPayslip(payslipVO, currType, 
							"bd_psnbasdoc.pk_psnbasdoc='" + pkPsnbasdoc.replace("'", "''") + "'");
				} catch (BusinessException e) {
					Logger.warn(">>>cc>>> Error query personal payslip, year=" + year + 
								", month=" + month, e);
					vvalues = null;
				}

				// Only the first returned row supplies the values.
				if (null == vvalues || 0 == vvalues.length || null == vvalues[0]) continue;
				
				// fulfill dsPaySlip first, then fulfill dsPaySlipItems
				
				Record rec = dsPaySlip.insertRecord();
				
				rec.setString("PK_PAYSLIP", 	payslipVO.getPk_payslip());
				rec.setString("PK_CORP", 		payslipVO.getPk_corp());				// 所属公司
				rec.setString("ACCYEAR", 		payslipVO.getAccyear());				// 会计年度
				rec.setString("ACCPERIOD", 		payslipVO.getAccperiod());				// 会计期间
				rec.setString("TITLE", 			payslipVO.getTitle());					// 屏显名称
				rec.setInt("TYPE", 				payslipVO.getType());					// 工资类别
				
				
				PayslipDetailVO[] slipItemVOs = payslipVO.getDetailVO();
				
				// SLIP ITEMS
				for (int i = 0; i < slipItemVOs.length; i++) {
					Record r = dsPaySlipItems.insertRecord();
					r.setString("PK_PAYSLIP", rec.getString("PK_PAYSLIP"));
					r.setString("PK_PAYSLIP_ITEM", 		slipItemVOs[i].getPk_payslip_item());
					r.setInt("SHOWORDER", 				slipItemVOs[i].getShoworder());			// 显示顺序
					
					String displayName = 
						slipItemVOs[i].getItem_displayname();
					r.setString("ITEM_DISPLAYNAME", 	displayName);							// 工资项目名称
					
					int itemType = slipItemVOs[i].getIitemtype();
					r.setInt("IITEMTYPE", 				itemType);								// 数据类型
					
					int fldDecimal = null == slipItemVOs[i].getIflddecimal()? 0: 
								slipItemVOs[i].getIflddecimal().intValue();
					r.setInt("IFLDDECIMAL", 			fldDecimal);							// 小数点位数
					
					// Predefined items are looked up by slip_item; other items by "f_" plus the
					// item id, e.g. id 7 gives "f_7".
					String pre_code = slipItemVOs[i].isPre() ? 
							"" + slipItemVOs[i].getSlip_item()	:
							"f_" + slipItemVOs[i].getIitemid();
					Object vvalueObj = vvalues[0].getAttributeValue(pre_code);
					// A missing value becomes "0" so that it can be parsed and summed.
					String vvalueStr = null == vvalueObj ? "0" : "" + vvalueObj;
					
					// if type is number, format it, other wise keep it unchanged
					if (1 == itemType) {
						// Type 1 is numeric and is formatted to the item's decimal places; other
						// types keep the raw value, which may be null.
						r.setString("VVALUE",  ValueFormatter.format(
								new UFDouble(vvalueStr), fldDecimal));				// 实际金额
					} else {
						r.setValue("VVALUE",  vvalues[0].getAttributeValue(pre_code));
					}
					
					if (1 == itemType) {
						String sumDisplay = null, sumKey = null;
						// Items with a name in company "0001" are summed across companies under
						// pre_code alone; other items get a company prefix, so the same f_ code in
						// two companies stays separate.
						if (	null 
							 == getSysItemDisplayName(slipItemVOs[i].getIitemid())) {
							sumDisplay = displayName;
							sumKey = corpVO.getPk_corp() + "_" + pre_code;
						} else {
							sumDisplay = getSysItemDisplayName(slipItemVOs[i].getIitemid());
							sumKey = pre_code;
						}
						if (null == totalSlip.get(sumKey)) {
							totalSlip.put(sumKey, new SumPair(sumDisplay, ""));
						}
						SumPair sumPair = totalSlip.get(sumKey);
						// The running total is kept as a formatted string and re-parsed on each
						// add, e.g. 100.00 + 250.50 gives "350.50", using this item's decimal
						// places.
						sumPair.sumValue = ValueFormatter.format(
								new UFDouble(vvalueStr).add(
								new UFDouble(sumPair.sumValue)), fldDecimal);
						totalSlip.put(sumKey, sumPair);
					}
				}
			}
		}
		
		// The total slip is added only when there is at least one real slip and one numeric item;
		// it sets only PK_PAYSLIP, with no company or period.
		if (	0 != dsPaySlip.recordSet().size() 
			 && 0 != totalSlip.size()) {
			Record rec = dsPaySlip.insertRecord();
			rec.setString("PK_PAYSLIP", TOTAL_SLIP_FAKE_PK);
			
			for (Map.Entry<String, SumPair> entry: totalSlip.entrySet()) {
				Record r = dsPaySlipItems.insertRecord();
				r.setString("PK_PAYSLIP", rec.getString("PK_PAYSLIP"));
				r.setString("ITEM_DISPLAYNAME", 	entry.getValue().sumDisplay);	// 工资项目名称
				r.setString("VVALUE", 				entry.getValue().sumValue);		// 实际金额
			}
		}
		
		// Inserted records are loaded before the framework's own dataset initialisation runs.
		dsPaySlip.load();
		super.initDatasets();
	}
	
	@Override
	protected void doLoadData() throws Exception {
		super.doLoadData();
		Dataset dsPaySlip = getDataset("dsPaySlip");
		// The no-data label is shown only when a person was requested and no slip was found; the
		// return skips building parity datasets.
		if (    (null == dsPaySlip || 0 == dsPaySlip.recordSet().size())
			 && (null != HrssSessionUtils.getRequest().getParameter("pkPsnbasdoc"))) {
			/* the NoData message area may NOT be ignored, if no data! */
			getControl("lbNoData").setIgnored(false);
			return;
		}

		/* in state 1, we want parity dataset to fulfill some records
		 * into the grid view */
		if (getState() == 1) {
			Dataset dsPaySlipItems = getDataset("dsPaySlipItems");
			dsPaySlip.moveFirst();
			while (!dsPaySlip.isLast()) {
				ParityDatasetCreator pdc = new ParityDatasetCreator(this);
				// Each dataset is named by the slip's key, company, year and period joined
				// together, and takes name/value pairs from dsPaySlipItems.
				pdc.autoCreateDataset(
						dsPaySlip.getString("PK_PAYSLIP") +
						dsPaySlip.getString("PK_CORP") +
						dsPaySlip.getString("ACCYEAR") +
						dsPaySlip.getString("ACCPERIOD"),
						
						dsPaySlipItems, "ITEM_DISPLAYNAME", "VVALUE");
				dsPaySlip.moveNext();
			}
			// The cursor is reset so later code starts at the first slip.
			dsPaySlip.moveFirst();
		}
		
	}

	@Override
	protected void initControls() throws Exception {
		/* If the request has a pkPsnbasdoc String
		 * which does NOT equals to the one stored in the session, then it is in
		 * a enquiry page, otherwise it is in personnel's own page.
		 */
		String requestPkPsnbasdoc = HrssSessionUtils.getRequest().getParameter("pkPsnbasdoc");
		// Enquiry mode is assumed when the requested person differs from the session's own person.
		String sessionPkPsnbasdoc = (String)
			HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC");
		
		/* if this page is in enquiry mode, hide the Query WageSlip Button
		 * and the Year and Month editors.
		 */
		if (	null != requestPkPsnbasdoc 
			 && !requestPkPsnbasdoc.equals(sessionPkPsnbasdoc)) {
			// this page is for enquiry!
			getControl("btnQuery").setIgnored(true);
			getControl("edtYear").setIgnored(true);
			getControl("edtMonth").setIgnored(true);
			
			// show the year and month that does not able to get modified
			HttpServletRequest req = HrssSessionUtils.getRequest();
			
			Label lbYear = (Label) getControl("lbYear");
			lbYear.setIgnored(false);
			// The fixed labels get the request values prefixed, e.g. year "2023" and label "Y"
			// give "2023 Y"; months "01" and "03" with label "M" give "01M - 03M".
			lbYear.setText(req.getParameter("year") + " " + lbYear.getText());
			
			Label lbMonth = (Label) getControl("lbMonth");
			lbMonth.setIgnored(false);
			lbMonth.setText(req.getParameter("monthFrom") + lbMonth.getText() + " - " +
							req.getParameter("monthTo") + lbMonth.getText());
		}
		super.initControls();
	}
	
	/**
	 * Reads VNAME from WA_ITEM for company "0001"; if several rows match, the last one wins.
	 * Errors are logged and give null, and the result set, statement and persistence manager are
	 * released in finally.
	 */
	private static String getSysItemDisplayName(int itemId) {
		String sql = "select VNAME from WA_ITEM " +
				"where pk_corp='0001' and iitemid=?";
		String vname = null;
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, itemId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				vname = rs.getString("VNAME");
			}
		} catch (Exception e) {
			Logger.error(">>>cc>>> Error Finding SysItemDisplayName, by itemId: " +
					itemId + " ...", e);
		} finally {
			if (null != rs) try { rs.close(); } catch (Exception e) { Logger.error(e.getMessage(), e); }
			if (null != pstmt) try { pstmt.close(); } catch (Exception e) { Logger.error(e.getMessage(), e); }
			if (null != persist) persist.release();
		}
		return vname;
	}
	
	/**
	 * Holds a total's display name and its running sum as a formatted string.
	 */
	private static class SumPair {
		public String sumDisplay = "";
		public String sumValue = "";
		@SuppressWarnings("unused")
		private SumPair() {
			// cannot construct an empty Sum Pair!
		}
		public SumPair(String display, String value) {
			this.sumDisplay = display;
			this.sumValue = value;
		}
	}
	
	/**
	 * Fetches only the email field. Any retrieval error is rethrown as a BusinessException with
	 * its message, and a missing person or blank address raises the hrss_wa message
	 * HRSS-WA-000057.
	 */
	public static String getPsnEmailAddress(String pk) throws BusinessException {
		String email = null;
		try {
			PsnbasdocVO psnVO = (PsnbasdocVO) PubDelegator.getIPersistenceRetrieve()
					.retrieveByPk(PsnbasdocVO.class, pk, new String[] { "email" });
			if (psnVO != null) {
				email = psnVO.getEmail();
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
		if (StringUtil.isEmptyWithTrim(email)) {
			throw new BusinessException(ResHelper.getString("hrss_wa", "HRSS-WA-000057"));
		}
		return email;
	}
	
	/**
	 * Sends nothing unless parameter WA-HRSS-002 is true; a missing address is logged and the
	 * method returns quietly.
	 */
	public static void wageQueryNotice(String psnbasdoc) throws BusinessException {
		UFBoolean pValue = PubDelegator.getHrPara().getParaBooleanValue(
				"0001", "WA-HRSS-002", null, null);
		// if the parameter is not active, then just return;
		if (pValue == null || pValue.booleanValue() == false) {return;}
		
		IMailService mailService = (IMailService) NCLocator.getInstance()
				.lookup(IMailService.class);
		String mail = null;
		try {
			mail = getPsnEmailAddress(psnbasdoc);
		} catch (Exception e) {
			Logger.error(e.getMessage());
			return;
		}
		String userName = (String) HrssSessionUtils.getSession().getAttribute("HRSS_USER_NAME");
		
		Calendar cal = Calendar.getInstance();
		// message pattern filled with the current date, time and the user name
		String msg = ResHelper.getString("hrss_wa", "HRSS-WA-000051");
		// Year is passed as a string so MessageFormat adds no grouping separator; month gets +1
		// because Calendar months start at zero.
		mailService.sendEmail(null,
				ResHelper.getString("hrss_wa", "HRSS-WA-000052"),
				MessageFormat.format(msg, 
						Integer.toString(cal.get(Calendar.YEAR)),
						cal.get(Calendar.MONTH) + 1,
						cal.get(Calendar.DATE),
						cal.get(Calendar.HOUR_OF_DAY),
						cal.get(Calendar.MINUTE),
						userName),
				new String[] { mail }, null);
	}

	public void queryNotice(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// Always notifies for the logged-in person from the session; both parameter sets are
		// ignored.
		String psnbasdoc = (String)
		HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC");
		wageQueryNotice(psnbasdoc);
	}
}
