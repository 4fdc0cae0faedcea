/*
 * Finishes asynchronously: EnvInfoProvider fetches the environment info, and EnvInfoCallback hands
 * it to the task callback as this task's EnvInfo result.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.env.EnvInfo;
import com.meituan.mtwebkit.internal.env.EnvInfoProvider;
import com.meituan.mtwebkit.internal.task.Task;

/**
 * A task to fetch EnvInfo
 */

public class MTWebViewEnvInfoTask extends Task<EnvInfo> {

    @Override
    public final void start(Callback callback) throws Throwable {
        EnvInfoProvider.getInstance().fetchEnvInfo(new EnvInfoCallback(callback));
    }

}
