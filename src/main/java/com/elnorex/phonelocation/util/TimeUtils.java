/*
 * Formats dates as text with China-locale patterns, either for a day counted from today or for a
 * given epoch millisecond value.
 */
package com.elnorex.phonelocation.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    /**
     * 距今 offsetDays 天的日期，如 "12-18"，用于标签
     */
    public static String getMonthAndDay(int offsetDays) {
        return dayFormat(offsetDays, "MM-dd");
    }

    /**
     * 距今 offsetDays 天的日期，如 "2026-12-18"，用于查询历史轨迹
     */
    public static String getMonthAndDayTimeFormat(int offsetDays) {
        return dayFormat(offsetDays, "yyyy-MM-dd");
    }

    public static String convertTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }

    private static String dayFormat(int offsetDays, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // A negative offset goes back in time, and adding to DAY_OF_MONTH rolls over the month and
        // year. For example, -1 on 1 January gives 12-31 of the previous year.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return convertTime(calendar.getTimeInMillis(), pattern);
    }
}
