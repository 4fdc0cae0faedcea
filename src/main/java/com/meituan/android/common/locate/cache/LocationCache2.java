/*
 * Keeps the process-wide latest MtLocation in memory, along with the remote switches that control
 * location caching. A lazily created singleton loads those switches from the "privacy_horn_config"
 * preferences when it is constructed. It registers itself with LocationPrefs, so onConfigUpdated
 * loads them again on each config update. lastLocation is filled either by loadLocation, which
 * asks LocationCacheUtils for the best stored fix and keeps it only if it is newer, or by
 * setLastLocation with a fresh fix. Readers use getLastLocation, or getLocationWithAutoUpdate,
 * which may also trigger an update for the caller's key.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.reporter.LocationPrefs;
import com.meituan.android.common.locate.util.LocateSharedPreferences;
import com.sankuai.meituan.location.core.InnerMTLocationManager;

import org.json.JSONObject;

public class LocationCache2 implements LocationPrefs.ConfigListener {
    private final String logTag = "LocationCacheImpl ";

    // 兼容降级
    private boolean enableLocateCache = true;
    private boolean enableLocateCacheLogan = false;

    // 只加载一次sp
    private boolean onlyLoadSpOnce = true;

    // 优化babel上报
    private boolean enableOptBabelReport = true;
    /**
     * Exposed through getMaxDistanceThreshold. It starts at 100 and is replaced by
     * "max_distance_threshold" from the "locate_cache_opt" JSON when that JSON is present.
     */
    private double maxDistanceThreshold = 100D;

    /**
     * Volatile, so threads that read without a lock see the newest reference. Writers synchronize
     * on this so that the compare-and-replace in loadLocation cannot interleave with a store.
     */
    private volatile MtLocation lastLocation;

    // 返回上次更新的MtLocation 并触发PreLoc更新
    public MtLocation getLocationWithAutoUpdate(String bizKey) {
        // The trigger only runs when shouldAutoUpdate approves. The value returned is the current
        // cache, not a result of that trigger.
        if (shouldAutoUpdate(bizKey)) {
            InnerMTLocationManager.triggerAutoUpdate(bizKey);
        }
        return getLastLocation();
    }

    // 返回上次更新的MtLocation 带时间戳
    public MtLocation getLastLocation() {
        return lastLocation;
    }

    private static volatile LocationCache2 sInstance;

    /**
     * Double-checked locking; sInstance is volatile so other threads never see a partly built
     * instance.
     */
    public static LocationCache2 getInstance() {
        if (sInstance == null) {
            synchronized (LocationCache2.class) {
                if (sInstance == null)
                    sInstance = new LocationCache2();
            }
        }
        return sInstance;
    }

    // 从sp加载后返回最新的mtLocation
    public MtLocation refreshAndGetLocation(Context context) {
        // Reads both preference stores on the calling thread, because loadBestLocation is a
        // worker-thread call.
        loadLocation(context);
        return getLastLocation();
    }

    /**
     * Returns false when openLastAutoLoc is off or bizKey is empty, and true when the blocklist is
     * empty. Otherwise bizKey must not appear as a whole comma-bounded token. Example: autoLocBTK
     * "a,b" becomes ",a,b,", so "a" matches ",a," and is blocked, while "ab" passes.
     */
    private boolean shouldAutoUpdate(String bizKey) {
        if (openLastAutoLoc) {
            if (TextUtils.isEmpty(bizKey)) {
                return false;
            }
            if (TextUtils.isEmpty(autoLocBlackTokens)) {
                return true;
            }
            return !autoLocBlackTokens.contains("," + bizKey + ",");
        }
        return false;
    }

    // 手动load时更新
    public void loadLocation(Context context) {
        // Read outside the lock because it may touch disk; only the comparison and store are
        // synchronized.
        MtLocation loadLoc = LocationCacheUtils.loadBestLocation(context);
        synchronized (this) {
            // Only a strictly later timestamp replaces the cache, so a null, older or equal loaded
            // location leaves lastLocation unchanged.
            if (LocationCacheUtils.isNewerLocation(loadLoc, lastLocation)) {
                lastLocation = loadLoc;
            }
        }
    }

    public void setLastLocation(MtLocation lastLocation) {
        // Only locations whose scene is 0 are kept; any other scene is dropped without notice.
        if (lastLocation.getLocationScene() != 0) {
            return;
        }
        synchronized (this) {
            this.lastLocation = lastLocation;
        }
    }

    private LocationCache2() {
        // Makes LocationCacheUtils read both preference stores on the next loadBestLocation, even
        // if an earlier pass had cleared the flag.
        LocationCacheUtils.setFirstLoad(true);
        loadPrivacyConfig();
        // After this registration, onConfigUpdated reloads every switch read by loadPrivacyConfig.
        LocationPrefs.addConfigListener(this);
    }

    // 加载隐私合规适配的远程配置
    private void loadPrivacyConfig() {
        // If the preferences are unavailable, every switch keeps its current value, which on first
        // run is its field default.
        SharedPreferences sp = LocateSharedPreferences.getPrefs("privacy_horn_config");
        if (sp == null) {
            return;
        }
        enableLocateCache = sp.getBoolean("enable_locate_cache", true);
        enableLocateCacheLogan = sp.getBoolean("enable_locate_cache_logan", false);
        onlyLoadSpOnce = sp.getBoolean("only_load_sp_once", true);
        // Wrapping the list in commas lets shouldAutoUpdate match whole tokens, including the
        // first and last ones.
        autoLocBlackTokens = "," + sp.getString("autoLocBTK", "") + ",";
        openLastAutoLoc = sp.getBoolean("openLastAutoLoc", false);
        permissionCheck = sp.getBoolean("permissionCheck", true);
        String json = sp.getString("locate_cache_opt", "");
        // A missing JSON string leaves enableOptBabelReport and maxDistanceThreshold at their
        // previous values rather than resetting them.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            enableOptBabelReport = jsonObject.optBoolean("enable_opt_babel_report", true);
            maxDistanceThreshold = jsonObject.optDouble("max_distance_threshold", 100D);
        } catch (Exception e) {
            // 解析失败时保留当前配置
        }
    }

    /**
     * Clears only this in-memory copy; the stored preferences and LocationCacheUtils'
     * cachedLocation are untouched.
     */
    public void clearLastLocation() {
        lastLocation = null;
    }

    public boolean isEnableLocateCache() {
        return enableLocateCache;
    }

    public boolean isOnlyLoadSpOnce() {
        return onlyLoadSpOnce;
    }

    public boolean isEnableOptBabelReport() {
        return enableOptBabelReport;
    }

    public double getMaxDistanceThreshold() {
        return maxDistanceThreshold;
    }

    @Override
    public void onConfigUpdated() {
        // 配置更新时重新加载
        loadPrivacyConfig();
    }

    /**
     * Field initializers run before the constructor body, so declaring these after the constructor
     * does not undo what loadPrivacyConfig set.
     */
    private String autoLocBlackTokens = "";
    // 默认关闭
    private boolean openLastAutoLoc = false;
    private boolean permissionCheck = true;

    public boolean isPermissionCheck() {
        return permissionCheck;
    }
}
