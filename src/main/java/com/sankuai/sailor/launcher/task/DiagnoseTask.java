/*
 * Background startup task that applies diagnostics through MonitorHelper, passing a new
 * SailorUtils instance built with argument 0; the application is not used.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.monitor.MonitorHelper;
import com.meituan.android.aurora.AuroraAsyncTask;

public final class DiagnoseTask extends AuroraAsyncTask {

    public DiagnoseTask() {
        super("diagnose");
    }

    @Override
    public void execute(Application application) {
        MonitorHelper.applyDiagnostics(new SailorUtils(0));
    }
}
