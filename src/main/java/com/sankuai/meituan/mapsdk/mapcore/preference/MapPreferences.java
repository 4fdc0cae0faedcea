/*
 * Wraps the SharedPreferences supplied by MapConfigManager in one lazily created shared instance
 * and exposes typed getters and setters for map SDK settings under fixed key names. Getters return
 * 0 or an empty string when a key is absent, and every setter writes through apply.
 */
package com.sankuai.meituan.mapsdk.mapcore.preference;

import android.content.SharedPreferences;

import com.sankuai.meituan.mapsdk.mapcore.MapConfigManager;

public final class MapPreferences {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile MapPreferences INSTANCE;

    public final SharedPreferences prefs;

    public MapPreferences() {
        // The storage is fetched once here and reused for every read and write of this instance.
        prefs = MapConfigManager.getStorage();
    }

    public static MapPreferences getInstance() {
        if (INSTANCE == null) {
            synchronized (MapPreferences.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new MapPreferences();
                }
            }
        }
        return INSTANCE;
    }

    public final int getCleanConfigVersion() {
        // This key string must match the one used in setCleanConfigVersion, and the same pairing
        // holds for the other getter and setter keys.
        return prefs.getInt("horn_clean_map_cache_config_version", 0);
    }

    public final int getUploadConfigVersion() {
        return prefs.getInt("horn_upload_map_cache_config_version", 0);
    }

    public final String getMapKey() {
        return prefs.getString("map_key", "");
    }

    public final String getString(String key) {
        return prefs.getString(key, "");
    }

    public final String getNetworkBytesStats() {
        return prefs.getString("network_bytes_stats", "");
    }

    public final void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk asynchronously, so a later
        // read sees the value, but a crash right afterwards may lose it.
        prefs.edit().putString(key, value).apply();
    }

    public final void setCleanConfigVersion(int version) {
        prefs.edit().putInt("horn_clean_map_cache_config_version", version).apply();
    }

    public final void setUploadConfigVersion(int version) {
        prefs.edit().putInt("horn_upload_map_cache_config_version", version).apply();
    }

    public final void setIdentityDeviceKey(String key) {
        prefs.edit().putString("identity_device_key", key).apply();
    }

    public final void setIdentityUserKey(String key) {
        prefs.edit().putString("identity_user_key", key).apply();
    }

    public final void setMapKey(String key) {
        prefs.edit().putString("map_key", key).apply();
    }

    public final void setMapType(int type) {
        prefs.edit().putInt("map_type", type).apply();
    }

    public final void setNetworkBytesStats(String value) {
        prefs.edit().putString("network_bytes_stats", value).apply();
    }

    public final void setPlatform(int platform) {
        prefs.edit().putInt("platform", platform).apply();
    }

    public final void setSig(String sig) {
        prefs.edit().putString("sig", sig).apply();
    }
}
