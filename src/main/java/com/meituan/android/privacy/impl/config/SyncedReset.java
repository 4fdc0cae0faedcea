package com.meituan.android.privacy.impl.config;

public final class SyncedReset extends RealConfig.ConfigBase {
    public final RealConfig config;

    public SyncedReset(RealConfig realConfig) {
        config = realConfig;
    }

    /**
     * Returns only after any thread synchronized on this instance releases its monitor.
     */
    @Override
    public final void reset() {
        synchronized (this) {
            // Nothing is cleared here; only the lock is taken.
        }
    }
}
