package com.sankuai.xm.base.service;

import java.util.HashMap;
import java.util.Map;

/**
 * A table from a service type to the entry that creates it. Subclasses fill it in doRegister or
 * registerServices; initialize runs both once. A service is created on its first lookup and kept.
 */
public abstract class AbstractServiceRegistry implements IServiceRegistry {
    public final Map<Class<?>, ServiceEntry<?>> entries = new HashMap<>();
    public final Map<Class<?>, Object> instances = new HashMap<>();
    private volatile boolean ready;

    /** Creates one service; isAvailable gates whether it can be had now. */
    public abstract static class ServiceEntry<T> {
        public abstract T create();

        public boolean isAvailable() {
            return true;
        }
    }

    public abstract static class ServiceCreator extends ServiceEntry<Object> {
    }

    public abstract static class ServiceFactory extends ServiceEntry<Object> {
        public abstract Object createService();

        @Override
        public final Object create() {
            return createService();
        }
    }

    public void doRegister() {
    }

    public void registerServices() {
    }

    public final synchronized void register(Class<?> cls, ServiceEntry<?> entry) {
        entries.put(cls, entry);
    }

    @Override
    public final synchronized void initialize() {
        if (ready) {
            return;
        }
        doRegister();
        registerServices();
        ready = true;
    }

    @Override
    public final boolean isReady() {
        return ready;
    }

    /** The service registered for cls, or null when none is or it is not available now. */
    @SuppressWarnings("unchecked")
    public final synchronized <T> T get(Class<T> cls) {
        ServiceEntry<?> entry = entries.get(cls);
        if (entry == null || !entry.isAvailable()) {
            return null;
        }
        Object service = instances.get(cls);
        if (service == null) {
            service = entry.create();
            instances.put(cls, service);
        }
        return (T) service;
    }
}
