/*
 * Supplies MetricsSpeedMeterTaskModule instances to MRNLazyPackage's lazy spec list, building each
 * from the context held since construction.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.metrics.rn.MetricsSpeedMeterTaskModule;

import javax.inject.Provider;

public final class MetricsSpeedMeterTaskModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public MetricsSpeedMeterTaskModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Builds a fresh module on every call; no caching happens here.
     */
    @Override
    public final Object get() {
        return new MetricsSpeedMeterTaskModule(this.context);
    }
}
