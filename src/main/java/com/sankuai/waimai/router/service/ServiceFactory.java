/*
 * Creates a service instance by returning the object from d.a when it is non-null, and otherwise
 * calling the class's no-argument constructor through newInstance.
 */
package com.sankuai.waimai.router.service;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.utils.d;

public final class ServiceFactory {
    public static final ServiceFactory INSTANCE = new ServiceFactory();

    @NonNull
    public final <T> T createService(@NonNull Class<T> service) throws Exception {
        Object obj = d.a(service);
        return obj != null ? (T) obj : service.newInstance();
    }
}
