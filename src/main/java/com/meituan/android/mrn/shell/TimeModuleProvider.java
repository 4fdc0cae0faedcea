/*
 * Supplies MRNTimeModule instances to MRNLazyPackage's lazy spec list, built from the context
 * captured at construction.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.MRNTimeModule;

import javax.inject.Provider;

public final class TimeModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public TimeModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Each call creates a new module and caches nothing.
     */
    @Override
    public final Object get() {
        return new MRNTimeModule(this.context);
    }
}
