package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.AppContextHolder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The locate SDK's config store: the remote configs are kept in one preference file, and
 * listeners are told when a value in it changes.
 */
public final class LocationPrefs {

    public interface ConfigListener {
        void onConfigUpdated();
    }

    public static final String NAME = "map_locate_config";
    public static final CopyOnWriteArrayList<ConfigListener> LISTENERS = new CopyOnWriteArrayList<>();
    public static volatile SharedPreferences prefs;
    public static final SharedPreferences.OnSharedPreferenceChangeListener CHANGE_LISTENER =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    for (ConfigListener listener : LISTENERS) {
                        listener.onConfigUpdated();
                    }
                }
            };

    private LocationPrefs() {
    }

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null && context != null) {
            synchronized (LocationPrefs.class) {
                if (prefs == null) {
                    SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
                    sp.registerOnSharedPreferenceChangeListener(CHANGE_LISTENER);
                    prefs = sp;
                }
            }
        }
        return prefs;
    }

    public static SharedPreferences getPrefs() {
        return getPrefs(AppContextHolder.getContext());
    }

    public static SharedPreferences getPreferences(Context context) {
        return getPrefs(context);
    }

    public static SharedPreferences getPreferences() {
        return getPrefs();
    }

    public static SharedPreferences getSharedPreferences() {
        return getPrefs();
    }

    public static void addConfigListener(ConfigListener listener) {
        LISTENERS.addIfAbsent(listener);
        getPrefs();
    }
}
