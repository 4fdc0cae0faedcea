/*
 * Prunes entries from a per-process preferences store that is opened lazily and cached in a static
 * field shared by both methods. removeOlderThan drops every key whose numeric part is at or before
 * a cutoff. removeByKey drops one key, with .rollover appended when sharding is on.
 */
package com.dianping.networklog.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.util.LogFileUtils;
import com.dianping.networklog.util.PrefsStore;
import com.dianping.networklog.util.ProcessNameHelper;

import java.util.Set;

@Deprecated
class PrefsCleaner {

    @VisibleForTesting
    public static SharedPreferences prefs;

    private static String rolloverKey(String baseKey) {
        if (LoganConfig.isShardEnabled()) {
            return baseKey + ".rollover";
        }
        return baseKey;
    }

    public static void removeOlderThan(Context context, long cutoffDate) {
        if (prefs == null) {
            prefs = PrefsStore.getPrefsLegacy(context, "sp_encrypt", ProcessNameHelper.getProcessSuffix(context));
        }

        if (prefs == null) {
            // Stays null if the store cannot be opened, and each call then does nothing.
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        Set<String> keys = prefs.getAll().keySet();
        for (String key : keys) {
            try {
                // Keys that do not parse as a number after their extension is stripped throw here
                // and are kept.
                if (Long.parseLong(LogFileUtils.stripExtension(key)) <= cutoffDate) {
                    editor.remove(key);
                }
            } catch (Exception ignored) {
            }
        }
        // apply commits all the removals together and writes them to disk asynchronously.
        editor.apply();
    }

    public static void removeByKey(Context context, String key) {
        if (prefs == null) {
            prefs = PrefsStore.getPrefsLegacy(context, "sp_encrypt", ProcessNameHelper.getProcessSuffix(context));
        }

        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(rolloverKey(key));
        editor.apply();
    }
}
