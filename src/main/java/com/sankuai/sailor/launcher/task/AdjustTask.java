/*
 * Async launch task named "adjust" that starts AdjustTracker's production initialisation with the
 * application when the task runs.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.sankuai.sailor.baseadapter.extension.courier.adjust.AdjustTracker;

public final class AdjustTask extends AuroraAsyncTask {



    public AdjustTask() {
        super("adjust");
    }

    @Override
    public final void execute(Application application) {
        AdjustTracker.initProduction(application);
    }
}
