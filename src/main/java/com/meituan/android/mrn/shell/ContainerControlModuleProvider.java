/*
 * Supplies MRNContainerControlModule instances to MRNLazyPackage's lazy spec list, building each
 * from the context held since construction.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.MRNContainerControlModule;

import javax.inject.Provider;

public final class ContainerControlModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public ContainerControlModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Builds a fresh module on every call; no caching happens here.
     */
    @Override
    public final Object get() {
        return new MRNContainerControlModule(this.context);
    }
}
