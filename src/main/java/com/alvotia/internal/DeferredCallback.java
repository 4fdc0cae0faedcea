package com.alvotia.internal;

/**
 * Reports the error with its share flag through FallbackReporter.
 */
public final class DeferredCallback implements Runnable {
    public final Object payload;
    public final boolean flag;

    public DeferredCallback(Throwable error, boolean share) {
        payload = error;
        this.flag = share;
    }

    @Override
    public final void run() {
        FallbackReporter.INSTANCE.reportError((Throwable) payload, flag);
    }
}
