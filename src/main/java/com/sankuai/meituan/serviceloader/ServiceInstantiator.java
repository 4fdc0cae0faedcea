package com.sankuai.meituan.serviceloader;

/**
 * Creates the implementation a ServiceLookup found, through its no-argument constructor.
 */
public final class ServiceInstantiator {

    public static Object newInstance(ClassLoader cl, String className) {
        return ServiceFactory.createInstance(cl, className);
    }
}
