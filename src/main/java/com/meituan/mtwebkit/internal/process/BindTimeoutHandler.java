/*
 * Handles a bind-timeout message whose obj carries a BindRequest. It logs the target component and
 * the bind flags, then passes the request to MultiProcessManager.onBindTimeout.
 */
package com.meituan.mtwebkit.internal.process;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.meituan.mtwebkit.internal.Logger;

/**
 * bindService超时处理.
 */
public final class BindTimeoutHandler extends Handler {

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // Any other obj type throws ClassCastException here.
        final MultiProcessManager.BindRequest request = (MultiProcessManager.BindRequest) msg.obj;

        Logger.d("MultiProcessManager", "bindService not callback yet; componentName = "
                + request.intent.getComponent() + "; flags = " + request.flags);

        MultiProcessManager.onBindTimeout(request);
    }
}
