/*
 * Reads one boolean flag from a JsonConfig, using a key resolved once from ConfigKeys3.
 */
package com.alvotia.internal;

public final class FeatureFlag {

    public static final String FLAG_KEY = (String) ConfigKeys3.FEATURE_FLAG_KEY.getValue();

    public final JsonConfig store;

    public FeatureFlag(JsonConfig store) {
        this.store = store;
    }

    public final boolean isEnabled() {
        // Defaults to true when the store has no value for the key.
        return this.store.getBoolean(FLAG_KEY, true);
    }
}
