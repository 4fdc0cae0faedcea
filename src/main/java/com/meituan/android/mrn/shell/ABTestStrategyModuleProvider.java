/*
 * Supplies MRNABTestStrategyModule instances to MRNLazyPackage's lazy spec list, building each
 * from the context captured at construction.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.MRNABTestStrategyModule;

import javax.inject.Provider;

public final class ABTestStrategyModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public ABTestStrategyModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    @Override
    public final Object get() {
        return new MRNABTestStrategyModule(this.context);
    }
}
