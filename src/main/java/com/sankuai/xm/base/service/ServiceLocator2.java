package com.sankuai.xm.base.service;

/**
 * Static access to the SDK's services, as registered through ServiceRegistryManager.
 */
public final class ServiceLocator2 {
    private ServiceLocator2() {
    }

    public static boolean isReady() {
        return ServiceRegistryManager.isReady();
    }

    /** The service registered for type, or null when there is none (yet). */
    public static <T> T getService(Class<T> type) {
        return ServiceRegistryManager.get(type);
    }
}
