/*
 * Holds one DeviceCollector reference, set at construction and exposed as delegate.
 */
package com.alvotia.internal;

public final class ConfigWrapper {

    public final DeviceCollector delegate;

    public ConfigWrapper(final DeviceCollector manager) {
        super();
        this.delegate = manager;
    }
}
