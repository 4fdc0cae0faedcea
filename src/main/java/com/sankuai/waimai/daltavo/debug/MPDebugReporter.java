package com.sankuai.waimai.daltavo.debug;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.facebook.react.common.network.a_2;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.container.ITestEnv;

/**
 * Every member is static and the class keeps no state; each method reaches only the shared
 * DaltaVoManager instance or the PushLogger context.
 */
public final class MPDebugReporter {
    @Nullable
    public static void reportException(Exception exception, MPBundle bundle) {
        DaltaVoManager.getInstance().getEnvInfo();
    }

    public static void bindTestEnv(ITestEnv env, ViewGroup rootView, String json) {
        DaltaVoManager.getInstance().getEnvInfo();
    }

    public static void resetNetworkState() {
        Context context = PushLogger.getContext();
        a_2.z(context);
    }

    public static void sendDebugMessage(String message) {
        Context context = PushLogger.getContext();
        a_2.z(context);
    }
}
