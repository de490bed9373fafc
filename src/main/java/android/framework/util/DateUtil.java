package android.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getToday() {
		return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
	}

	/** Whether the time written by getToday lies within minutes of now. */
	public static boolean isDateNowInMinutes(String date, int minutes) {
		if (date == null) {
			return false;
		}
		try {
			long time = new SimpleDateFormat(FORMAT, Locale.US).parse(date).getTime();
			return Math.abs(new Date().getTime() - time) <= minutes * 60000L;
		} catch (ParseException e) {
			return false;
		}
	}
}
