package com.torvinor.shuimian.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 时间日期转换工具
 */
public class DateUtils {
    /**
     * These shared SimpleDateFormat instances hold mutable state, so calls that use them must not
     * overlap across threads. All of them use the default locale and time zone.
     */
    private final static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
    private final static SimpleDateFormat DOT_DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd");

    //按指定格式解析日期，格式为空时使用 yyyy-MM-dd HH:mm:ss
    public static Date parse2(String dateString, String dateFormat) {
        // Returns null for null or empty input and when parsing fails. The exception is only
        // printed.
        Date date = null;
        if (dateString != null && dateString.length() != 0) {
            if (dateFormat == null || dateFormat.length() == 0) {
                dateFormat = "yyyy-MM-dd HH:mm:ss";
            }
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                date = sdf.parse(dateString);
            } catch (Exception pe) {
                pe.printStackTrace();
            }
        }
        return date;
    }

    public static String formatDateTime(long timeMillis) {
        // Values of at most 10 digits are taken as seconds. For example, 1700000000 becomes
        // 1700000000000 ms, while a 13-digit value is used as milliseconds. The same rule applies
        // in the formatters below.
        if (String.valueOf(timeMillis).length() <= 10) {    // seconds
            return DATE_TIME_FORMAT.format(timeMillis * 1000);
        }
        return DATE_TIME_FORMAT.format(timeMillis);
    }

    public static String formatTime(long timeMillis) {
        if (String.valueOf(timeMillis).length() <= 10) {
            return new SimpleDateFormat("HH:mm").format(timeMillis * 1000);
        }
        return new SimpleDateFormat("HH:mm").format(timeMillis);
    }

    public static String formatDate(long timeMillis) {
        if (String.valueOf(timeMillis).length() <= 10) {
            return DATE_FORMAT.format(timeMillis * 1000);
        }
        return DATE_FORMAT.format(timeMillis);
    }

    //根据时间戳返回指定格式的时间
    public static String format2(long timeMillis, String format) {
        if (String.valueOf(timeMillis).length() <= 10) {
            return new SimpleDateFormat(format).format(timeMillis * 1000);
        }
        return new SimpleDateFormat(format).format(timeMillis);
    }

    //自己传入的格式转对应的日期
    public static Date parseWithPattern(String date, String pattern) {
        // Returns null when parsing fails.
        DateFormat format = new SimpleDateFormat(pattern);
        Date date2 = null;
        try {
            date2 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date2;
    }

    //中文地区日历，周一为一周的第一天
    public static Calendar getChineseCalendar() {
        // Monday is set as the first day of the week, whatever the locale's own default.
        Calendar cal = GregorianCalendar.getInstance(Locale.CHINESE);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        return cal;
    }

    //获取月份起始时间
    public static Date getMonthStart() {
        // Start of the current month at 00:00:00.000 in the default time zone.
        Calendar cal = getChineseCalendar();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    //按 yyyy-MM-dd 解析日期
    public static Date parseDate(String d) throws ParseException {
        // Unlike parse2, a bad input throws ParseException instead of returning null.
        return DATE_FORMAT.parse(d);
    }
}
