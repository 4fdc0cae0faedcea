/*
 * Adds VM size data to each crash report: on request it first has the user-actions helper record
 * the VM size, then reads the stored info back and returns it under a single key.
 */
package com.meituan.crashreporter.container;

import com.meituan.android.common.metricx.helpers.UserActionsProvider;

import java.util.Map;

public final class VmSizeInfoProvider extends com.meituan.snare.SnareCallback {
    public static final VmSizeInfoProvider instance = new VmSizeInfoProvider();

    public static VmSizeInfoProvider getInstance() {
        return instance;
    }

    @Override // com.meituan.snare.SnareCallback
    public final void onCrash(String uuid, boolean sampled, boolean launchCrash) {
    }

    @Override // com.meituan.snare.SnareCallback
    public final Map<String, String> getCrashExtraInfo(String uuid, boolean sampled) {
        String vmSizeInfo;
        // Called before the read below so that a sample is recorded at request time.
        UserActionsProvider.getInstance().logVmSizeImediately();
        vmSizeInfo = UserActionsProvider.getInstance().getVmSizeInfo();
        return com.alibaba.android.bindingx.core.internal.b.mapOf("vmSizeInfo", vmSizeInfo);
    }
}
