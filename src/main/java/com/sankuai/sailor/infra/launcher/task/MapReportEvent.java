/*
 * When fired, sends the two maps to the monitor reporter's reportMetrics, with first in the label
 * position and second in the metric position.
 */
package com.sankuai.sailor.infra.launcher.task;

import com.sankuai.sailor.infra.launcher.event.LaunchEventListener;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.launcher.task.InfraTask.MonitorReporter;

import java.util.HashMap;

public final class MapReportEvent implements LaunchEventListener {
    public final HashMap first;
    public final HashMap second;
    public MapReportEvent(HashMap first, HashMap second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onEvent(){
        MonitorReporter monitor = ProviderRegistry.getInstance().getMonitorReporter();
        monitor.reportMetrics(first, second);
    }
}
