/*
 * Holds shared formatters that are built once when the class loads. Locale.CHINA is fixed so the
 * output does not follow the device locale, and the default time zone applies.
 */
package com.meituan.android.common.locate.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeFormats {
    public static final SimpleDateFormat dateTimeFormat;
    public static final SimpleDateFormat dateFormat;
    public static final SimpleDateFormat monthDayTimeFormat;
    public static final SimpleDateFormat minuteSecondFormat;
    public static final SimpleDateFormat timeMillisFormat;

    static {
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        timeMillisFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.CHINA);
        // Ten digits with no separators, for month, day, hour, minute and second;
        // minuteSecondFormat below gives four digits.
        monthDayTimeFormat = new SimpleDateFormat("MMddHHmmss", Locale.CHINA);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        minuteSecondFormat = new SimpleDateFormat("mmss", Locale.CHINA);
    }
}
