package com.sankuai.xm.base.service.impl;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.entity.ServiceEntity;
import com.sankuai.xm.base.service.ServiceLocator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM SDK's service locator (CommonServiceRegistry's ServiceLocator): under each type, the listeners kept for it and
 * the channel they hear (findServiceByClass); under each type or name, a handle on the entity registered for it.
 */
public final class ServiceImpl implements ServiceLocator {
    private final Map<Class, ServiceImplListener> listeners = new HashMap<>();
    private final Map<Object, ServiceHandle> handles = new HashMap<>();

    /** The listeners kept under one type and the channel they hear (-1: all). */
    public static final class ServiceImplListener {
        public volatile short channel = -1;
        public final List<Object> listeners = new CopyOnWriteArrayList<>();

        public void setChannel(short channel) {
            this.channel = channel;
        }

        public void addListener(Object listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /** The entity registered under a type or name; null while none is. */
    public static final class ServiceHandle {
        public volatile ServiceEntity entity;
    }

    @Override
    @NonNull
    public synchronized ServiceImplListener findServiceByClass(Class cls) {
        ServiceImplListener holder = listeners.get(cls);
        if (holder == null) {
            holder = new ServiceImplListener();
            listeners.put(cls, holder);
        }
        return holder;
    }

    @Override
    @NonNull
    public ServiceHandle getServiceByClass(Class cls) {
        return handle(cls);
    }

    @Override
    @NonNull
    public ServiceHandle getServiceByName(String name) {
        return handle(name);
    }

    @Override
    public void registerEntity(ServiceEntity entity) {
        if (entity.type != null) {
            handle(entity.type).entity = entity;
        }
        if (entity.name != null) {
            handle(entity.name).entity = entity;
        }
    }

    private synchronized ServiceHandle handle(Object key) {
        ServiceHandle handle = handles.get(key);
        if (handle == null) {
            handle = new ServiceHandle();
            handles.put(key, handle);
        }
        return handle;
    }
}
