/*
 * Creates the shared ImJudasReporter once, on first class load, through ImConfig.createReporter
 * after touching ImChannelConfig.launchTask.
 */
package com.sankuai.sailor.oversea.im.monitor;

import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.monitor.report.ImJudasReporter;

public final class ImReportInit {
    public static final ImJudasReporter reporter;

    static {
        ImChannelConfig.launchTask.getClass();
        reporter = ImConfig.createReporter();
    }
}
