/*
 * Delivers lifecycle events to registered listeners only while the weakly held owner is still
 * reachable. Once the owner has been collected, both dispatchEvent and addListener clear the list
 * and return, so listeners are no longer held or called.
 */
package com.meituan.android.common.locate.lifecycle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleDelegate extends LocateLifecycle {
    /**
     * A copy-on-write list lets dispatchEvent iterate while another thread adds listeners, without
     * a ConcurrentModificationException.
     */
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<LifecycleListener>();
    private final WeakReference<LifecycleOwner2> ownerRef;

    public LifecycleDelegate(LifecycleOwner2 owner) {
        this.ownerRef = new WeakReference<LifecycleOwner2>(owner);
    }

    public void dispatchEvent(@NonNull Event event) {
        if (this.ownerRef.get() == null) {
            this.listeners.clear();
            return;
        }
        for (LifecycleListener listener : this.listeners) {
            listener.onEvent(event);
        }
    }

    @Override
    public void addListener(@NonNull LifecycleListener listener) {
        if (this.ownerRef.get() == null) {
            this.listeners.clear();
            return;
        }
        this.listeners.add(listener);
    }
}
