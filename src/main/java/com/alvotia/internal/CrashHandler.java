package com.alvotia.internal;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        FallbackReporter.INSTANCE.onUncaughtException(t, e);
    }
}
