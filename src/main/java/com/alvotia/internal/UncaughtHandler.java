package com.alvotia.internal;

public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        BackgroundThreads.handleUncaught(thread, throwable);
    }
}
