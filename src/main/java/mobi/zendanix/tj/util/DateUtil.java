/*
 * Date helpers on yyyy-MM-dd text. today formats the current date in the device time zone.
 * daysBetween counts whole days from one date to another, and the next-day and week checks compare
 * that count with 1 and 7.
 */
package mobi.zendanix.tj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具，日期格式为 yyyy-MM-dd
 */
public class DateUtil {
	private static final String FORMAT = "yyyy-MM-dd";
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

	public static String today() {
		return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
	}

	/**
	 * b 比 a 晚的天数
	 */
	public static long daysBetween(String a, String b) throws ParseException {
		// 按 UTC 解析，避免夏令时使一天不足24小时
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Both dates parse to UTC midnight, so the difference is an exact multiple of a day. When
		// the first argument is the later date, the count is negative.
		return (format.parse(b).getTime() - format.parse(a).getTime()) / DAY_MILLIS;
	}

	public static boolean isNextDay(String a, String b) throws ParseException {
		return daysBetween(a, b) == 1;
	}

	public static boolean isWeekLater(String a, String b) throws ParseException {
		return daysBetween(a, b) == 7;
	}
}
