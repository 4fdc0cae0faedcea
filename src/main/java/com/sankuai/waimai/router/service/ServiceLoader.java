package com.sankuai.waimai.router.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The router's registry of implementations by interface name and key (the app registers the
 * generated route tables and its interceptors here), kept in registration order.
 */
public final class ServiceLoader {
    private static final Map<String, Map<String, String>> services = new LinkedHashMap<>();

    private ServiceLoader() {
    }

    /** A key registered again names its last implementation. */
    public static synchronized void put(String interfaceName, String key, String implementation) {
        Map<String, String> implementations = services.get(interfaceName);
        if (implementations == null) {
            implementations = new LinkedHashMap<>();
            services.put(interfaceName, implementations);
        }
        implementations.put(key, implementation);
    }

    public static synchronized String getImplementation(String interfaceName, String key) {
        Map<String, String> implementations = services.get(interfaceName);
        return implementations == null ? null : implementations.get(key);
    }

    public static synchronized List<String> getImplementations(String interfaceName) {
        Map<String, String> implementations = services.get(interfaceName);
        return implementations == null ? new ArrayList<String>() : new ArrayList<>(implementations.values());
    }
}
