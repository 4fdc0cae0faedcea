package com.sankuai.xm.base.component;

/**
 * factory facade for component instance creation
 */
public interface ComponentFactory {
    /**
     * May return null; LazyComponent then falls back to the service lookup and the no-arg
     * constructor.
     */
    Object create(Class clazz, String className);
}
