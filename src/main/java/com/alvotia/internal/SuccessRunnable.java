/*
 * Acts either as a JsonAction, which dispatches on clockType to one of three static handlers, or
 * as a Play services success listener that forwards the result to LocationProvider3. The real type
 * of target must match the entry point used.
 */
package com.alvotia.internal;

import com.google.android.gms.tasks.OnSuccessListener;

// clockType selects the action run: 0 flushes CachedEventStore, 1 runs the WifiScanReceiver
// callback, anything else checks connectivity.
public final class SuccessRunnable implements JsonAction, OnSuccessListener {

    public final Object target;
    public final int clockType;

    public SuccessRunnable(Object tracker, int clockType) {
        this.clockType = clockType;
        this.target = tracker;
    }

    @Override
    public void run() {
        switch (this.clockType) {
            case 0:
                CachedEventStore.refreshEvents((CachedEventStore) this.target);
                return;
            case 1:
                WifiScanReceiver.onWifiDisabled((WifiScanReceiver) this.target);
                return;
            default:
                ConnectivityWatcher.postLightEvent((ConnectivityWatcher) this.target);
                return;
        }
    }

    @Override
    public void onSuccess(Object o) {
        // Does not read clockType; target must be a LocationCallback2 or the cast throws.
        LocationProvider3.invokeListener((LocationCallback2) this.target, o);
    }
}
