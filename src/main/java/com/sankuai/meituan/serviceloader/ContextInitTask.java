/*
 * Defers ServiceLoader.initialize(context, null) into a Runnable so it can run later or on another
 * thread.
 */
package com.sankuai.meituan.serviceloader;

import android.content.Context;

public final class ContextInitTask implements Runnable {
    public final Context context;

    public ContextInitTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ServiceLoader.initialize(context, null);
    }
}
