/*
 * Posts an ErrorToastTask for any nonzero error code to the shared thread pool, wrapped by
 * TraceUtils. Code 0 is dropped silently.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;

import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

public final class ErrorToastHelper {

    public static void showError(int errorCode, Context context) {
        if (errorCode == 0) {
            return;
        }
        ThreadPoolScheduler.getInstance().post(TraceUtils.wrap(new ErrorToastTask(context, errorCode)));
    }
}
