/*
 * Supplies MRNMonitorModule instances to MRNLazyPackage's lazy spec list, building each from the
 * context stored at construction.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.MRNMonitorModule;

import javax.inject.Provider;

public final class MonitorModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public MonitorModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Each call returns a separate new module; nothing is reused.
     */
    @Override
    public final Object get() {
        return new MRNMonitorModule(this.context);
    }
}
