/*
 * Holds one shared ImJudasReporter, built by ImConfig.createReporter when this class is first
 * loaded.
 */
package com.sankuai.sailor.oversea.im.cb_im.monitor;

import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.oversea.im.monitor.report.ImJudasReporter;

public final class ReporterHolder {

    public static final ImJudasReporter reporter = ImConfig.createReporter();
}
