/*
 * Builds load parameters limited to Wi-Fi and network only, with extra parameters taken from
 * DivaParamTask. It hands them, with a resource name chosen by process bitness, to the loader
 * obtained for "mtwebview". A ResourceLocalPathCallback bound to the task context receives the
 * outcome, so the String result comes through that callback, not a return value.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.h;
import com.meituan.met.mercury.load.core.m;
import com.meituan.mtwebkit.internal.MTWebViewAppUtils;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;
import com.meituan.mtwebkit.internal.task.TaskException;

import java.util.List;

public class DDDDownloadMTWebViewTask extends Task<String> {

    @Depend
    DivaParamTask divaParamTask;

    @Override
    public final void executeAsync(Task.Context ctx) throws TaskException, InterruptedException {
        h loader = m.c("mtwebview");
        final DDLoadParams params = new DDLoadParams(0);
        params.limitWifi = true;
        // The Diva task's result is cast to a raw List; a result of another type fails here with
        // ClassCastException.
        params.extraParams = (List) divaParamTask.getResult();
        loader.p(
                MTWebViewAppUtils.is64BitProcess() ? "mtwebview_64" : "mtwebview_32",
                DDLoadStrategy.NET_ONLY,
                params,
                new ResourceLocalPathCallback(ctx)
        );
    }
}
