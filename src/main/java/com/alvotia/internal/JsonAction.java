package com.alvotia.internal;

import org.json.JSONException;

/**
 * Generic procedure, could be called at any moment.
 */
public interface JsonAction {
    /**
     * Declared to throw JSONException, so JSON work needs no local handling.
     */
    void run() throws JSONException;
}
