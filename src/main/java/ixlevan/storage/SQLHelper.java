package ixlevan.storage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLHelper {

    /**
     * One shared Date is reused by formatDate rather than allocating one per call.
     */
    private static final Date DATE_OBJECT = new Date();
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-d HH:mm:ss");

    /**
     * Matches a single quote, a double quote or a backslash.
     */
    private static final Pattern ESCAPE_PATTERN = Pattern.compile("['\"\\\\]");
    private static final Matcher ESCAPE_MATCHER = ESCAPE_PATTERN.matcher("");

    /**
     * Escapes quotes and backslashes in SQL data.
     * 
     * @param value - SQL-intended data.
     * 
     * @return escaped data, or an empty string for null or empty input.
     */
    public static synchronized String escape(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }

        // $0 is the whole match, so each matched character gets a backslash before it: it's
        // becomes it\'s.
        return ESCAPE_MATCHER.reset(value).replaceAll("\\\\$0");
    }

    /**
     * Formats a date to the format supported by SQL.
     * 
     * @param millis - time in ms since the epoch.
     * 
     * @return formatted date/time.
     */
    public static synchronized String formatDate(long millis) {
        DATE_OBJECT.setTime(millis);
        return DATE_FORMATTER.format(DATE_OBJECT);
    }

    /**
     * Gets current date-time (now).
     * 
     * @return current date/time.
     */
    public static String getDateTime() {
        return formatDate(System.currentTimeMillis());
    }
}
