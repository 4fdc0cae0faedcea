/*
 * Fans lifecycle callbacks out to registered listeners, and also stores sub-lifecycles and per-key
 * groups of weakly held view listeners. Plain listeners receive onCreate, onPause, onResume and
 * onDestroy in the order they were added. onDestroy then empties all three collections. Keyed
 * groups and sub-lifecycles are stored here, but these four callbacks iterate only the plain
 * listener list.
 */
package com.meituan.msi.view;

import com.meituan.msi.lifecycle.LifecycleBase;
import com.meituan.msi.lifecycle.LifecycleListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ViewLifecycleManager extends LifecycleBase implements LifecycleListener {
    /**
     * Copy-on-write lists let the callbacks loop over a snapshot, so adding listeners during a
     * callback cannot break the iteration.
     */
    public final CopyOnWriteArrayList<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds one WeakLifecycleGroup per key, created on first use by either keyed add method.
     */
    public final ConcurrentHashMap<String, WeakLifecycleGroup> keyedListeners = new ConcurrentHashMap<>();
    public final CopyOnWriteArrayList<LifecycleBase> subLifecycles = new CopyOnWriteArrayList<LifecycleBase>();

    public final void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public final void addKeyedListener(String view, ViewLifecycleListener listener) {
        WeakLifecycleGroup keyedLifecycleGroup = keyedListeners.get(view);
        if (keyedLifecycleGroup == null) {
            keyedLifecycleGroup = new WeakLifecycleGroup();
            // If another thread inserted a group first, putIfAbsent returns it and that group is
            // used, so neither registration is lost.
            WeakLifecycleGroup existing = keyedListeners.putIfAbsent(view, keyedLifecycleGroup);
            if (existing != null) {
                keyedLifecycleGroup = existing;
            }
        }
        keyedLifecycleGroup.addListener(listener);
    }

    public final void addSubLifecycle(LifecycleBase subLifecycle) {
        subLifecycles.add(subLifecycle);
    }

    public final void addKeyedSubLifecycle(String view, LifecycleBase lifecycle) {
        WeakLifecycleGroup keyedLifecycleGroup = keyedListeners.get(view);
        if (keyedLifecycleGroup == null) {
            keyedLifecycleGroup = new WeakLifecycleGroup();
            WeakLifecycleGroup existing = keyedListeners.putIfAbsent(view, keyedLifecycleGroup);
            if (existing != null) {
                keyedLifecycleGroup = existing;
            }
        }
        keyedLifecycleGroup.addSubLifecycle(lifecycle);
    }

    @Override
    public void onCreate() {
        for (LifecycleListener listener : listeners) {
            listener.onCreate();
        }
    }

    @Override
    public void onPause() {
        for (LifecycleListener listener : listeners) {
            listener.onPause();
        }
    }

    @Override
    public void onResume() {
        for (LifecycleListener listener : listeners) {
            listener.onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (LifecycleListener listener : listeners) {
            listener.onDestroy();
        }
        // The lists are cleared only after every listener has seen onDestroy; later callbacks
        // reach nobody until listeners are added again.
        keyedListeners.clear();
        listeners.clear();
        subLifecycles.clear();
    }
}
