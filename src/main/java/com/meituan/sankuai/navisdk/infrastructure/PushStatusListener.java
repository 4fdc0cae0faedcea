/*
 * Turns channel availability changes into a one-time push registration for NaviSharkPushUtils,
 * using the shared hasRegister flag on that object.
 */
package com.meituan.sankuai.navisdk.infrastructure;

import android.content.Context;

import com.meituan.sankuai.navisdk.shadow.proxy.SharkProxy;
import com.sankuai.andytools.DebugLogger;

public final class PushStatusListener implements
        SharkProxy.StatusListener {
    public final NaviSharkPushUtils pushUtils;
    public final Context context;

    public PushStatusListener(NaviSharkPushUtils pushUtils, Context context) {
        this.pushUtils = pushUtils;
        this.context = context;
    }

    @Override
    public final void onChange(boolean available) {
        DebugLogger.logMessage("onChange : " + available);
        // Once registration has started, later events, including a closed tunnel, are ignored, so
        // a reconnect does not register again.
        if (pushUtils.hasRegister) {
            return;
        }
        if (available) {
            pushUtils.registerPushInThread(context);
            pushUtils.hasRegister = true;
        } else {
            pushUtils.hasRegister = false;
        }
    }
}
