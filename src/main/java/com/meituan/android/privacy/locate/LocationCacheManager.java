/*
 * Keeps the last valid location in memory and a JSON copy in a CipStorage channel so later callers
 * can reuse it. writeCache sets the memory copy at once and persists it on a new named thread, at
 * most once per 3 seconds and skipping a location whose scene reads nonzero. readCacheAndDoWork
 * answers from memory when fresh, otherwise rereads storage on a new named thread and reports to
 * the listener there, with a flag telling whether the cache is missing or stale. Staleness
 * compares a location's age with the caller's cache time, stretched by a random extra in the
 * 15-minute case.
 */
package com.meituan.android.privacy.locate;

import android.content.Context;
import android.support.v4.media.RandomAndTextSteps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.locate.proxy.ILocationManager;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.common.utils.ProcessUtils;

import java.lang.reflect.Field;

public class LocationCacheManager implements ILocationManager {

    public static final String CHANNEL_LOCATION_CACHE = "privacy_location_channel";

    /**
     * Upper bound passed to RandomAndTextSteps.randomBelow when mRandomTime is drawn.
     */
    private static final int RANDOM_EXPIRED_TIME = 5 * 60 * 1000;


    public static final String KEY_LOCATION_CACHE = "privacy_location_cache_v2";
    /**
     * Minimum gap in milliseconds between two storage writes; a write that comes sooner is
     * dropped, not delayed.
     */
    private static final long MIN_WRITE_CACHE_INTERVAL = 3000L;

    //高频场景增加随机缓存时间，单位为毫秒
    private static final int SPECIAL_CACHE_TIME = 15 * 60 * 1000;

    public static final String KEY_LOCATION_CACHE_GSON = "privacy_location_cache_v2_gson";
    private CipStorage mStorage;
    private volatile boolean mInit;
    /**
     * Written by writeCache, by the reader thread and by getCache's interceptor, and read without
     * a lock, hence volatile.
     */
    private volatile MtLocation mCache;
    /**
     * While true, the first main-process read with an empty cache answers null without touching
     * storage; that read or any writeCache clears it.
     */
    private boolean mFirstInMainProcess = true;
    /**
     * Identity of the last location passed to writeCache, used to ignore repeated calls with the
     * same object.
     */
    private MtLocation mTmpLocation;
    private long mLastWriteTime;
    /**
     * Random extra in milliseconds added to the 15-minute cache time; redrawn each time such a
     * check finds the location expired.
     */
    private long mRandomTime;

    private LocationCacheManager() {
        mRandomTime = RandomAndTextSteps.randomBelow(RANDOM_EXPIRED_TIME);
    }

    private static volatile LocationCacheManager sInstance;

