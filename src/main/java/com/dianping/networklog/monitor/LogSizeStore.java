/*
 * Persists per-log-type size totals and a file-creation day in a named SharedPreferences file.
 * Each size is stored as one int under a key made of a prefix plus the type number.
 * loadSizesByPrefix rebuilds the map by parsing those suffixes back into integers. Every method
 * tolerates a null prefs and then returns -1 or null, or does nothing.
 */
package com.dianping.networklog.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.util.PrefsStore;

import java.util.HashMap;
import java.util.Map;

@VisibleForTesting
public class LogSizeStore {
    private static final String PREF_NAME = "logan_log_monitor_sp_v1";

    // 文件创建时间
    private static final String KEY_FILE_CREATE_TIME_DAY = "file_create_time_day";

    // 上报用的日志大小
    private static final String KEY_LOG_TYPE_SIZE_PREFIX = "log_type_size_";

    @VisibleForTesting
    public SharedPreferences prefs;

    public LogSizeStore(Context context) {
        prefs = PrefsStore.getPrefsNamed(context, PREF_NAME);
    }

    /**
     * Returns -1 both when prefs is null and when no day was ever stored.
     */
    public long getFileCreateTimeDay() {
        if (prefs == null) {
            return -1;
        }
        return prefs.getLong(KEY_FILE_CREATE_TIME_DAY, -1);
    }

    @VisibleForTesting
    public Map<Integer, Integer> loadSizesByPrefix(final String prefix) {
        if (prefs == null) {
            return null;
        }
        final Map<String, ?> map = prefs.getAll();
        if (map == null) {
            return null;
        }
        final HashMap<Integer, Integer> sizes = new HashMap<>();
        for (final Map.Entry<String, ?> entry : map.entrySet()) {
            final String key = entry.getKey();
            if (key != null && key.startsWith(prefix)) {
                try {
                    final int value = Integer.parseInt(key.substring(prefix.length()));
                    if (entry.getValue() instanceof Integer) {
                        sizes.put(value, (Integer) entry.getValue());
                    }
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
        }

        return sizes;
    }

    public void setFileCreateTimeDay(final long day) {
        if (prefs != null) {
            // apply() writes asynchronously, unlike the commit() used in clearAll.
            prefs.edit().putLong(KEY_FILE_CREATE_TIME_DAY, day).apply();
        }
    }

    @VisibleForTesting
    public void saveSizes(String prefix, Map<Integer, Integer> post) {
        if (post == null) {
            return;
        }
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            for (Map.Entry<Integer, Integer> e : post.entrySet()) {
                // Type 5 under log_type_size_ is stored as log_type_size_5, which is the form
                // loadSizesByPrefix parses.
                editor.putInt(new StringBuilder(prefix).append(e.getKey()).toString(), e.getValue());
            }
            editor.apply();
        }
    }

    public Map<Integer, Integer> loadLogTypeSizes() {
        return loadSizesByPrefix(KEY_LOG_TYPE_SIZE_PREFIX);
    }

    public void saveLogTypeSizes(Map<Integer, Integer> post) {
        saveSizes(KEY_LOG_TYPE_SIZE_PREFIX, post);
    }

    @SuppressLint("ApplySharedPref")
    public void clearAll() {
        if (prefs != null) {
            // commit() writes the cleared file synchronously before this method returns.
            prefs.edit().clear().commit();
        }
    }
}
