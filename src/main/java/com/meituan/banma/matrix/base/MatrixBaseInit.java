/*
 * Keeps the application context for the matrix modules and starts their shared services in one
 * call: the worker pool, the scene config registry, the event bus and Link.
 */
package com.meituan.banma.matrix.base;

import android.content.Context;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.link.Link;

public class MatrixBaseInit {
    public static Context CONTEXT;

    /**
     * Falls back to CommonAgent's application while init has not run.
     */
    public static Context appContext() {
        return CONTEXT == null ? CommonAgent.getApplication() : CONTEXT;
    }

    public static void init(Context context) {
        CONTEXT = context.getApplicationContext();
        MatrixExecutorService.init();
        CmdCenter.getInstance().init(context);
        MatrixEventBus.getInstance().init(context, true);
        Link.init(context);
    }
}
