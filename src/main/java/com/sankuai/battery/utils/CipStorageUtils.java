package com.sankuai.battery.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.sankuai.battery.processkeepalive.KeepAliveInfo;
import com.sankuai.battery.processstartup.StartupInfo;
import com.sankuai.common.utils.ProcessUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The battery monitor's small persistent store (one SharedPreferences file shared by the app's
 * processes' readers): counters, timestamps and switches by key, and the start-up and keep-alive
 * records of each process as JSON lists.
 */
public final class CipStorageUtils {
    static final String FILE = "battery_monitor";
    static final String KEY_THERMAL_FLAG = "is_fg_thermal";

    private CipStorageUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        setLong(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Whether the app is hot in the foreground (PowerLevelStatisticsManager reads it as "is_fg_thermal"). */
    public static void setThermalFlag(Context context, boolean thermal) {
        prefs(context).edit().putBoolean(KEY_THERMAL_FLAG, thermal).apply();
    }

    /** A copy of the stored set (an empty one when none). */
    public static Set<String> getStringSet(Context context, String key) {
        return new HashSet<>(prefs(context).getStringSet(key, new HashSet<>()));
    }

    /**
     * Adds a start of this process to today's record and the process to "process_name_set", the
     * processes StartupRecorder reports.
     */
    public static synchronized void saveStartItem(Context context, StartupInfo.StartItem item) {
        String processName = ProcessUtils.getCurrentProcessName();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<StartupInfo> list = getStartupInfoList(context, processName);
        StartupInfo todayInfo = null;
        for (StartupInfo info : list) {
            if (today.equals(info.date)) {
                todayInfo = info;
            }
        }
        if (todayInfo == null) {
            todayInfo = new StartupInfo(processName, today);
            list.add(todayInfo);
        }
        todayInfo.addInfo(item);
        Set<String> processes = getStringSet(context, "process_name_set");
        processes.add(processName);
        prefs(context).edit().putStringSet("process_name_set", processes)
                .putString("startup_info_" + processName, BatteryUtils.gson.toJson(list)).apply();
    }

    public static List<StartupInfo> getStartupInfoList(Context context, String processName) {
        return readList(context, "startup_info_" + processName, new TypeToken<List<StartupInfo>>() { }.getType());
    }

    public static void saveStartupInfoList(Context context, List<StartupInfo> list, String processName) {
        putString(context, "startup_info_" + processName, BatteryUtils.gson.toJson(list));
    }

    public static List<KeepAliveInfo> getKeepAliveInfoList(Context context, String processName) {
        return readList(context, "keep_alive_info_" + processName, new TypeToken<List<KeepAliveInfo>>() { }.getType());
    }

    public static void saveKeepAliveInfoList(Context context, List<KeepAliveInfo> list, String processName) {
        putString(context, "keep_alive_info_" + processName, BatteryUtils.gson.toJson(list));
    }

    /**
     * Adds a keep-alive cause to this process's record of its current cold start (a new record when there is none)
     * and the process to "process_name_set_keep_alive", the processes KeepAliveCleanupTask goes through.
     */
    public static synchronized void saveAliveReason(Context context, KeepAliveInfo.AliveReason reason) {
        String processName = ProcessUtils.getCurrentProcessName();
        long coldStartTime = getLong(context, "current_cold_start_time_" + processName, -1);
        List<KeepAliveInfo> list = getKeepAliveInfoList(context, processName);
        KeepAliveInfo current = null;
        for (KeepAliveInfo info : list) {
            if (info.currentColdStartTime == coldStartTime) {
                current = info;
            }
        }
        if (current == null) {
            current = new KeepAliveInfo(processName, coldStartTime, reason.ts);
            list.add(current);
        }
        current.addInfo(reason);
        Set<String> processes = getStringSet(context, "process_name_set_keep_alive");
        processes.add(processName);
        prefs(context).edit().putStringSet("process_name_set_keep_alive", processes)
                .putString("keep_alive_info_" + processName, BatteryUtils.gson.toJson(list)).apply();
    }

    /** The share (0..1) of keep-alive reports whose top stack is reported too; all of them unless set. */
    public static double getSampleRate(Context context) {
        return prefs(context).getFloat("keep_alive_sample_rate", 1f);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /** A mutable list, empty when nothing (or nothing readable) is stored. */
    private static <T> List<T> readList(Context context, String key, Type type) {
        String json = getString(context, key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<T> list = BatteryUtils.gson.fromJson(json, type);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
