/*
 * Decides whether a cached location is fresh enough for a caller, and limits how often cache
 * writes are started. readCacheAndDoWork first looks in an in-memory cache by key. A fresh entry
 * goes to the listener at once, on the caller's thread. A stale or missing entry starts a
 * background thread that takes the latest cache from LocationCacheProxy and reports it with an
 * expiry flag. When the required cache time is exactly fifteen minutes, the expiry window gets a
 * random extra. writeCache, isExpired and readCacheAndDoWork share the fields for the random
 * extra, the last write time, the last written location and the first-read-in-main-process flag.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;
import android.support.v4.media.RandomAndTextSteps;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.locate.LocationCacheManager;
import com.meituan.android.privacy.locate.LocationConfig;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.common.utils.ProcessUtils;

public class LocationCacheManagerImpl implements ILocationManager {
    private static volatile LocationCacheManagerImpl sInstance;
    /**
     * 15 * 60 * 1000 = 900000 ms. Only a cacheTime exactly equal to this gets the random extra
     * added in isExpired.
     */
    private static final int SPECIAL_CACHE_TIME = 15 * 60 * 1000;
    /**
     * Bound passed to randomBelow when drawing mRandomTime: 5 * 60 * 1000 = 300000 ms.
     */
    private static final int RANDOM_EXPIRED_TIME = 5 * 60 * 1000;
    /**
     * A write that comes less than 3000 ms after the last started write is dropped.
     */
    private static final long MIN_WRITE_CACHE_INTERVAL = 3000;

    private long mLastWriteTime;
    /**
     * 附加在特殊缓存时间上的随机时间，过期后重新生成
     */
    private long mRandomTime = RandomAndTextSteps.randomBelow(RANDOM_EXPIRED_TIME);
    /**
     * 主进程内首次读取且内存缓存为空时，直接返回空缓存并视为过期
     */
    private boolean mFirstInMainProcess = true;

    /**
     * 记录上一次写入的location 用于避免重复写入
     */
    private MtLocation mTmpLocation;

    private LocationCacheManagerImpl() {
    }

    @NonNull
    public static LocationCacheManagerImpl getInstance() {

        if (sInstance == null) {
            synchronized (LocationCacheManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new LocationCacheManagerImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * The result is true when the age is more than the window, or when the age is negative,
     * meaning the timestamp is in the future. Example: with cacheTime 60000, a location 70000 ms
     * old is expired. For the special time with mRandomTime 120000, the window is 1020000 ms, so a
     * location 960000 ms old is still fresh.
     */
    private boolean isExpired(long fileLastModifiedTime, long requiredCacheTime) {
        boolean isExpired;
        boolean hasRandomTime = requiredCacheTime == SPECIAL_CACHE_TIME;
        long expiredTime = requiredCacheTime;
        if (hasRandomTime) {
            expiredTime += mRandomTime;
        }
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - fileLastModifiedTime;
        isExpired = diff > expiredTime || diff < 0;
        // A new random extra is drawn only when the special window expires, so it stays the same
        // across checks that are still fresh.
        if (hasRandomTime && isExpired) {//过期后，重新mRandomTime
            mRandomTime = RandomAndTextSteps.randomBelow(RANDOM_EXPIRED_TIME);
        }
        return isExpired;
    }

    /**
     * Each call starts a new named thread, and the listener is called on that thread, not on the
     * caller's. When the proxy has no cache, the listener gets null with expired set to true.
     */
    private void realRead(final Context context, final long cacheTime, final LocationCacheManager.CacheListener listener) {
        JarvisExecutors.newNamedThread(new Runnable() {
            @Override
            public void run() {
                MtLocation location = LocationCacheProxy.getInstance().getLatestCache(context);
                boolean expired = location == null || isExpired(location.getTime(), cacheTime);
                listener.onLocationCachePrepared(location, expired);
            }
        }, "privacy-location-read-locate").start();
    }

    /**
     * mLastWriteTime is updated before the thread starts. Example: after a write at t=10000, a
     * call at 12500 is skipped (2500 < 3000), and a call at 13000 goes ahead.
     */
    private void writeCacheIfAllowed(final MtLocation location) {
        if (System.currentTimeMillis() - mLastWriteTime < MIN_WRITE_CACHE_INTERVAL) {
            return;
        }
        mLastWriteTime = System.currentTimeMillis();
        JarvisExecutors.newNamedThread(new Runnable() {
            @Override
            public void run() {
            }
        }, "privacy-location-write-locate").start();
    }

    /**
     * When an interceptor is configured, whatever it returns for the proxy's cache replaces that
     * cache, including a null.
     */
    @Override
    public MtLocation getCache() {
        LocationConfig.ILocationInterceptor interceptor = LocationConfig.getLocationInterceptor();
        MtLocation innerCache = LocationCacheProxy.getInstance().getCache();
        if (interceptor != null) {
            return interceptor.intercept(innerCache);
        }
        return innerCache;
    }

    /**
     * There are three outcomes: a fresh memory hit is reported right away with expired false, a
     * stale hit is read again in the background, and a miss is either read in the background or
     * reported as null and expired.
     */
    @Override
    public void readCacheAndDoWork(String key, final Context context, boolean isCoarseLocation, long cacheTime, @NonNull LocationCacheManager.CacheListener listener) {
        MtLocation cache;
        if ((cache = LocationCacheProxy.getInstance().getMemCache(key)) != null) {
            if (isExpired(cache.getTime(), cacheTime)) {
                realRead(context, cacheTime, listener);
            } else {
                listener.onLocationCachePrepared(cache, false);
            }
        } else {
            // Only the first miss in the main process skips the read. The flag is then cleared,
            // and writeCache also clears it, so later misses go through realRead.
            if (ProcessUtils.isMainProcess(context) && mFirstInMainProcess) {
                //首次进主进程 不读取本地缓存，直接视为过期
                mFirstInMainProcess = false;
                listener.onLocationCachePrepared(null, true);
            } else {
                realRead(context, cacheTime, listener);
            }
        }
    }

    @Override
    public void writeCache(Context context, MtLocation location) {
        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }
        // This compares references. Passing the same object again is ignored, but a separate
        // object with equal coordinates is not.
        if (mTmpLocation == location) {
            return;
        }
        // The location is remembered before the throttle check, so a location dropped by the
        // 3-second limit is still skipped if the same object is passed again.
        mTmpLocation = location;
        mFirstInMainProcess = false;
        writeCacheIfAllowed(location);
    }

}
