/*
 * Exposes a lazily created shared plugin whose init passes an enabled config to the Patrons
 * singleton and then sets a static flag so later init calls skip that work; start just reports the
 * flag.
 */
package com.meituan.miscmonitor;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.IMetricsPlugin;
import com.meituan.metrics.IMetricsPluginConfig;
import com.meituan.miscmonitor.monitor.Patrons;

public final class MiscMonitorPlugin implements IMetricsPlugin {
    public static volatile MiscMonitorPlugin instance;
    public static volatile boolean initialized;

    public static MiscMonitorPlugin getInstance() {
        // Double-checked locking: the volatile field lets the unlocked null check see a fully
        // constructed instance.
        if (MiscMonitorPlugin.instance == null) {
            synchronized (MiscMonitorPlugin.class) {
                if (MiscMonitorPlugin.instance == null) {
                    MiscMonitorPlugin.instance = new MiscMonitorPlugin();
                }
            }
        }
        return instance;
    }

    @Override
    public IMetricsPlugin init(final IMetricsPluginConfig callback) {
        if (!initialized) {
            // A null or disabled config returns without setting the flag, so a later call can
            // still initialize.
            if (callback == null) {
                XLog.e("Metrics.Patron", "callback is null, return");
                return this;
            }
            if (!callback.enable()) {
                XLog.i("Metrics.Patron", "not enable,return");
                return this;
            }
            XLog.i("Metrics.Patron", "init res: " + Patrons.getInstance().init(callback));
            // Set whatever Patrons init returned, so start reports true once an enabled config got
            // this far.
            initialized = true;
        }
        return this;
    }

    @Override
    public boolean start() {
        return initialized;
    }

}
