/*
 * Resolves a service name to an implementation class name through a name-to-class-name map, then
 * instantiates that class with the given class loader via ServiceInstantiator.
 */
package com.sankuai.meituan.serviceloader;

import android.text.TextUtils;

import java.util.Map;

public final class ServiceLookup<T> {
    public final String serviceName;
    public final Map<String, String> registry;
    public final ClassLoader classLoader;

    public ServiceLookup(Map<String, String> storeFact, String serviceName, ClassLoader classLoader) {
        this.serviceName = serviceName;
        this.registry = storeFact;
        this.classLoader = classLoader;
    }

    @SuppressWarnings("unchecked")
    public final T load() {
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(serviceName)) {
            return null;
        }

        // An unregistered name or an empty class name yields null rather than an exception.
        String className = registry.get(serviceName);
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        return (T) ServiceInstantiator.newInstance(classLoader, className);
    }
}
