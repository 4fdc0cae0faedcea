/*
 * Supplies MRNUtilsModule instances to MRNLazyPackage's lazy spec list, built from the context
 * captured at construction.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.MRNUtilsModule;

import javax.inject.Provider;

public final class UtilsModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public UtilsModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Each call creates a new module and caches nothing.
     */
    @Override
    public final Object get() {
        return new MRNUtilsModule(this.context);
    }
}
