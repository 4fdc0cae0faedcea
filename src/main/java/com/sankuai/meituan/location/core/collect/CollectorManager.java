package com.sankuai.meituan.location.core.collect;

import android.location.Location;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/**
 * The location core's side of the location data collector: each location a locator reports goes to
 * the collect module registered in the ServiceLoader under "locate.collect" (looked up once, and
 * started then with the app context the ServiceLoader was given); with none in the app, locations
 * are not collected.
 */
public final class CollectorManager {
    private static volatile CollectorManager instance;

    private volatile boolean loaded;
    private volatile ICollectModule module;

    public static CollectorManager getInstance() {
        if (instance == null) {
            synchronized (CollectorManager.class) {
                if (instance == null) {
                    instance = new CollectorManager();
                }
            }
        }
        return instance;
    }

    public void onLocationChanged(Location location) {
        ICollectModule collectModule = getModule();
        if (collectModule != null && location != null) {
            collectModule.onLocationChanged(location);
        }
    }

    private ICollectModule getModule() {
        if (!loaded) {
            synchronized (this) {
                if (!loaded) {
                    List<ICollectModule> modules = ServiceLoader.loadAll(ICollectModule.class, "locate.collect");
                    module = modules == null || modules.isEmpty() ? null : modules.get(0);
                    if (module != null) {
                        module.startReportNew(ServiceLoader.appContext);
                    }
                    loaded = true;
                }
            }
        }
        return module;
    }
}
