/*
 * Supplies MRNPreLoadModule instances to MRNLazyPackage's lazy spec list, building each from the
 * context stored at construction.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.MRNPreLoadModule;

import javax.inject.Provider;

public final class PreLoadModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public PreLoadModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Each call returns a separate new module; nothing is reused.
     */
    @Override
    public final Object get() {
        return new MRNPreLoadModule(this.context);
    }
}
