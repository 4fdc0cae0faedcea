package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;
import com.sankuai.common.utils.ProcessUtils;

/**
 * A business's or a channel's traffic, counted by process: a report gives each process's totals.
 */
public class SummaryTrafficTrace extends DetailTrafficTrace {

    private final boolean isChannel;

    public SummaryTrafficTrace(String name, boolean isChannel) {
        super(name, "processName");
        this.isChannel = isChannel;
    }

    public boolean isChannel() {
        return isChannel;
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int level) {
        if (isEnable() && record != null) {
            updateNewTraffic(ProcessUtils.getCurrentProcessName(), record);
        }
    }
}
