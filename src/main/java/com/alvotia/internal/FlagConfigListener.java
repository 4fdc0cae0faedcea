package com.alvotia.internal;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagConfigListener implements Configurable {

    public static final String flagName = (String) ConfigKeys3.flagKey.getValue();

    public final ConfigStore2 configStore;
    public final AtomicBoolean enabled;

    public FlagConfigListener(ConfigStore2 configStore) {
        this.configStore = configStore;
        this.enabled = new AtomicBoolean(false);
    }

    @Override
    public void onConfigChanged(JsonConfig config) {
        boolean newValue = config.getBoolean(flagName, false);
        enabled.set(newValue);
    }
}
