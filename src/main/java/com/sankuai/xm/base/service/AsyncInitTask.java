/*
 * Reports the given map under async_init_invoke. MonitorServiceImpl.reportPreset schedules it
 * after stamping ts_preset, so the report runs off the caller's thread.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.monitor.ElephantReporter;

import java.util.Map;

public final class AsyncInitTask implements Runnable {

    public final MonitorServiceImpl service;

    public final Map params;

    public AsyncInitTask(MonitorServiceImpl service, Map params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public final void run() {
        ElephantReporter.reportData("async_init_invoke", this.params);
    }
}