    @NonNull
    public static LocationCacheManager getInstance() {
        if (sInstance == null){
            synchronized (LocationCacheManager.class){
                if (sInstance == null){
                    sInstance = new LocationCacheManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only a cacheTime of exactly 900000 ms gets the extra. Example: with mRandomTime 120000 the
     * limit is 1020000, so a location 1000000 ms old is fresh and one 1100000 ms old is expired,
     * which draws a new extra; a cacheTime of 60000 is a plain age comparison.
     */
    private boolean isExpired(long locationTime, long cacheTime) {
        long maxIntervalTime;
        boolean flag;

        maxIntervalTime = cacheTime;
        flag = false;
        if (cacheTime == SPECIAL_CACHE_TIME) {
            maxIntervalTime = cacheTime + mRandomTime;
            flag = true;
        }

        boolean expired = System.currentTimeMillis() - locationTime > maxIntervalTime;
        if (flag && expired) {
            mRandomTime = RandomAndTextSteps.randomBelow(RANDOM_EXPIRED_TIME);
        }
        return expired;
    }

    /**
     * The flag is checked again under the lock so storage is opened once; mInit is written after
     * mStorage, so a thread that sees it true also sees the storage.
     */
    public void init(Context applicationContext) {
        if (mInit) {
            return;
        }
        synchronized (this) {
            if (mInit) {
                return;
            }
            mStorage = CipStorage.getInstance(applicationContext, 2, CHANNEL_LOCATION_CACHE);
            mInit = true;
        }
    }

    /**
     * Each call starts its own thread. A failed or empty storage read leaves mCache as it was,
     * which may by then hold a location from writeCache; the listener runs on that thread with
     * cacheTimeout true when the result is null or stale.
     */
    private void realRead(final Context context, final boolean isFromMainProcess, final long cacheTime, final CacheListener listener) {
        // 在子线程中读取本地缓存
        final Thread readLocalCache = JarvisExecutors.newNamedThread(new Runnable() {
            @Override
            public void run() {
                try {
                    init(context.getApplicationContext());
                    final MtLocation localCache = readLocalCache(mStorage);
                    if (localCache != null) {
                        mCache = localCache;
                    }
                } catch (Exception e) {
                    //do nothing
                }
                final MtLocation cache = mCache;
                listener.onLocationCachePrepared(cache, cache == null || isExpired(cache.getTime(), cacheTime));
            }
        }, "privacy-location-read");
        readLocalCache.start();
    }


    private void writeCacheIfAllowed(@NonNull final Context context, final MtLocation cache) {
        //在写入缓存前，先判断两次写入的时间是否符合要求
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastWriteTime < MIN_WRITE_CACHE_INTERVAL) {
            return;
        }
        // Updated before the scene check, so a location kept out of storage still uses up the
        // window. Example: writes at 0 and 2500 ms keep only the first; one at 3000 ms passes.
        mLastWriteTime = currentTime;

        final Thread writeProxy = JarvisExecutors.newNamedThread(new Runnable() {
            @Override
            public void run() {
                int scene = 0;
                if (cache != null) {
                    try {
                        // mLocationScene is read by reflection; a nonzero scene keeps the location
                        // out of storage while the memory copy set by writeCache stays.
                        Field declaredField = MtLocation.class.getDeclaredField("mLocationScene");
                        declaredField.setAccessible(true);
                        scene = declaredField.getInt(cache);
                        declaredField.setAccessible(false);
                        if (scene != 0) {
                            LogUtil.log("extraordinary scene location no storage,scene is " + scene );
                            return;
                        }
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        // If the field is missing or unreadable, scene is still 0 and the location
                        // is stored as usual.
                        if (scene != 0) {
                            LogUtil.log("extraordinary scene location no storage,scene is " + scene );
                            return;
                        }
                    }catch (Throwable t){
                        // Any other throwable is rethrown, unless a nonzero scene was already
                        // read, in which case the write is just skipped.
                        if (scene != 0) {
                            LogUtil.log("extraordinary scene location no storage,scene is " + scene );
                            return;
                        }
                        throw t;
                    }

                }


                // Storage is opened here too, since a write can come before any read; failures
                // while serializing or storing are swallowed and nothing more is done.
                init(context.getApplicationContext());
                try {
                    LocationEntity mLocationEntity = LocationEntity.toEntity(cache);
                    String locationJsonStr = new Gson().toJson(mLocationEntity);
                    mStorage.setString(KEY_LOCATION_CACHE_GSON, locationJsonStr);
                } catch (Throwable ignore) {

                }
            }
        }, "privacy-location-write");
        writeProxy.start();
    }

    @Override
    public MtLocation getCache() {
        LocationConfig.ILocationInterceptor locationInterceptor = LocationConfig.getLocationInterceptor();
        if (locationInterceptor != null) {
            // The interceptor's result replaces the cache itself, so later reads, including
            // readCacheAndDoWork, see the replaced location.
            mCache = locationInterceptor.intercept(mCache);
        }
        return mCache;
    }

    @Override
    public void readCacheAndDoWork(String businessId, Context context, boolean isFromMainProcess, long cacheTime, @NonNull CacheListener listener) {
        MtLocation cacheLocation = mCache;
        if (cacheLocation != null) {
            // A stale memory copy is never returned from here; realRead rereads storage and
            // reports whatever mCache then holds.
            if (isExpired(cacheLocation.getTime(), cacheTime)) {
                //缓存过期
                realRead(context, isFromMainProcess, cacheTime, listener);
            } else {
                listener.onLocationCachePrepared(cacheLocation, false);
            }
            return;
        }
        //缓存为空

        if (ProcessUtils.isMainProcess(context) && mFirstInMainProcess) {
            // Only the first such call in the main process, and only before any writeCache, skips
            // storage; later calls and other processes go to realRead.
            mFirstInMainProcess = false;
            listener.onLocationCachePrepared(null, true);
            return;
        }
        realRead(context, isFromMainProcess, cacheTime, listener);

    }

    @Override
    public void writeCache(Context context, MtLocation location) {
        // A location failing the lat/lon check is ignored entirely, in memory and in storage.
        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }

        // Compared by reference, so an equal but distinct location object still goes through.
        if (mTmpLocation == location) {
            return;
        }

        mTmpLocation = location;
        // cache in memory
        setCache(location);
        // Memory now holds a location, so the first-read shortcut no longer applies.
        mFirstInMainProcess = false;
        // cache in storage，注意writeCacheIfAllowed是异步写入缓存
        writeCacheIfAllowed(context, location);
    }

    public void setCache(MtLocation location) {
        mCache = location;
    }

    public MtLocation readLocalCache(CipStorage storage) {
        try {
            MtLocation mCacheLocation;
            // A missing key gives a null string, which Gson turns into a null entity and so a null
            // result.
            String locationJsonStr = storage.getString(KEY_LOCATION_CACHE_GSON, null);
            LocationEntity cacheLocation = new Gson().fromJson(locationJsonStr, LocationEntity.class);
            if (cacheLocation != null) {
                mCacheLocation = cacheLocation.toMtLocation();
            } else {
                mCacheLocation = null;
            }


            if (mCacheLocation != null && mCacheLocation.getExtras() != null) {
                // 设置网络位置的处理类，保证Bundle能被正常反序列化
                mCacheLocation.getExtras().setClassLoader(MtLocation.class.getClassLoader());
                // isEmpty forces the Bundle to unparcel now, so a failure to rebuild its contents
                // is caught below and yields null rather than surfacing when a caller reads the
                // extras.
                mCacheLocation.getExtras().isEmpty();
            }

            return mCacheLocation;
        } catch (Throwable ignore) {
            // Bundle解析异常
            return null;
        }
    }

    /**
     * cacheTimeout is true when the reported cache is null or older than the allowed time.
     */
    public interface CacheListener {
        void onLocationCachePrepared(@Nullable MtLocation cache, boolean cacheTimeout);
    }
}
