/*
 * Picks the location cache implementations once, in the constructor of a lazily created singleton,
 * based on LocationCacheProxy's isHornEnabled flag. When the flag is on, both delegates are the
 * implementations in this package. When it is off, the manager is the LocationCacheManager
 * singleton and the cache delegate is null. The choice holds for the life of the instance. The
 * static init only forwards the application context to LocationCacheProxy.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;
import android.support.v4.media.RandomAndTextSteps;

import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.privacy.locate.LocationCacheManager;
import com.meituan.android.privacy.locate.LogUtil;
import com.sankuai.common.utils.ProcessUtils;

public class MtLocationProxy {

    private final IMtLocationCache cacheDelegate;
    private final ILocationManager managerDelegate;

    private static volatile MtLocationProxy locationProxy;

    private MtLocationProxy() {
        boolean isHornEnabled = LocationCacheProxy.getInstance().isHornEnabled();
        managerDelegate = isHornEnabled ? LocationCacheManagerImpl.getInstance() : LocationCacheManager.getInstance();
        cacheDelegate = isHornEnabled ? MtLocationCacheImpl.getInstance() : null;
        // Logs the flag together with the current process name, so the chosen path can be checked
        // for each process.
        LogUtil.log(RandomAndTextSteps.builderAround("isHornEnabled:", " processName:", isHornEnabled).append(ProcessUtils.getCurrentProcessName()).toString());
    }

    public static MtLocationProxy getInstance() {
        if (locationProxy == null) {
            synchronized (MtLocationProxy.class) {
                if (locationProxy == null) {
                    locationProxy = new MtLocationProxy();
                }
            }
        }
        return locationProxy;
    }

    public static void init(Context applicationContext) {
        LocationCacheProxy.init(applicationContext);
    }

    /**
     * Returns null when isHornEnabled was false at construction, so callers must check before
     * using it.
     */
    public IMtLocationCache getCacheDelegate() {
        return cacheDelegate;
    }

    public ILocationManager getManagerDelegate() {
        return managerDelegate;
    }
}
