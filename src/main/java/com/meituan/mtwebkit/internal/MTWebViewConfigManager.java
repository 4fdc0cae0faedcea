package com.meituan.mtwebkit.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The kernel updater's stored modes: low-frequency mode and storage-check mode, each with the
 * package folders it keeps, and whether storage cleaning is on.
 */
public final class MTWebViewConfigManager {

    private static final String PREFS = "mtwebview_config";

    private MTWebViewConfigManager() {
    }

    private static SharedPreferences prefs() {
        return MTWebViewAppUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLowFreqMode() {
        return prefs().getBoolean("low_freq_mode", false);
    }

    public static void setLowFreqMode(boolean enabled) {
        prefs().edit().putBoolean("low_freq_mode", enabled).apply();
    }

    public static boolean isStorageCheckMode() {
        return prefs().getBoolean("storage_check_mode", false);
    }

    public static void setStorageCheckMode(boolean enabled) {
        prefs().edit().putBoolean("storage_check_mode", enabled).apply();
    }

    public static boolean isStorageCleanEnabled() {
        return prefs().getBoolean("storage_clean_enabled", false);
    }

    /**
     * A copy: changes count once handed to setLowFreqModeDirNames.
     */
    public static Set<String> getLowFreqModeDirNames() {
        return new HashSet<>(prefs().getStringSet("low_freq_mode_dirs", new HashSet<String>()));
    }

    public static void setLowFreqModeDirNames(Set<String> names) {
        prefs().edit().putStringSet("low_freq_mode_dirs", names).apply();
    }

    public static Set<String> getStorageCheckModeDirNames() {
        return new HashSet<>(prefs().getStringSet("storage_check_mode_dirs", new HashSet<String>()));
    }

    public static void setStorageCheckModeDirNames(Set<String> names) {
        prefs().edit().putStringSet("storage_check_mode_dirs", names).apply();
    }
}
