package com.alvotia.internal;

public final class ConfigWrapper {

    /**
     * Held as given; this class adds no behavior of its own.
     */
    public final PackageInfoProvider delegate;

    public ConfigWrapper(final PackageInfoProvider manager) {
        super();
        this.delegate = manager;
    }
}
