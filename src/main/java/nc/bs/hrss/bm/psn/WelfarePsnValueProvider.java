/*
 * Fills the display value and display order of each welfare item row in a Dataset, then sorts the
 * rows. prepareWaData first calls getWaValues. That method builds one SQL query whose select list
 * is every row's FLDCODE, and runs it for the person, fund class, year and month held in the
 * Dataset parameters. Each row's BMVALUE is then formatted from the matching column, getSequence
 * sets its SEQUENCE, and dsBmItems_Sort orders the rows by SEQUENCE. Both getWaValues and
 * prepareWaData walk the Dataset cursor from moveFirst, so the two walks run one after the other.
 */
package nc.bs.hrss.bm.psn;

import com.bstek.dorado.data.Dataset;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import nc.bs.hrss.utils.DatasetSort;
import nc.bs.hrss.utils.SortDescriptor;
import nc.bs.hrss.utils.ValueFormatter;
import nc.bs.logging.Logger;
import nc.jdbc.framework.JdbcSession;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.exception.DbException;
import nc.jdbc.framework.processor.MapProcessor;

public class WelfarePsnValueProvider {
	public WelfarePsnValueProvider() {
	}

	/**
	 * 初始化Datasets
	 * 
	 * @param dsBmItems
	 */
	public static void prepareWaData(Dataset dsBmItems) {

		Map waValueMap = getWaValues(dsBmItems);

		// A null map means there are no rows or the query failed. The rows are then left
		// unformatted and unsorted.
		if (null == waValueMap)
			return;

		dsBmItems.moveFirst();
		while (!dsBmItems.isLast()) {

			String fldCode = dsBmItems.getString("FLDCODE").toLowerCase();
			Object o = waValueMap.get(fldCode);

			// 单项金额、内容值 显示处理
			BigDecimal v = null;
			// Numbers are rounded half up to the row's PERCITION scale. With scale 2, 12.345
			// becomes 12.35 and is currency-formatted. With scale 4, the three scale fields get
			// percent formatting and other fields plain toString.
			if (null != o && o instanceof BigDecimal) {
				v = ((BigDecimal) o);
				int newScale = dsBmItems
						.getInt("PERCITION");
				v = v.setScale(newScale, BigDecimal.ROUND_HALF_UP);
				dsBmItems.setString("BMVALUE",
						4 == newScale ? (isPercentage(fldCode)?ValueFormatter.percentFormat(v):v.toString())
								: ValueFormatter.currencyFormat(v));
			} else {

				// Non-numeric values are shown in their string form, and a missing column as an
				// empty string.
				dsBmItems.setString("BMVALUE", null == o ? "" : (""
						+ o));
			}

			// 设置排序
			int iProperty = dsBmItems
					.getInt("PROPERTY");
			// The final sort reads SEQUENCE, so it must be set on every row before dsBmItems_Sort
			// runs.
			dsBmItems.setInt("SEQUENCE", getSequence(fldCode, iProperty));

			dsBmItems.moveNext();
		}

		// 排序
		dsBmItems_Sort(dsBmItems);
	}

	/**
	 * Only these three field codes are shown as percentages, compared in the lower case that
	 * prepareWaData passes in.
	 */
	private static boolean isPercentage(String fldCode) {
		if("fpsnscale".equals(fldCode))
			return true;
		if("fdeptscale".equals(fldCode))
			return true;
		if("fdepttscale".equals(fldCode))
			return true;
		
		return false;
	}

