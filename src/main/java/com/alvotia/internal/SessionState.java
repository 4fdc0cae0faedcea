/*
 * Process-wide sync state holder: an atomic current value, starting as Stopped, and a concurrent
 * listener set that is notified on every setState.
 */
package com.alvotia.internal;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionState {

    public interface Listener {void onStateChanged(SyncState state);}

    public static final AtomicReference<SyncState> currentState =
            new AtomicReference<SyncState>(SyncState.Stopped.INSTANCE);
    public static final CopyOnWriteArraySet<Listener> listenerSet = new CopyOnWriteArraySet<>();

    public static SyncState getState() {
        return currentState.get();
    }

    public static void addListener(Listener listener) {
        listenerSet.add(listener);
    }

    public static void setState(SyncState state) {
        // Listeners run synchronously on the caller's thread after the value is set. With two
        // concurrent setState calls, a listener can see them in either order. Adding the same
        // listener twice keeps one entry.
        currentState.set(state);
        for (Listener listener : listenerSet) {
            listener.onStateChanged(state);
        }
    }
}
