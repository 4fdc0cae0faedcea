/*
 * Wraps a type so its instance is built on the first get call and reused afterwards. It tries a
 * factory first, then a registered service, then the no-argument constructor.
 */
package com.sankuai.xm.base.component;

import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.log.XmLog;

/**
 * 包装类为Lazy初始化类
 */
public final class LazyComponent<T> {
    public final ComponentFactory factory;
    public final Class<T> type;
    public final String name;
    /**
     * Volatile so the unlocked null check in get sees an instance published by another thread.
     */
    public volatile T instance;

    public LazyComponent(Class<T> type, String name, ComponentFactory factory) {
        this.type = type;
        this.name = name;
        this.factory = factory;
    }

    public final T get() {
        // 若已经实例化，直接返回
        if (instance != null) {
            return instance;
        }

        // Rechecked under the lock so that concurrent first calls create one instance. If every
        // source fails, the error is logged, the result is null, and the next call tries again.
        synchronized (this) {
            // lazy load，双重判断
            if (instance == null && factory != null) {
                // 创建实例
                instance = (T) factory.create(type, name);
            }

            if (instance == null) {
                // 默认尝试对应的接口实现
                instance = ServiceLocator2.getService(type);
            }

            if (instance == null) {
                try {
                    // 默认直接构造
                    instance = type.newInstance();
                } catch (Exception e) {
                    XmLog.error("Lazy::get failed for %s:%s", e, type, name);
                }
            }
        }
        return instance;
    }
}
