/*
 * Routes a reported Throwable either to the container's errorReporter or to FallbackReporter. The
 * container path is taken only when requireContainer succeeds and SessionState reports a Pending
 * state. Every other case goes to the fallback, and anything thrown while reporting, on either
 * path, is swallowed.
 */
package com.alvotia.internal;

public final class ExceptionReporter implements ErrorCallback {
    @Override
    public final void onError(final Throwable e) {
        try {
            boolean containerReady;
            try {
                DependencyRegistry.requireContainer();
                containerReady = true;
            }
            catch (NullPointerException ex) {
                // An unavailable container surfaces as a NullPointerException.
                containerReady = false;
            }
            if (containerReady) {
                final SyncState state = SessionState.getState();
                if (state instanceof SyncState.Pending) {
                    DependencyRegistry.requireContainer().errorReporter().report(e, true);
                    return;
                }
            }
            FallbackReporter.INSTANCE.postError(e, true);
        }
        catch (Throwable t) {}
    }
}
