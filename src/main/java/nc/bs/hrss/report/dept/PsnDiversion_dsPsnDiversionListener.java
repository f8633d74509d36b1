/*
 * Derives monthly headcount figures on each loaded row of the personnel movement report. Starting
 * from PSNNUM, it steps through months M01 to M12 in order, carrying each month's end count
 * forward as the next month's opening. It writes opening, end, average and in and out percentages
 * back into the record.
 */
package nc.bs.hrss.report.dept;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import java.math.BigDecimal;

import nc.bs.hrss.utils.ValueFormatter;

/**
 * 人员异动表
 */
public class PsnDiversion_dsPsnDiversionListener extends AbstractDatasetListener {
	/**
	 * Written into both percent columns when the monthly average is zero, which avoids dividing by
	 * zero.
	 */
	private static String STR_IGNOR = "----";

	@Override
	public void afterLoadData(Dataset dsPsnDiversion) throws Exception {
		// Moves forward until isLast reports true; computed values overwrite whatever BEG, END,
		// AVG and PCT columns the row held.
		dsPsnDiversion.moveFirst();
		while (!dsPsnDiversion.isLast()) {
			Record r = dsPsnDiversion.getCurrent();
			
			// 初始人数
			long psnnum = r.getLong("PSNNUM");

			// 月度循环计算
			for (int i = 1; i <= 12; i++) {
				// Gives two-digit keys: 3 yields M03, 11 yields M11.
				String month = (i<10)?("M0"+i):("M"+i);

				// 期初
				long beg = psnnum;
				r.setLong(month + "BEG", beg);

				// 调入
				long come = r.getLong(month + "COME");
				
				// 调出
				long gone = r.getLong(month + "GONE");

				// 本月期初人数 + 本月调入人数 – 本月调出人数
				long end = beg + come - gone;
				r.setLong(month + "END", end);
				
				// 平均：(期初+期末)/2
				double avg = (beg + end) * 0.5;
				// Example: opening 10, in 4, out 2 gives end 12 and average 11.0.
				r.setDouble(month + "AVG", avg);

				// 本月调入人数比例 & 调出占比
				// 调入比（%）：本月调入人数/月平均人数 
				// 调出比（%）：月调出人数/月平均人数
				if(0.0==avg){
					r.setString(month + "COMEPCT", STR_IGNOR);
					r.setString(month + "GONEPCT", STR_IGNOR);
				}else{
					// With average 11.0, in 4 and out 2 give ratios 4/11 and 2/11, which
					// ValueFormatter.percentFormat turns into strings.
					String comepct = ValueFormatter.percentFormat(BigDecimal.valueOf(come/avg));
					r.setString(month + "COMEPCT", comepct);
					
					String gonepct = ValueFormatter.percentFormat(BigDecimal.valueOf(gone/avg));
					r.setString(month + "GONEPCT", gonepct);
				}

				// 月尾人数
				psnnum = end;
			}

			dsPsnDiversion.moveNext();
		}
	}

}
