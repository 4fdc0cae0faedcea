package com.alvotia.internal;

/**
 * Passes every session state change straight to SdkController.onStateChanged, with no filtering.
 */
public final class EventForwarder2 implements SessionState.Listener {
    @Override
    public final void onStateChanged(SyncState state) {
        SdkController.INSTANCE.onStateChanged(state);
    }
}
