package com.dianping.networklog.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.dianping.networklog.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sends that upload tasks have started and not finished, kept as one JSON array in
 * preferences: an upload task saves its request before it posts and removes it once the server
 * took it; InitTask loads what is left and LogCenter queues it again.
 */
@Deprecated
class SavedSnapshot {

    private static final String PREFS = "logan_saved_sends";
    private static final String KEY = "logan_saved_sends";
    private static final Object LOCK = new Object();

    private final List<SavedEntry> entries = new ArrayList<>();

    static SavedSnapshot create() {
        return new SavedSnapshot();
    }

    void load(Context context) {
        synchronized (LOCK) {
            entries.clear();
            entries.addAll(read(context));
        }
    }

    List<SavedEntry> items() {
        return new ArrayList<>(entries);
    }

    void save(LogRequest request) {
        update(request, true);
    }

    void remove(LogRequest request) {
        update(request, false);
    }

    private void update(LogRequest request, boolean add) {
        Context context = Logan.getContext();
        if (context == null || TextUtils.isEmpty(request.file)) {
            return;
        }
        synchronized (LOCK) {
            List<SavedEntry> list = read(context);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (request.file.equals(list.get(i).path)) {
                    list.remove(i);
                }
            }
            if (add) {
                SavedEntry entry = new SavedEntry();
                entry.path = request.file;
                entry.key = request.appKey;
                entry.immediate = request.immediate;
                entry.level = request.level;
                entry.type = request.type;
                entry.compress = request.compress;
                entry.extra = request.extra;
                list.add(entry);
            }
            write(context, list);
        }
    }

    private static List<SavedEntry> read(Context context) {
        List<SavedEntry> list = new ArrayList<>();
        SharedPreferences prefs = PrefsStore.getPrefsNamed(context, PREFS);
        if (prefs == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                SavedEntry entry = new SavedEntry();
                entry.path = jo.optString("path");
                entry.key = jo.optString("key");
                entry.immediate = jo.optBoolean("immediate");
                entry.level = jo.optInt("level");
                entry.type = jo.optInt("type");
                entry.compress = jo.optBoolean("compress");
                entry.extra = jo.optString("extra", null);
                list.add(entry);
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    private static void write(Context context, List<SavedEntry> list) {
        SharedPreferences prefs = PrefsStore.getPrefsNamed(context, PREFS);
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (SavedEntry entry : list) {
                JSONObject jo = new JSONObject();
                jo.put("path", entry.path);
                jo.put("key", entry.key);
                jo.put("immediate", entry.immediate);
                jo.put("level", entry.level);
                jo.put("type", entry.type);
                jo.put("compress", entry.compress);
                jo.put("extra", entry.extra);
                array.put(jo);
            }
        } catch (Exception ignored) {
        }
        prefs.edit().putString(KEY, array.toString()).apply();
    }
}
