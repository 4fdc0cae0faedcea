/*
 * Caches one instance per class, created through ServiceFactory on the first request and returned
 * again on later calls. A null result from the factory is not stored, so creation is tried again
 * next time.
 */
package com.sankuai.waimai.router.utils;

import com.sankuai.waimai.router.components.ComponentManager;
import com.sankuai.waimai.router.components.RouterComponents;
import com.sankuai.waimai.router.core.RouterLogger;
import com.sankuai.waimai.router.service.ServiceFactory;

import java.util.HashMap;

/**
 * 创建、管理单例对象的池
 */
public final class SingletonPool {

    /**
     * getInstance reads and writes this raw map only while holding its lock.
     */
    public static final HashMap instances = new HashMap();

    @SuppressWarnings({"rawtypes", "LogConditional"})
    public static Object getInstance(final Class clazz) throws Exception {
        // A null class yields null without touching the pool.
        if (clazz == null) {
            return null;
        }
        final ComponentManager manager = RouterComponents.defaultManager;
        Object instance;
        ServiceFactory factory = ServiceFactory.INSTANCE;
        synchronized (instances) {
            instance = instances.get(clazz);
        }
        if (instance == null) {
            synchronized (instances) {
                // Looks again under the lock because another thread may have stored an instance
                // between the first lookup and here.
                if ((instance = instances.get(clazz)) == null) {
                    RouterLogger.info("[SingletonPool] >>> create instance: %s", clazz);
                    // An exception from the factory skips the put, leaves the pool unchanged and
                    // reaches the caller.
                    instance = factory.createService(clazz);
                    if (instance != null) {
                        instances.put(clazz, instance);
                    }
                }
            }
        }
        RouterLogger.info("[SingletonPool]   get instance of class = %s, result = %s", clazz, instance);
        return instance;
    }
}
