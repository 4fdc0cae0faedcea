/*
 * Holds view listeners and sub-lifecycles through weak references, so registering an object here
 * does not keep it from being garbage collected. Each add wraps the object and appends it while
 * holding the lock of the list it changes.
 */
package com.meituan.msi.view;

import com.meituan.msi.lifecycle.LifecycleBase;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 通过弱引用持有监听器和子生命周期
 */
public final class WeakLifecycleGroup extends LifecycleBase implements ViewLifecycleListener {

    /**
     * Duplicates are not checked, so adding the same listener twice stores two references.
     */
    public final LinkedList<WeakReference<ViewLifecycleListener>> listeners = new LinkedList<>();
    public final LinkedList<WeakReference<LifecycleBase>> subLifecycles = new LinkedList<>();

    public WeakLifecycleGroup() {
        new LinkedList<>();
    }

    public final void addListener(ViewLifecycleListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public final void addSubLifecycle(LifecycleBase subLifecycle) {
        synchronized (subLifecycles) {
            subLifecycles.add(new WeakReference<>(subLifecycle));
        }
    }
}
