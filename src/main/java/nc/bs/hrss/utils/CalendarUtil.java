/*
 * Formats the current date with its weekday for display, in Chinese or in English. Each call
 * builds its own SimpleDateFormat.
 */
package nc.bs.hrss.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示.
 */
public class CalendarUtil {

	/** 今天, 中文格式 */
	public static String getToday() {
		return new SimpleDateFormat("yyyy年M月d日 EEEE", Locale.CHINA).format(new Date());
	}

	/** 今天, 英文格式 */
	public static String getEnglishToday() {
		return new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.ENGLISH).format(new Date());
	}
}
