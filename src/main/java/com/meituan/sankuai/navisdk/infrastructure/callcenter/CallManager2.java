/*
 * Keeps one service instance per interface class in a concurrent map. putService replaces any
 * earlier instance for the same class, and getService returns the stored instance cast to the
 * requested type, or null when none was put.
 */
package com.meituan.sankuai.navisdk.infrastructure.callcenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

public final class CallManager2 {
    @NonNull
    public final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap<>();

    @Nullable
    public final <T> T getService(Class<T> interfaceClass) {
        return (T) instances.get(interfaceClass);
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null class or instance throws
     * NullPointerException.
     */
    public final <T> void putService(Class<T> interfaceClass, T instance) {
        instances.put(interfaceClass, instance);
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CallManager{");
        sb.append("size=").append(instances.size()).append(",");
        sb.append("map=").append(instances);
        sb.append('}');
        return sb.toString();
    }
}
