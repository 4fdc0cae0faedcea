/*
 * Bridges an asynchronous environment lookup to the channel status report by holding the startup
 * data until an EnvInfo arrives, then passing both to ChannelStatusReporter.report.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.meituan.mtwebkit.MTValueCallback;
import com.meituan.mtwebkit.internal.env.EnvInfo;

public final class StartUpReportCallback implements MTValueCallback {

    public final ChannelStatusReporter.ReportData data;

    public StartUpReportCallback(ChannelStatusReporter.ReportData data) {
        this.data = data;
    }

    @Override
    public final void onReceiveValue(Object o) {
        // Any value that is not an EnvInfo fails here with a ClassCastException.
        EnvInfo envInfo = (EnvInfo) o;
        ChannelStatusReporter.report(envInfo, this.data);
    }
}
