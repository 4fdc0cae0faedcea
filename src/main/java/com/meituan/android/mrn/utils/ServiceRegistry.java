package com.meituan.android.mrn.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Services of the app by the type they serve: one service a type, the last registered wins.
 */
public class ServiceRegistry {
    public final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    public <T> T get(Class<T> type) {
        return getService(type);
    }
}
