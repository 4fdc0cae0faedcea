package com.meituan.metrics.traffic;

import android.content.Context;

import com.meituan.android.cipstorage.CipStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Clears the traffic traces' stored values: a day's keys in a channel, or whole channels by name prefix.
 */
public final class TrafficCipUtilInstance {
    private static final TrafficCipUtilInstance INSTANCE = new TrafficCipUtilInstance();

    public static TrafficCipUtilInstance getInstance() {
        return INSTANCE;
    }

    /** Removes each key of the channel that names the date. */
    public void removeKVByChannelDate(CipStorage storage, String date) {
        List<String> keys = new ArrayList<>();
        for (String key : storage.getAll().keySet()) {
            if (key.contains(date)) {
                keys.add(key);
            }
        }
        android.content.SharedPreferences.Editor editor = storage.prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /** Empties every channel whose name starts with the prefix. */
    public void removeAllChannelByPrefix(Context context, String prefix) {
        File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith("cips_" + prefix) && name.endsWith(".xml")) {
                context.deleteSharedPreferences(name.substring(0, name.length() - 4));
            }
        }
        synchronized (CipStorage.INSTANCES) {
            for (CipStorage storage : CipStorage.INSTANCES.values()) {
                if (storage.channel.startsWith(prefix)) {
                    storage.prefs.edit().clear().apply();
                }
            }
        }
    }
}
