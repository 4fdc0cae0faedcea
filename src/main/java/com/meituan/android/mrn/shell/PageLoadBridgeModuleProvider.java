/*
 * Supplies MRNPageLoadBridgeModule instances to MRNLazyPackage's lazy spec list, building each
 * from the context held since construction.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.MRNPageLoadBridgeModule;

import javax.inject.Provider;

public final class PageLoadBridgeModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public PageLoadBridgeModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Builds a fresh module on every call; no caching happens here.
     */
    @Override
    public final Object get() {
        return new MRNPageLoadBridgeModule(this.context);
    }
}
