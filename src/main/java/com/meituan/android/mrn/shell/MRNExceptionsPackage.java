/*
 * Supplies the exceptions manager native module and no view managers. When createNativeModules
 * runs, it tries to take the dev support manager from the bundle instance's React instance
 * manager. It then passes both that manager and the bundle instance into the single
 * MRNExceptionsManagerModule it returns.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.module.MRNExceptionsManagerModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MRNExceptionsPackage implements ReactPackage {
    /**
     * Starts as null and changes only inside createNativeModules. If a later call finds no React
     * instance manager, the value stored by an earlier call is kept.
     */
    public DevSupportManager devSupportManager = null;
    public final BundleInstance engine;

    public MRNExceptionsPackage(BundleInstance bundleInstance) {
        this.engine = bundleInstance;
    }

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        BundleInstance bundleInstance = this.engine;
        // This is skipped when the engine is null or has no React instance manager. The lookup is
        // then avoided and the field keeps its current value.
        if (!(bundleInstance == null || bundleInstance.getReactInstanceManager() == null)) {
            this.devSupportManager = bundleInstance.getReactInstanceManager().getDevSupportManager();
        }
        // The bundle instance is passed even when it is null. The list is fixed-size and holds
        // exactly one module.
        return Arrays.asList(new NativeModule[]{new MRNExceptionsManagerModule(reactApplicationContext, bundleInstance, this.devSupportManager)});
    }

    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }
}
