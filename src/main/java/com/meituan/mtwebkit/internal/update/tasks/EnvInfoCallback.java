package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.MTValueCallback;
import com.meituan.mtwebkit.internal.env.EnvInfo;
import com.meituan.mtwebkit.internal.task.Task;

/**
 * The callback for EnvInfoProvider to handle the available EnvInfo and return
 */

public final class EnvInfoCallback implements MTValueCallback {
    public final Task.Callback callback;

    public EnvInfoCallback(Task.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object envInfo) {
        // Throws ClassCastException if the provider delivers something other than an EnvInfo.
        callback.onSuccess((EnvInfo) envInfo);
    }

}
