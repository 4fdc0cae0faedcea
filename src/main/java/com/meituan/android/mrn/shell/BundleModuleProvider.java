/*
 * Supplies MRNBundleModule instances to MRNLazyPackage's lazy spec list, built from the context
 * captured by the constructor.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.MRNBundleModule;

import javax.inject.Provider;

public final class BundleModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public BundleModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Each call creates a new module and caches nothing.
     */
    @Override
    public final Object get() {
        return new MRNBundleModule(this.context);
    }
}
