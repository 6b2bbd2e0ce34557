package ixlevan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Parsing and formatting helpers for numbers and the dates that the client shows.
 */
public class StringUtil {
	private static final String DATE_FORMAT = "dd-MM-yyyy";
	private static final String DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm:ss";

	/**
	 * @return The number, or 0 for null or text that is not a number.
	 */
	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * @return The number, or 0 for null or text that is not a number.
	 */
	public static float parseFloat(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception ex) {
			return 0;
		}
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	public static String getCurrentDateTime() {
		return formatDateTime(java.lang.System.currentTimeMillis());
	}

	public static String formatDateTime(long millis) {
		return new SimpleDateFormat(DATE_TIME_FORMAT).format(new Date(millis));
	}

	/**
	 * Reads a date-time in the form that getCurrentDateTime gives.
	 * @return Milliseconds since the epoch, or 0 for null or another form.
	 */
	public static long parseDateTime(String str) {
		try {
			return new SimpleDateFormat(DATE_TIME_FORMAT).parse(str).getTime();
		} catch (ParseException | NullPointerException ex) {
			return 0;
		}
	}

	public static String join(String separator, List<String> parts) {
		return String.join(separator, parts);
	}
}
