package com.sankuai.xm.base.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registries the host hands in, initialised in order: defaults first. A lookup asks
 * each in turn and takes the first service found.
 */
public final class ServiceRegistryManager {
    public interface RegistryProvider {
        List<IServiceRegistry> getRegistries();

        List<IServiceRegistry> getDefaultRegistries();
    }

    private static final List<IServiceRegistry> REGISTRIES = new CopyOnWriteArrayList<>();

    private ServiceRegistryManager() {
    }

    public static void init(RegistryProvider provider) {
        add(provider.getDefaultRegistries());
        add(provider.getRegistries());
    }

    private static void add(List<IServiceRegistry> registries) {
        if (registries == null) {
            return;
        }
        for (IServiceRegistry registry : registries) {
            if (registry != null && !REGISTRIES.contains(registry)) {
                registry.initialize();
                REGISTRIES.add(registry);
            }
        }
    }

    public static boolean isReady() {
        return !REGISTRIES.isEmpty();
    }

    public static <T> T get(Class<T> cls) {
        for (IServiceRegistry registry : REGISTRIES) {
            if (registry instanceof AbstractServiceRegistry) {
                T service = ((AbstractServiceRegistry) registry).get(cls);
                if (service != null) {
                    return service;
                }
            }
        }
        return null;
    }
}
