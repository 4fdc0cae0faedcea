package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.LocationCacheManager;

/**
 * The privacy-scoped location cache that MtLocationProxy hands out: LocationCacheManager, or
 * LocationCacheManagerImpl when the Horn switch is on.
 */
public interface ILocationManager {
    MtLocation getCache();

    void readCacheAndDoWork(String key, Context context, boolean flag, long cacheTime,
                            @NonNull LocationCacheManager.CacheListener listener);

    void writeCache(Context context, MtLocation location);
}
