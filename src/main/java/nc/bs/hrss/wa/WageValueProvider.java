/*
 * Fills the WAVALUE column of a wage item dataset from one WA_DATA row and then sorts the items.
 * getWaValues walks the items to build a SELECT with one F_<FLDCODE> column per item, filtered by
 * the person, class, year and period taken from the dataset parameters, and returns the row as a
 * column-to-value map. prepareWaData then walks the items again to format each value, and finally
 * sorts the rows by SEQUENCE. Both passes move the dataset cursor.
 */
package nc.bs.hrss.wa;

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
import nc.jdbc.framework.exception.DbException;
import nc.jdbc.framework.processor.MapProcessor;

public class WageValueProvider {

	public static void prepareWaData(Dataset dsWaItems) {
		// A null map, from no current record or a failed query, leaves WAVALUE untouched and skips
		// the sort.
		Map waValueMap = getWaValues(dsWaItems);

		if (null == waValueMap)
			return;

		dsWaItems.moveFirst();
		while (!dsWaItems.isLast()) {
			int iFldCode = dsWaItems.getInt("FLDCODE");
			String fldcode = "F_" + iFldCode;
			// The column name is lowered before lookup, so FLDCODE 12 is looked up as "f_12".
			Object o = waValueMap.get(fldcode.toLowerCase());
			BigDecimal v = null;
			if (null != o && o instanceof BigDecimal) {
				v = (BigDecimal) o;
				int newScale = dsWaItems.getInt("PERCITION");
				// Rounds half up to the item's PERCITION digits. For example, 1234.565 at scale 2
				// becomes 1234.57 and goes through currencyFormat, while at scale 0 it becomes the
				// plain "1235".
				v = v.setScale(newScale, BigDecimal.ROUND_HALF_UP);

				dsWaItems.setString("WAVALUE", (2 == newScale ? // 2位小数时按金额格式显示
				        ValueFormatter.currencyFormat(v) : v.toString()));
			} else {
				// Non-decimal values are stored as their string form, and a missing or null column
				// gives an empty string.
				dsWaItems.setString("WAVALUE", (null == o) ? "" : ("" + o));
			}
			dsWaItems.moveNext();
		}

		dsWaItems_Sort(dsWaItems);
	}

	private static void dsWaItems_Sort(Dataset dsWaItems) {
		long t = System.currentTimeMillis();
		Map<String, Comparator> m = new HashMap<String, Comparator>();

		m.put("SEQUENCE", new Comparator() {
			public int compare(Object o1, Object o2) {
				// The cast requires SEQUENCE to hold Integer values. A sort failure is only logged
				// and the method still returns normally.
				return ((Integer) o1).compareTo((Integer) o2);
			};
		});

		SortDescriptor sort = new SortDescriptor(new Map[] { m });
		try {
			DatasetSort.sort(dsWaItems, sort);
		} catch (Exception e) {
			Logger.error("", e);
		}
		Logger.info(">>>cc>>> dsWaItems sort time: "
		        + (System.currentTimeMillis() - t));
	}

	private static Map getWaValues(Dataset dsWaItems) {
		// The query needs a current record, so an empty dataset yields null.
		if (null != dsWaItems && null != dsWaItems.getCurrent()) {
			String year = dsWaItems.parameters().getString("PARAYEAR");
			String period = dsWaItems.parameters().getString("PARAPERIOD");
			String classid = dsWaItems.parameters().getString("PARACLASS");
			String pkbasdoc = dsWaItems.parameters().getString("PARAPSNBASDOC");

			StringBuffer sql = new StringBuffer("SELECT ");
			dsWaItems.moveFirst();
			while (!dsWaItems.isLast()) {
				String fldCode = "F_" + dsWaItems.getInt("FLDCODE");
				sql.append(fldCode).append(',');

				dsWaItems.moveNext();
			}
			// Drops the trailing comma, so "SELECT F_1,F_5," becomes "SELECT F_1,F_5".
			sql.deleteCharAt(sql.length() - 1);

			// Each parameter is quoted with its embedded single quotes doubled, and D.DR=0 keeps
			// only rows whose DR is zero.
			sql.append(" FROM WA_DATA D ")
					.append("INNER JOIN BD_PSNBASDOC BAS ON BAS.PK_PSNBASDOC=D.PK_PSNBASDOC ")
					.append("WHERE BAS.PK_PSNBASDOC='").append(escapeSql(pkbasdoc))
					.append('\'').append(" AND D.CLASSID='").append(escapeSql(classid))
					.append('\'').append(" AND D.CYEAR='").append(escapeSql(year))
					.append('\'').append(" AND D.CPERIOD='").append(escapeSql(period))
					.append('\'').append(" AND D.DR=0");

			// 执行查询
			long t = System.currentTimeMillis();
			PersistenceManager persist = null;
			Map map = null;
			try {
				persist = PersistenceManager.getInstance();
				JdbcSession jSess = persist.getJdbcSession();
				MapProcessor processor = new MapProcessor();
				// MapProcessor yields one row as a map. A DbException is logged and leaves map
				// null, and persist is released in the finally block on both paths.
				map = (Map) jSess.executeQuery(sql.toString(), processor);
			} catch (DbException e) {
				Logger.error(e);
			} finally {
				if (null != persist)
					persist.release();
			}
			Logger.info(">>>cc>>> WA value query:"
			        + (System.currentTimeMillis() - t));

			return map;
		}
		return null;
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// For example, O'Neil becomes O''Neil, while null stays null and StringBuffer appends it
		// as the text "null".
		return null == value ? null : value.replace("'", "''");
	}

	@SuppressWarnings("unused")
	private static int getSequence(int iFldCode, int iProperty) {
		switch (iFldCode) {
		case 1:
			return 4;
		case 2:
			return 10;
		case 3:
			return 11;
		case 4:
			return 5;
		case 5:
			return 2;
		case 6:
			return 8;
		case 7:
			return 9;
		case 8:
			return 7;
		case 9:
			return 3;
		case 10:
			return 6;
		case 11:
			return 1;
		default:
			return (iFldCode - 200) * (3 - iProperty) * 19997;
		}
	}

}
