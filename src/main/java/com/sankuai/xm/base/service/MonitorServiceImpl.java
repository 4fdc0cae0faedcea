/*
 * Forwards each monitoring callback to a reporter. Connects and events go to ElephantReporter,
 * statistics to StatisticsManager, and CatEvent objects to CatMonitor. reportPreset is the only
 * path that hands its work to the thread scheduler.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.monitor.ElephantReporter;
import com.sankuai.xm.monitor.cat.CatEvent;
import com.sankuai.xm.monitor.cat.CatMonitor;
import com.sankuai.xm.monitor.statistics.StatisticsManager;
import com.sankuai.xm.threadpool.scheduler.ThreadScheduler;

import java.util.HashMap;

public final class MonitorServiceImpl implements MonitorCallbacks {
    @Override
    public final void reportConnect() {
        ElephantReporter.reportDailyIfNeeded("connect");
    }

    @Override
    public final void reportStatistic(long first, long second) {
        StatisticsManager.getInstance().report(first, second);
    }

    @Override
    public final void reportEvent(String name, HashMap params) {
        ElephantReporter.reportData(name, params);
    }

    @Override
    public final void reportPreset(HashMap params) {
        // The caller's own map is stamped on the calling thread, and that same map is what
        // AsyncInitTask later reports. A null map throws here, before anything is scheduled.
        params.put("ts_preset", System.currentTimeMillis());
        ThreadScheduler.getInstance().execute(new AsyncInitTask(this, params));
    }

    @Override
    public final void reportCatEvent(CatEvent catEvent) {
        // The instance returned by getInstance is discarded. The report itself goes through
        // Holder.INSTANCE.
        CatMonitor.getInstance();
        CatMonitor.Holder.INSTANCE.report(catEvent);
    }
}
