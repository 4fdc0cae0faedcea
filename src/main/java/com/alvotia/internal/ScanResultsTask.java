package com.alvotia.internal;

/**
 * The connectivity watcher's stop step (kind 3, the one the SDK makes): registers its listener.
 */
public final class ScanResultsTask implements JsonAction {
    public final int kind;
    public final Object target;

    public ScanResultsTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ConnectivityWatcher.registerListener((ConnectivityWatcher) this.target);
    }
}
