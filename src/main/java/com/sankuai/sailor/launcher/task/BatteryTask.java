/*
 * Async launch task named "battery" that starts BatteryMonitor with the application context and a
 * BatteryParams provider for its report dimensions.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.sankuai.battery.core.BatteryMonitor;

public final class BatteryTask extends AuroraAsyncTask {

    public BatteryTask() {
        super("battery");
    }

    @Override
    public final void execute(Application application) {
        BatteryParams params = new BatteryParams(application);


        BatteryMonitor.getInstance().init(
                application.getApplicationContext(),
                params
        );
    }
}
