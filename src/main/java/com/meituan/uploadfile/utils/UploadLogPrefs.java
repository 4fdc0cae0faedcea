/*
 * Stores the upload time window and an upload-log config map in ConfigCenter's shared preferences,
 * and offers parsing and range helpers for timestamps. queueFile reads the window through
 * getLogStartTime and getLogEndTime and tests values with isInRange. Each method that touches
 * preferences does nothing, or returns 0 or null, when the preferences object is null.
 */
package com.meituan.uploadfile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.pos.ConfigCenter;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.uploadfile.model.UploadTimeWindow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class UploadLogPrefs {
    public static void saveUploadLogTime(Context context, long startTime, long endTime) {
        SharedPreferences preference = ConfigCenter.getSharePreference(context);
        if (preference == null) {
            return;
        }
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong("upload_log_start_time", startTime);
        editor.putLong("upload_log_end_time", endTime);
        editor.apply();
    }

    /**
     * Parses a yyyyMMddHHmmss string in the default time zone into epoch milliseconds; unparsable
     * input yields 0.
     */
    public static long parseTimestamp(String timestamp) {
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date;
        try {
            date = format.parse(timestamp);
            if (date != null) {
                return date.getTime();
            }
        } catch (ParseException e) {
        }
        return 0;
    }

    public static long parseDate(String timestamp) {
        // Only the first eight characters are used. A shorter string makes substring throw, and
        // that exception is not caught here.
        String dateStr = timestamp.substring(0, 8);
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date;
        try {
            date = format.parse(dateStr);
            if (date != null) {
                return date.getTime();
            }
        } catch (ParseException e) {
        }
        return 0;
    }

    public static long getLogEndTime(Context context) {
        SharedPreferences preference = ConfigCenter.getSharePreference(context);
        if (preference == null) {
            return 0;
        }
        // With no saved values, both getters return 0. queueFile then sees a window from 0 to 0,
        // so only a value of exactly 0 passes isInRange.
        return preference.getLong("upload_log_end_time", 0);
    }

    public static long getLogStartTime(Context context) {
        SharedPreferences preference = ConfigCenter.getSharePreference(context);
        if (preference == null) {
            return 0;
        }
        return preference.getLong("upload_log_start_time", 0);
    }

    public static void saveUploadLogConfig(HashMap map, Context context) {
        SharedPreferences preference = ConfigCenter.getSharePreference(context);
        if (preference == null) {
            return;
        }
        SharedPreferences.Editor editor = preference.edit();
        try {
            // If serialization throws, apply still runs with no staged change, so the previously
            // saved config stays.
            editor.putString("upload_log_config", AppProxy.toJson(map));
        } catch (Exception e) {

        }
        editor.apply();

    }

    public static HashMap getUploadLogConfig(Context context) {
        SharedPreferences preference = ConfigCenter.getSharePreference(context);
        if (preference == null) {
            return null;
        }
        String json = preference.getString("upload_log_config", "");
        // Empty or missing JSON returns null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return AppProxy.fromJsonToMap(json, UploadTimeWindow.class);
    }

    /**
     *
     * @param value          需要比较的值
     * @param start          开始时间，可能是秒或者毫秒
     * @param end            结束时间，可能是秒或者毫秒
     */
    public static boolean isInRange(long value, long start, long end) {
        // A bound with exactly ten digits is treated as seconds and scaled to milliseconds; any
        // other length is used as it is. For example, start 1000000000 becomes 1000000000000,
        // while a 13-digit bound is unchanged. Both ends are inclusive.
        if (String.valueOf(start).length() == 10) {
            start = start * 1000;
        }
        if (String.valueOf(end).length() == 10) {
            end = end * 1000;
        }
        return value >= start && value <= end;
    }

}
