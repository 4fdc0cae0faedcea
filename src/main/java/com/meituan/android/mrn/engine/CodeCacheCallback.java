/*
 * Records the outcome of each JS code cache load as a small integer in a process-wide map keyed by
 * the bundle config's cache key. Callers read the outcome back as a string by bundle name and
 * version.
 */
package com.meituan.android.mrn.engine;

import android.text.TextUtils;

import com.facebook.react.bridge.LoadJSCodeCacheCallback;
import com.meituan.android.mrn.utils.FileUtils2;
import com.meituan.android.mrn.utils.LoganLogger;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JS Code cache的传递回调
 *
 */
public final class CodeCacheCallback implements LoadJSCodeCacheCallback {

    public final BundleConfig cacheKeyProvider;
    /**
     * All instances share this map and write it from load callbacks, hence the concurrent map. A
     * later load for the same key overwrites the earlier status.
     */
    public static final ConcurrentHashMap<String, Integer> codeCacheStatuses = new ConcurrentHashMap<>();

    public CodeCacheCallback(BundleConfig cacheKeyProvider) {
        this.cacheKeyProvider = cacheKeyProvider;
    }

    @Override
    public final void onLoad(String bundleID, String codeCachePath, LoadJSCodeCacheCallback.LoadStatus status) {
        // Codes are 1 for loaded, 2 for invalid or unmatched, 3 for nonexistent, and 0 for any
        // other status.
        int cacheStatus;

        switch (status) {
            case nonexistent:
                cacheStatus = 3;
                break;
            case invalid:
            case unmatched:
                // The unusable cache file is deleted before its status is recorded.
                FileUtils2.delete(new File(codeCachePath));
                cacheStatus = 2;
                break;
            case loaded:
                cacheStatus = 1;
                break;
            default:
                cacheStatus = 0;
        }

        // Without a config there is no key, so the status is only logged.
        if (cacheKeyProvider != null) {
            codeCacheStatuses.put(cacheKeyProvider.getCacheKey(), cacheStatus);
        }
        LoganLogger.log("MRNLoadJSCodeCacheCallback@onLoad", "CodeCache onLoad status: " + status + ", codeCachePath: " + codeCachePath);
    }

    /**
     * Returns "-1" when the name or version is empty or nothing was recorded. For example, after a
     * loaded callback for the same name and version it returns "1". Entries are found only if
     * buildCacheKey yields the same key that getCacheKey stored.
     */
    public static String getCacheStatus(String bundleName, String bundleVersion) {
        if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(bundleVersion)) {
            Integer cacheStatus = codeCacheStatuses.get(BundleConfig.buildCacheKey(bundleName, bundleVersion));
            return cacheStatus == null ? "-1" : cacheStatus.toString();
        }
        return "-1";
    }
}