	/**
	 * BmItems排序；
	 * 
	 * @param dsBmItems
	 */
	private static void dsBmItems_Sort(Dataset dsBmItems) {

		long t = System.currentTimeMillis();

		Map<String, Comparator> m = new HashMap();

		// The comparator casts both SEQUENCE values to Integer, matching the ints written by
		// getSequence.
		m.put("SEQUENCE", new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Integer) o1).compareTo((Integer) o2);
			}
		});
		SortDescriptor sort = new SortDescriptor(new Map[] { m });

		try {
			DatasetSort.sort(dsBmItems, sort);
		} catch (Exception e) {
			Logger.error("", e);
		}

		Logger.info(">>>cc>>> dsBmItems sort time: "
				+ (System.currentTimeMillis() - t));
	}

	/**
	 * 获取指定福利项的值
	 * 
	 * @param dsBmItems
	 * @return 以福利项字段为键、福利值为值的Map
	 */
	private static Map getWaValues(Dataset dsBmItems) {

		if (null == dsBmItems || dsBmItems.getPossibleRecordCount() == 0)
			return null;

		String year = dsBmItems.parameters().getString("PARAYEAR");
		String period = dsBmItems.parameters().getString("PARAPERIOD");
		String classid = dsBmItems.parameters().getString("PARACLASS");
		String pkbasdoc = dsBmItems.parameters().getString("PARAPSNBASDOC");

		StringBuffer sql = new StringBuffer("SELECT ");
		dsBmItems.moveFirst();
		while (!dsBmItems.isLast()) {
			String fldCode = dsBmItems.getString("FLDCODE");
			sql.append(fldCode).append(',');
			dsBmItems.moveNext();
		}
		// Drops the comma left after the last field code.
		sql.deleteCharAt(sql.length() - 1);

		sql.append(" FROM BM_PSNDATA D ")
				.append("INNER JOIN BD_PSNDOC M ON M.PK_PSNDOC=D.PSNID ")
				.append(
						"INNER JOIN BD_PSNBASDOC BAS ON BAS.PK_PSNBASDOC=M.PK_PSNBASDOC ")
				.append("WHERE BAS.PK_PSNBASDOC=?")
				.append(" AND D.BMCLASSID=?")
				.append(" AND D.CFUNDYEAR=?")
				.append(" AND D.CFUNDMONTH=?")
				.append(" AND D.DR=0");

		// Values are added in the order of the four placeholders: person, class, year, month.
		SQLParameter params = new SQLParameter();
		params.addParam(String.valueOf(pkbasdoc));
		params.addParam(String.valueOf(classid));
		params.addParam(String.valueOf(year));
		params.addParam(String.valueOf(period));

		long t = System.currentTimeMillis();
		PersistenceManager persist = null;
		Map map = null;

		try {
			persist = PersistenceManager.getInstance();
			JdbcSession jSess = persist.getJdbcSession();
			MapProcessor processor = new MapProcessor();
			map = (Map) jSess.executeQuery(sql.toString(), params, processor);

		} catch (DbException e) {
			Logger.error(e);
		} finally {
			if (null != persist)
				persist.release();
		}

		Logger.info(">>>cc>>> BM-PSN value query:"
				+ (System.currentTimeMillis() - t));
		return map;
	}

	/**
	 * 获取显示顺位
	 * 
	 * @param fldCode
	 * @param iProperty
	 */
	private static int getSequence(String fldCode, int iProperty) {
		// Six fixed summary fields get negative numbers so they sort ahead of the rest. A code
		// such as f_12 sorts by its number, 12. Anything else gets 19997, including f_ab, whose
		// number fails to parse.
		if ("fyearsum".equals(fldCode))
			return -10;
		if ("fperiodbegsum".equals(fldCode))
			return -9;
		if ("ftotalnum".equals(fldCode))
			return -8;

		if ("finterestsum".equals(fldCode))
			return -7;
		if ("fdrawtotal".equals(fldCode))
			return -6;
		if ("fdrawrate".equals(fldCode))
			return -5;

		int rv = 19997;
		try {
			if (fldCode.startsWith("f_")) { 
				rv = Integer.parseInt(fldCode.replaceAll("f_",""));
			} else {
				rv = 19997;
			}
			
		}catch(NumberFormatException ne){
			rv = 19997;
		}

		return rv;
	}

}
