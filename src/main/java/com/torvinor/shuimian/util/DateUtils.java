/*
 * Static helpers that parse and format dates, turn second counts into clock strings, find week and
 * month boundaries and build relative time labels. The timestamp formatters accept either seconds
 * or milliseconds and tell them apart by digit count. formatRelativeTime reuses format for its
 * date labels. The shared SimpleDateFormat fields use the default locale and time zone.
 */
package com.torvinor.shuimian.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间日期转换工具
 */
public class DateUtils {
    private final static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
    private final static SimpleDateFormat DOT_DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd");

    //按指定格式解析日期，格式为空时使用 yyyy-MM-dd HH:mm:ss
    public static Date parse(String dateString, String dateFormat) {
        Date date = null;
        // Null or empty input returns null without parsing; any exception, including an invalid
        // pattern, is printed and also gives null.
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
        // A value of at most ten digits is taken as seconds and scaled to milliseconds, so
        // 1600000000 and 1600000000000 format to the same instant.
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
    public static String format(long timeMillis, String format) {
        if (String.valueOf(timeMillis).length() <= 10) {
            return new SimpleDateFormat(format).format(timeMillis * 1000);
        }
        return new SimpleDateFormat(format).format(timeMillis);
    }

    //自己传入的格式转对应的日期
    public static Date parseWithPattern(String date, String pattern) {
        // Only ParseException is caught below; an invalid pattern throws from this constructor
        // instead of giving null.
        DateFormat format = new SimpleDateFormat(pattern);
        Date parsed = null;
        try {
            parsed = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    //中文地区日历，周一为一周的第一天
    public static Calendar getChineseCalendar() {
        Calendar cal = GregorianCalendar.getInstance(Locale.CHINESE);
        // Monday as first day affects week-based fields such as WEEK_OF_YEAR; getWeekStart sets
        // the same rule on its own calendar.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        return cal;
    }

    //获取月份起始时间
    public static Date getMonthStart() {
        Calendar cal = getChineseCalendar();
        // Moves to 00:00:00.000 on the 1st of the current month in the default zone.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    //按 yyyy-MM-dd 解析日期
    public static Date parseDate(String d) throws ParseException {
        // Unlike parse, a bad input throws ParseException instead of returning null.
        return DATE_FORMAT.parse(d);
    }

    // 获取一周日期的方法：周日到周六

    /*
    * 取上一周的周日
    * */
    public static Date getLastWeekStart(Date date){
        Calendar calendar = Calendar.getInstance();
        // Steps back seven days from the Sunday found by getWeekStart and keeps its time of day.
        calendar.setTime(getWeekStart(date));
        calendar.add(Calendar.DATE, -7);
        return calendar.getTime();
    }


    /*
    * 取一周的周日
    * */
    public static Date getWeekStart(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if(calendar.get(Calendar.DAY_OF_WEEK) == 0) {
            calendar.add(Calendar.DATE,1);
        }

        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        int d = 0;
        d = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday (1) to Saturday (7) and the first day is Monday (2), so
        // this adds 1 - d days and lands on the Sunday on or before date. Wednesday (4) moves back
        // 3 days, Sunday moves 0 and Saturday moves back 6. The time of day is kept.
        calendar.add(Calendar.DATE, -(d - calendar.getFirstDayOfWeek()) - 1);
        return calendar.getTime();
    }

    /*
    * 取下一周的周日
    * */
    public static Date getNextWeekStart(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getWeekStart(date));
        calendar.add(Calendar.DATE, 7);
        return calendar.getTime();
    }

    /*
    *
    * 获取传入月份的下一个月（Calendar 的月份从 0 开始）
    *   examples: 2021-10  -> 2021-11
    *
    * */
    public static String getNextMonth(String time) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        // Expects at least "yyyy-MM" with the month at positions 5 and 6; a shorter string throws
        // StringIndexOutOfBoundsException.
        String year = time.substring(0,4);
        String month = time.substring(5,7);
        int y = Integer.parseInt(year);
        int m = 0;
        if("0".equals(month.substring(0,1))) {
            //如果是01，02这种就是截取掉前面的0
            m = Integer.parseInt(month.substring(1,2));
        }else{
            m = Integer.parseInt(month.substring(0,2));
        }

        // Calendar months start at 0, so the 1-based month m already names the next month:
        // "2021-10" sets November. Month 12 rolls over leniently, so "2021-12" gives "2022-01".
        // Day 5 exists in every month, so the day never spills into another month.
        calendar.set(y, m, 5);

        return sdf.format(calendar.getTime());
    }

    /*
     *
     * 获取传入月份的上一个月（Calendar 的月份从 0 开始）
     *   examples: 2021-10  -> 2021-09
     *
     * */
    public static String getPreviousMonth(String time) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String year = time.substring(0,4);
        String month = time.substring(5,7);
        int y = Integer.parseInt(year);
        int m = 0;
        if("0".equals(month.substring(0,1))) {
            //如果是01，02这种就是截取掉前面的0
            m = Integer.parseInt(month.substring(1,2));
        }else{
            m = Integer.parseInt(month.substring(0,2));
        }

        // m - 2 converts to 0-based and goes back one month: "2021-10" sets September, and
        // "2021-01" gives -1, which rolls back to "2020-12".
        calendar.set(y, m-2, 5);

        return sdf.format(calendar.getTime());
    }

    // 秒数格式化为 HH:mm:ss
    public static String formatHms(long time){
        StringBuffer sb = new StringBuffer();

        // For 3725 seconds, hour is 1, the remaining 125 give minute 2 and second 5, and the
        // result is "01:02:05". Hours above 99 print with more digits.
        long hour = time/3600;
        if(hour <= 9){
            sb.append("0");
        }
        sb.append(hour);

        sb.append(":");

        time = time-(hour*3600);
        long minute = time/60;
        if(minute <= 9){
            sb.append("0");
        }
        sb.append(minute);

        sb.append(":");

        time = time%60;
        long second = time;
        if(second <= 9){
            sb.append("0");
        }
        sb.append(second);

        return sb.toString();
    }

    // 秒数格式化为 mm:ss
    public static String formatMs(int time){
        StringBuffer sb = new StringBuffer();

        // Minutes are not capped at 59, so 3725 seconds gives "62:05".
        long minute = time/60;
        if(minute <= 9){
            sb.append("0");
        }
        sb.append(minute);

        sb.append(":");

        time = time%60;
        long second = time;
        if(second <= 9){
            sb.append("0");
        }
        sb.append(second);

        return sb.toString();
    }

    /**
     * 按与当前时间的差值格式化为“刚刚”、时分、月日或年月日
     */
    public static String formatRelativeTime(long timestamp, long systemTime) {
        // Both arguments are in seconds. A timestamp at or after systemTime, including a future
        // one, reads as "刚刚".
        if(timestamp >= systemTime) {
            return "刚刚";
        }
        String result;
        // Seconds since local midnight.
        int second = (int)((systemTime + TimeZone.getDefault().getRawOffset() / 1000L) % 86400L);

        // clockHour and clockMinute are the hour and minute parts of second; a gap at least that
        // long is shown as a date below.
        int clockHour = second / 3600;
        int clockMinute = second / 60 - 60 * clockHour;
        long hours = (systemTime - timestamp) / 3600L;
        int day = (int)((systemTime - timestamp) / 86400L);
        int hour = (int)(hours - (long)(day * 24));
        // min is the minutes left over after whole hours, so a gap of 8000 seconds gives day 0,
        // hour 2 and min 13.
        int min = (int)((systemTime - timestamp) / 60L - (long)((24 * day + hour) * 60));
        if(day > 365) {
            result = format(timestamp, "yyyy年MM月dd日");
        } else {
            // A gap that reaches back to or past local midnight shows month and day. At local
            // 10:30, a gap of 11 hours gives "MM月dd日", a gap of 2 hours 10 minutes gives "HH:mm",
            // 7 minutes gives "HH:mm" and 3 minutes gives "刚刚".
            if(day > 0 || hour > clockHour || hour == clockHour && min >= clockMinute) {
                result = format(timestamp, "MM月dd日");
            } else if(hour > 0) {
                result = format(timestamp, "HH:mm");
            } else if(min > 5) {
                result = format(timestamp, "HH:mm");
            } else {
                result = "刚刚";
            }
        }

        return result;
    }
}
