/*
 * Supplies MRNDebugModule instances to MRNLazyPackage's lazy spec list, built from the context
 * captured at construction.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.MRNDebugModule;

import javax.inject.Provider;

public final class DebugModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public DebugModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Each call creates a new module and caches nothing.
     */
    @Override
    public final Object get() {
        return new MRNDebugModule(this.context);
    }
}
