package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.alvotia.internal.ConnectivityWatcher;
import com.alvotia.internal.JsonAction;

/**
 * A device SDK step that the app's build merged into this package (kind 3, the one the SDK makes): the
 * connectivity watcher's check after a change.
 */
public final class ConnectivityCheckRunnable implements JsonAction {
    public final int kind;
    public final Object target;

    public ConnectivityCheckRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ConnectivityWatcher.postLightEvent((ConnectivityWatcher) this.target);
    }
}
