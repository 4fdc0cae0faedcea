package com.alvotia.internal;

/**
 * A part of the SDK that takes the remote feature config each time it changes.
 */
public interface Configurable {
    void onConfigChanged(JsonConfig config);
}
