/*
 * Serves last-known locations from LocationCacheProxy, gated by a permission check. When an
 * interceptor is configured, every lookup returns the interceptor's result instead. Otherwise
 * getLastKnownLocation reads the proxy's memory cache, and when the permission check fails it
 * clears that cache and returns null. The sync and enhanced variants fall back to reloading the
 * memory cache from local storage on the calling thread, then try once more. The enhanced variant
 * also hands timestamps of each phase to the proxy's getLastCache. init starts the local load
 * once, on a background thread.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.privacy.interfaces.PermissionService;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.locate.LocationConfig;
import com.sankuai.android.jarvis.JarvisExecutors;

public class MtLocationCacheImpl implements IMtLocationCache{

    private volatile boolean mInit;
    /**
     * Each lookup overwrites this value. On the interceptor path, the interceptor gets the
     * previously stored value rather than a fresh read.
     */
    private volatile MtLocation mCache;

    private static final String INIT_THREAD_NAME = "location_cache_reader";

    private static volatile MtLocationCacheImpl instance;

    private MtLocationCacheImpl() {
    }

    public static MtLocationCacheImpl getInstance() {
        if (instance == null) {
            synchronized (MtLocationCacheImpl.class) {
                if (instance == null) {
                    instance = new MtLocationCacheImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public MtLocation getEnhanceLastKnowLocation(String provider, Context context) {
        LocationConfig.ILocationInterceptor interceptor = LocationConfig.getLocationInterceptor();
        if (interceptor != null) {
            mCache = interceptor.intercept(mCache);
            return mCache;
        }

        // The epoch-millisecond timestamps are passed as strings. When the first lookup hits, "-1"
        // fills the reload phases that did not run.
        String preStart = String.valueOf(System.currentTimeMillis());
        MtLocation cache = getLastKnownLocation(provider);
        String preEnd = String.valueOf(System.currentTimeMillis());
        if (cache != null) {
            return getLastCache(provider, context, cache, preStart, preEnd, "-1", "-1", "-1");
        }

        String updateStart = String.valueOf(System.currentTimeMillis());
        LocationCacheProxy.getInstance().updateMemCacheFromLocal(context);
        String updateEnd = String.valueOf(System.currentTimeMillis());
        cache = getLastKnownLocation(provider);
        // The second result is passed on even if it is null.
        return getLastCache(provider, context, cache, preStart, preEnd, updateStart, updateEnd, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public MtLocation getLastKnownLocation(String provider) {
        LocationConfig.ILocationInterceptor interceptor = LocationConfig.getLocationInterceptor();
        if (interceptor != null) {
            mCache = interceptor.intercept(mCache);
            return mCache;
        }

        mCache = LocationCacheProxy.getInstance().getCache(provider);
        if (mCache != null) {
            PermissionService permissionService = Privacy.createPermissionGuard();
            // Without a permission guard the result is null, but unlike a failed check, the
            // proxy's memory cache is left as it is.
            if (permissionService == null) {
                mCache = null;
                return mCache;
            }
            // Only the result code -13 counts as a pass. Any other code clears the proxy's shared
            // memory cache, which affects every later reader.
            boolean checkResult = permissionService.checkPermission(null, "Locate.once", "__checkOnly") == -13;
            if (!checkResult) {
                //清空缓存
                LocationCacheProxy.getInstance().clearMemCache();
                mCache = null;
            }
        }
        return mCache;
    }

    /**
     * On a miss, the memory cache is reloaded from local storage on the caller's thread, and the
     * retry result is returned whether or not it is null.
     */
    @Override
    public MtLocation getLastKnownLocationSync(String provider, Context context) {
        MtLocation cache = getLastKnownLocation(provider);
        if (cache != null) {
            return cache;
        } else {
            LocationCacheProxy.getInstance().updateMemCacheFromLocal(context);
            return getLastKnownLocation(provider);
        }
    }

    /**
     * A volatile check plus a check inside the lock means concurrent callers start at most one
     * thread. mInit is set before the thread runs, so the load is never retried, even if it fails.
     */
    @Override
    public void init(final Context context) {
        if (mInit) {
            return;
        }
        synchronized (this) {
            if (mInit) {
                return;
            }
            mInit = true;
            JarvisExecutors.newNamedThread(new Runnable() {
                @Override
                public void run() {
                    LocationCacheProxy.getInstance().updateMemCacheFromLocal(context);
                }
            }, INIT_THREAD_NAME).start();
        }
    }

    private MtLocation getLastCache(String provider, Context context, MtLocation cache, String preStart, String preEnd, String updateStart, String updateEnd, String lastReadEnd) {
        return LocationCacheProxy.getInstance().getLastCache(provider, context, cache, preStart, preEnd, updateStart, updateEnd, lastReadEnd);
    }
}
