/*
 * Serves the last known location, handing every call to a delegate from MtLocationProxy whenever
 * one is registered, and otherwise using an in-memory cache held by LocationCacheManager. Reads of
 * that cache pass a privacy permission check, and a failed check clears the cache. When memory is
 * empty, a copy persisted in CipStorage is loaded and written into memory only if its time is
 * strictly later. init starts one background thread that does this load once, guarded by the
 * volatile mInit flag.
 */
package com.meituan.android.privacy.locate;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PermissionService;
import com.meituan.android.privacy.locate.proxy.IMtLocationCache;
import com.meituan.android.privacy.locate.proxy.MtLocationProxy;
import com.sankuai.android.jarvis.JarvisExecutors;

public class MtLocationCache {

    /**
     * Lazily created with double-checked locking; volatile makes the constructed instance visible
     * to threads that skip the lock.
     */
    private volatile static MtLocationCache sInstance;

    private static final String INIT_THREAD_NAME = "privacy_location_cache_reader";

    private volatile CipStorage mStorage; // 首次读取本地缓存时延迟创建

    /**
     * Never reset, so once set, later init calls start no further reader thread.
     */
    private volatile boolean mInit;

    private MtLocationCache() {
    }

    @NonNull
    public static MtLocationCache getInstance() {
        if (sInstance == null) {
            synchronized (MtLocationCache.class) {
                if (sInstance == null) {
                    sInstance = new MtLocationCache();
                }
            }
        }
        return sInstance;
    }

    private MtLocation readLocalCache(Context context) {
        if (mStorage == null) {
            mStorage = CipStorage.getInstance(context, 2, "privacy_location_channel");
        }

        return LocationCacheManager.getInstance().readLocalCache(mStorage);
    }

    // 两次缓存策略更新以最新的时间为准
    private void updateMtLocationCache(MtLocation cacheLocation, MtLocation mtLocation) {
        // -1 marks a missing location, so any non-null location with a non-negative time beats a
        // null one.
        long cacheTime = -1;
        long mtTime = -1;

        if (cacheLocation != null) {
            cacheTime = cacheLocation.getTime();
        }

        if (mtLocation != null) {
            mtTime = mtLocation.getTime();
        }

        // Strict comparison: disk 5000 against memory 4000 replaces memory, equal times keep
        // memory, and a null disk copy (-1) never replaces anything.
        if (cacheTime > mtTime) {
            LocationCacheManager.getInstance().setCache(cacheLocation);
        }
    }

    public MtLocation getEnhanceLastKnowLocation(String channel, Context context) {
        IMtLocationCache cacheDelegate = MtLocationProxy.getInstance().getCacheDelegate();

        if (cacheDelegate != null) {
            return cacheDelegate.getEnhanceLastKnowLocation(channel, context);
        } else {
            // Without a delegate this takes the synchronous path, which may read from disk.
            return getLastKnownLocationSync(channel, context);
        }
    }

    /**
     *  获取缓存location信息
     *  说明：在隐私管控权限关闭时，直接返回null
     */
    public MtLocation getLastKnownLocation(String channel) {
        IMtLocationCache cacheDelegate = MtLocationProxy.getInstance().getCacheDelegate();
        if (cacheDelegate != null) {
            return cacheDelegate.getLastKnownLocation(channel);
        }

        MtLocation location = LocationCacheManager.getInstance().getCache();
        if (location == null) {
            return null;
        }

        // With no guard the permission cannot be checked, so nothing is returned, but the cache is
        // kept.
        PermissionService permissionService = Privacy.createPermissionGuard();
        if (permissionService == null) {
            return null;
        }
        // 返回值不为-13时视为无定位权限，清空缓存
        if (permissionService.checkPermission(null, "Locate.once", "__checkOnly") != -13) {
            // Dropping the cache makes later calls return null until something sets it again.
            LocationCacheManager.getInstance().setCache(null);
            return null;
        }

        return location;
    }

    /**
     *  获取缓存location信息
     *  说明：如果取不到缓存，会尝试从本地缓存文件读取
     */
    public MtLocation getLastKnownLocationSync(String channel, Context context) {
        IMtLocationCache cacheDelegate = MtLocationProxy.getInstance().getCacheDelegate();
        if (cacheDelegate != null) {
            return cacheDelegate.getLastKnownLocationSync(channel, context);
        }

        // Goes through the permission gate first; a non-null result is returned without touching
        // disk.
        MtLocation location = getLastKnownLocation(channel);
        if (location != null) {
            return location;
        }

        MtLocation cacheLocation = readLocalCache(context);

        // Memory is read again here rather than assumed empty, since the init thread may have
        // filled it meanwhile.
        updateMtLocationCache(cacheLocation , getLastKnownLocation(channel));

        // This final read applies the permission check again, so a disk copy written above is
        // returned only when permission holds and is cleared otherwise.
        return getLastKnownLocation(channel);
    }

    public void init(final Context context) {
        IMtLocationCache cacheDelegate = MtLocationProxy.getInstance().getCacheDelegate();
        if (cacheDelegate != null) {
            // With a delegate, initialization is handed over entirely and mInit stays unchanged.
            cacheDelegate.init(context);
        } else if (!mInit) {
            synchronized (this) {
                if (!mInit) {
                    // Set inside the lock before the thread starts, so concurrent callers start at
                    // most one reader.
                    mInit = true;
                    JarvisExecutors.newNamedThread(new Runnable() {
                        @Override
                        public void run() {
                            MtLocation readLocalCache = readLocalCache(context);

                            // Compares against whatever is in memory when the read finishes, so a
                            // fresher location set meanwhile is not overwritten; no permission
                            // check applies here.
                            updateMtLocationCache(readLocalCache, LocationCacheManager.getInstance().getCache());

                        }
                    }, INIT_THREAD_NAME).start();
                }
            }
        }
    }
}
