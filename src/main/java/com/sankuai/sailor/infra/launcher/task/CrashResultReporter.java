/*
 * Reports the outcome of crash uploading as a platform_crash_report_result event through
 * CourierMonitor, tagged with a "result" value of "success" or "fail"; CrashTask hands an instance
 * to CrashReporter.setLauncherTask.
 */
package com.sankuai.sailor.infra.launcher.task;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

import java.util.HashMap;

public final class CrashResultReporter {

    public void reportSuccess() {
        HashMap params = com.alibaba.android.bindingx.core.internal.b.mapOf("result", "success");
        CourierMonitor.getInstance().reportEventWithTags("platform_crash_report_result", params);
    }

    public void reportFailure() {
        HashMap params = com.alibaba.android.bindingx.core.internal.b.mapOf("result", "fail");
        CourierMonitor.getInstance().reportEventWithTags("platform_crash_report_result", params);
    }
}
