/*
 * Supplies MRNRequestModule instances to MRNLazyPackage's lazy spec list, building each from the
 * context stored at construction.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.MRNRequestModule;

import javax.inject.Provider;

public final class RequestModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public RequestModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Each call returns a separate new module; nothing is reused.
     */
    @Override
    public final Object get() {
        return new MRNRequestModule(this.context);
    }
}
