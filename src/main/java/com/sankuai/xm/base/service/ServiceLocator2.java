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

    /** The SDK's monitor service (MonitorCallbacks), or null while none is registered. */
    public static MonitorCallbacks getMonitorService() {
        return getService(MonitorCallbacks.class);
    }
}
