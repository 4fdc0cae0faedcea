/*
 * Looks up services by class or name, returning non-null ServiceImpl handles, and registers
 * ServiceEntity objects. ServiceImplAProvider supplies ServiceImpl for it.
 */
package com.sankuai.xm.base.service;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.entity.ServiceEntity;
import com.sankuai.xm.base.service.impl.ServiceImpl;

public interface ServiceLocator {
    @NonNull
    ServiceImpl.ServiceImplListener findServiceByClass(Class cls);

    @NonNull
    ServiceImpl.ServiceHandle getServiceByClass(Class cls);

    @NonNull
    ServiceImpl.ServiceHandle getServiceByName(String name);

    void registerEntity(ServiceEntity entity);
}
