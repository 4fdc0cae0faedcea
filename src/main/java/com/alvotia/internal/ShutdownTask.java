package com.alvotia.internal;

public final class ShutdownTask implements Runnable {
    @Override
    public final void run() {
        FallbackReporter.INSTANCE.clearEvents();
    }
}
