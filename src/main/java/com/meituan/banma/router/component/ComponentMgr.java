/*
 * Process-wide registry of BaseComponent instances keyed by component id. A read-write lock lets
 * lookups and push dispatch run concurrently, while add and remove are exclusive. A push goes to
 * the first component, in ascending id order, whose getPushType equals the message type, and that
 * component's answer is returned. The static EventDispatcher is created when the class loads,
 * separately from the lazily built singleton.
 */
package com.meituan.banma.router.component;

import android.util.SparseArray;

import com.meituan.banma.router.component.handlers.IPushHandler;
import com.meituan.banma.router.component.handlers.PushMessage14;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ComponentMgr implements IPushHandler {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ComponentMgr instance;
    private static EventDispatcher mEventDispatcher;
    private SparseArray<BaseComponent> mComponents;
    private ReadWriteLock mComponentsLock;

    private ComponentMgr() {
        mComponents = new SparseArray<>();
        mComponentsLock = new ReentrantReadWriteLock();
    }

    public static ComponentMgr getInstance() {
        if (instance == null) {
            synchronized (ComponentMgr.class) {
                if (instance == null) {
                    instance = new ComponentMgr();
                }
            }
        }
        return instance;
    }

    static {
        mEventDispatcher = new EventDispatcher();
    }

    public static EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }

    /**
     * A component whose id is already present replaces the earlier one.
     */
    public void addComponent(BaseComponent component) {
        mComponentsLock.writeLock().lock();
        try {
            mComponents.put(component.getComponentId(), component);
        } finally {
            mComponentsLock.writeLock().unlock();
        }
    }

    /**
     * Removal goes by id, so it also drops a different component registered under the same id.
     */
    public void removeComponent(BaseComponent component) {
        mComponentsLock.writeLock().lock();
        try {
            mComponents.remove(component.getComponentId());
        } finally {
            mComponentsLock.writeLock().unlock();
        }
    }

    public BaseComponent getComponent(int componentId) {
        mComponentsLock.readLock().lock();
        try {
            return mComponents.get(componentId);
        } finally {
            mComponentsLock.readLock().unlock();
        }
    }

    @Override
    public boolean handlePushMessage(PushMessage14 msg) {
        mComponentsLock.readLock().lock();
        try {
            for (int i = 0; i < mComponents.size(); i++) {
                BaseComponent component = mComponents.valueAt(i);
                if (component != null && component.getPushType() == msg.type) {
                    // Dispatch stops at the first match even if its handler returns false; later
                    // components with the same push type never see the message.
                    return component.handlePushMessage(msg);
                }
            }
            return false;
        } finally {
            mComponentsLock.readLock().unlock();
        }
    }
}
