/*
 * Supplies MRNRaptorMetricsModule instances to MRNLazyPackage's lazy spec list, building each from
 * the context held since construction.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.MRNRaptorMetricsModule;

import javax.inject.Provider;

public final class RaptorMetricsModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public RaptorMetricsModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Builds a fresh module on every call; no caching happens here.
     */
    @Override
    public final Object get() {
        return new MRNRaptorMetricsModule(this.context);
    }
}
