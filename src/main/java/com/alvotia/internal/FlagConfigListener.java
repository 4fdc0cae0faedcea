package com.alvotia.internal;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagConfigListener implements Configurable {

    public static final String flagName = (String) ConfigKeys3.flagKey.getValue();

    public final NetworkMonitor configStore;
    public final AtomicBoolean enabled;

    public FlagConfigListener(NetworkMonitor configStore) {
        this.configStore = configStore;
        this.enabled = new AtomicBoolean(false);
    }

    @Override
    public void onConfigChanged(JsonConfig config) {
        boolean newValue = config.getBoolean(flagName, false);
        enabled.set(newValue);
    }
}
