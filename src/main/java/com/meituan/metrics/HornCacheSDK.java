/*
 * Tracks which Horn key versions were in effect when storages were opened, and reports their later
 * use. putHornInfo fills a shared key-to-version map. cipStorageCenter and getSharedPreferences
 * open a storage and stamp the current version into it under PREFIX plus the key. useWithChannel
 * and useWithSharedPreference read that stamp back and report each key-version pair once, through
 * the Reporter on a shared executor. Stamping and reporting happen only after init has run and set
 * enable to true.
 */
package com.meituan.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.RandomAndTextSteps;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.metricx.utils.XLog;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class HornCacheSDK {
    private static final String TAG = "HornCacheSDK";
    /**
     * Cap on hornMap entries while enabled; 100 is used otherwise.
     */
    private static final int MAX_LIMIT = 2048;
    private static final HornCacheSDK instance = new HornCacheSDK();
    private static final String PREFIX = "metrics_horn_cache_protocol_";
    private boolean enable = false;
    private boolean isInit = false;
    private static Reporter reporter;
    /**
     * Holds hornKey+version strings already reported, guarded by its own monitor.
     */
    private final HashSet<String> reportedHornKeys = new HashSet<>();
    /**
     * Every access in this class goes through mapLock.
     */
    protected static final HashMap<String, String> hornMap = new HashMap<>();
    private static final Object mapLock = new Object();

    private HornCacheSDK() {
    }

    private String getHornVersion(String hornKey) {
        synchronized (mapLock) {
            return hornMap.get(hornKey);
        }
    }

    private boolean markReported(String key) {
        synchronized (reportedHornKeys) {
            return reportedHornKeys.add(key);
        }
    }

    public static HornCacheSDK getInstance() {
        return instance;
    }


    /**
     * Reads reporter under the HornCacheSDK class lock, the same lock setReporter takes; when no
     * reporter is set, the report is dropped without error.
     */
    private void report(final String hornKey, final String hornVersion) {
        Jarvis.sharedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (HornCacheSDK.class) {
                    if (reporter != null) {
                        HashMap<String, String> info = new HashMap<>();
                        info.put("hornKey", hornKey);
                        info.put("version", hornVersion);
                        reporter.report(info);
                    }
                }
            }
        });

    }

    public static synchronized void setReporter(Reporter r) {
        reporter = r;
    }

    public CipStorage cipStorageCenter(Context context, String mmkvName, int mode, String hornKey) {
        CipStorage cipStorage = CipStorage.getInstance(context, mode, mmkvName);
        // Stamps only when initialized and enabled, and only for keys putHornInfo has stored,
        // since unknown keys give a null version.
        if (enable && isInit) {
            String version = getHornVersion(hornKey);
            if (version != null) {
                cipStorage.setString(PREFIX + hornKey, version);
                XLog.d(TAG, "cipStorageCenter:", hornKey, version);
            }
        }
        return cipStorage;
    }

    public boolean enable() {
        return isInit && enable;
    }

    public SharedPreferences getSharedPreferences(Context context, String name, int mode, String hornKey) {
        // Returns null instead of throwing when context or name is missing.
        if (context == null || name == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, mode);
        if (enable && isInit) {
            String version = getHornVersion(hornKey);
            if (version != null) {
                // apply writes asynchronously, so opening preferences does not wait on disk.
                sharedPreferences.edit().putString(PREFIX + hornKey, version).apply();
                XLog.d(TAG, "getSharedPreferences:", hornKey, version);
            }
        }
        return sharedPreferences;
    }

    public void init(boolean enableWork, boolean hornEnable, int ratio) {
        // Only the first call decides; later calls cannot change the outcome.
        if (isInit) {
            return;
        }
        // Enabled only when both switches are true and the value from randomBelow(10000) is at
        // most ratio.
        this.enable = hornEnable && enableWork && RandomAndTextSteps.randomBelow(10000) <= ratio;
        isInit = true;
    }

    public void putHornInfo(String hornKey, String hornVersion) {
        // The cap depends on enable(), so calls made before init use the 100 limit; once the map
        // is full, puts are skipped, including updates to keys already present.
        int maxLimit = getInstance().enable() ? MAX_LIMIT : 100;
        synchronized (mapLock) {
            if (hornMap.size() < maxLimit) {
                hornMap.put(hornKey, hornVersion);
            }
        }
    }

    public void useWithChannel(CipStorage instance, String hornKey) {
        if (isInit && enable && instance != null && hornKey != null) {
            String version = instance.getString(PREFIX + hornKey, "");
            // Deduplicates on key and version joined together, so a new version of the same key is
            // reported again.
            if (!TextUtils.isEmpty(version) && markReported(hornKey + version)) {
                report(hornKey, version);
                XLog.d(TAG, "useWithChannel:", hornKey, version);
            }
        }
    }

    public void useWithSharedPreference(SharedPreferences sp, String hornKey) {
        if (isInit && enable && sp != null && hornKey != null) {
            String version = sp.getString(PREFIX + hornKey, "");
            if (!TextUtils.isEmpty(version) && markReported(hornKey + version)) {
                report(hornKey, version);
                XLog.d(TAG, "useWithSharedPreference:", hornKey, version);
            }
        }
    }

    public interface Reporter {
        void report(Map<String, String> info);
    }
}
