package com.alvotia.internal;

/**
 * The Wi-Fi event cache's stop step (kind 0, the one the SDK makes): refreshes it while it is enabled.
 */
public final class WifiEnabledTask implements JsonAction {
    public final int kind;
    public final Object target;

    public WifiEnabledTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        CachedEventStore.refreshIfEnabled((CachedEventStore) this.target);
    }
}
