/*
 * Wraps one of three deferred actions behind Runnable, chosen by kind when run. The untyped target
 * and argument are cast there to what the chosen branch needs. The two-argument constructor builds
 * the lifecycle-registration case with kind 2.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.sankuai.sailor.baseadapter.commons.utils.UserLogger;
import com.sankuai.sailor.oversea.im.PushTokenCallback;
import com.sankuai.xm.base.lifecycle.LifecycleCallback;
import com.sankuai.xm.base.lifecycle.LifecycleHelper;

// kind 0 delivers the stored push token, 1 logs a UserLogger init failure, anything else registers a lifecycle callback.
public final class PushTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Callers must pass a target and argument of the types the chosen branch casts to, or run
     * fails with a ClassCastException.
     */
    public PushTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PushTokenCallback callback = (PushTokenCallback) this.target;

                try {
                    // The token is read from PushPreferences under pushToken, defaulting to empty;
                    // if reading throws, the callback is still called, with null.
                    callback.onTokenReceived(PushPreferences.create((Context) this.argument).getString("pushToken", ""));
                } catch (Exception e) {
                    PushLogger.logNetworkTagged("Push", e.toString());
                    callback.onTokenReceived((String) null);
                }

                return;
            case 1:
                // The argument is cast to an Object array and used as the format arguments.
                String message = String.format("UserLogger init failed~~~", (Object[]) this.argument);
                UserLogger.logMessage((String) this.target, message);
                return;
            default:
                LifecycleCallback lifecycleCallback = (LifecycleCallback) this.target;
                LifecycleHelper.register((Context) this.argument, lifecycleCallback);
        }
    }

    public PushTask(Context context, LifecycleCallback lifecycleCallback) {
        this.kind = 2;
        this.argument = context;
        this.target = lifecycleCallback;
    }
}
