/*
 * Caches one value per key in a static WeakHashMap, so an entry disappears once its key is no
 * longer strongly reachable elsewhere. Both from methods check the cache first. On a miss they
 * call a supplied getter or construct valueType reflectively, then store the result under the key.
 * All map access is synchronized on the map.
 */
package com.sankuai.titans.protocol.utils;

import java.util.WeakHashMap;

public class WeakQuoteUtils {

    private static final WeakHashMap<Object, Object> caches = new WeakHashMap<>();

    /**
     * Null keys and values are never stored, so a null result is recomputed on the next call.
     */
    private static void cache(Object key, Object value) {
        if (key == null || value == null) {
            return;
        }

        synchronized (caches) {
            caches.put(key, value);
        }
    }

    public static void clearCache() {
        synchronized (caches) {
            caches.clear();
        }
    }

    /**
     * For example, a second call with the same key returns the stored value without running
     * getter.
     */
    public static <T, F> T from(F key, Class<T> valueType, IGet<T> getter) {
        if (key == null || valueType == null) {
            return null;
        }
        T t = fromCache(key, valueType);
        if (t != null) {
            return t;
        }
        if (getter == null) {
            return null;
        }
        t = getter.get();
        cache(key, t);
        return t;
    }

    private static <T> T fromCache(Object key, Class<T> valueType) {
        if (key == null || valueType == null) {
            return null;
        }
        try {
            synchronized (caches) {
                if (!caches.containsKey(key)) {
                    return null;
                }

                Object obj = caches.get(key);
                if (obj == null) {
                    return null;
                }
                return (T) obj;
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    public static <T, F> T from(F key, Class<T> valueType, Object... valueArgs) {
        if (key == null || valueType == null) {
            return null;
        }
        T t = fromCache(key, valueType);
        if (t != null) {
            return t;
        }

        t = (T) ReflectUtils.createInstance(valueType.getClassLoader(), valueType.getName(), valueArgs);
        if (t != null) {
            cache(key, t);
        }
        return t;
    }
}
