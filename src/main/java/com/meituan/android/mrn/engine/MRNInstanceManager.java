package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.ReactContext;

import java.util.PriorityQueue;

/**
 * The React instances of the MRN container: those in use come first, then the most recently added.
 */
public final class MRNInstanceManager {
    private static final MRNInstanceManager INSTANCE = new MRNInstanceManager();
    private static final PriorityQueue<BundleInstance> instanceQueue = new PriorityQueue<>(8,
            (a, b) -> Integer.compare(b.state == InstanceState.USED ? 1 : 0, a.state == InstanceState.USED ? 1 : 0));
    private volatile BundleInstance currentInstance;

    private MRNInstanceManager() {
    }

    public static MRNInstanceManager getInstance() {
        return INSTANCE;
    }

    public static PriorityQueue<BundleInstance> getInstanceQueue() {
        return instanceQueue;
    }

    /** Adds an instance; it becomes the current one. */
    public void addInstance(BundleInstance instance) {
        synchronized (instanceQueue) {
            instanceQueue.add(instance);
        }
        currentInstance = instance;
    }

    public void removeInstance(BundleInstance instance) {
        synchronized (instanceQueue) {
            instanceQueue.remove(instance);
        }
        if (currentInstance == instance) {
            currentInstance = null;
        }
    }

    /** The instance added last that is still held; null when there is none. */
    public BundleInstance getCurrentInstance() {
        return currentInstance;
    }

    /** The instance whose React context is the given one; null when none is. */
    public BundleInstance findInstance(ReactContext reactContext) {
        if (reactContext == null) {
            return null;
        }
        synchronized (instanceQueue) {
            for (BundleInstance instance : instanceQueue) {
                if (instance.getReactContext() == reactContext) {
                    return instance;
                }
            }
        }
        return null;
    }
}
