/*
 * Supplies AuditsBridgeModule instances to MRNLazyPackage's lazy spec list, using the context
 * stored when the provider was created.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.AuditsBridgeModule;

import javax.inject.Provider;

public final class AuditsBridgeModuleProvider implements Provider {
    public final ReactApplicationContext context;

    public AuditsBridgeModuleProvider(ReactApplicationContext reactApplicationContext) {
        this.context = reactApplicationContext;
    }

    /**
     * Each call returns a separate new module; nothing is reused.
     */
    @Override
    public final Object get() {
        return new AuditsBridgeModule(this.context);
    }
}
