package com.sankuai.waimai.mach.manager.monitor;

import com.dianping.networklog.Logan;
import com.sankuai.waimai.mach.log.LogConstants;
import com.sankuai.waimai.mach.model.data.PerfTimer;

import java.util.Map;

/**
 * Mach's reports: log lines to Logan (of the type given), timing steps on a render's timer, and
 * animation errors of a template.
 */
public class MonitorManager {
    public static void loganReport(int type, String tag, String message) {
        Logan.w(tag + " " + message, type);
    }

    public static void RECORD_STEP(PerfTimer timer, String step) {
        if (timer != null) {
            timer.mark(step);
        }
    }

    public void animatorError(String templateId, Map<String, Object> apiData, Throwable error) {
        loganReport(LogConstants.LOG_TYPE, "MachAnimator", templateId + " | " + error + " | data: " + (apiData == null ? 0 : apiData.size()) + " keys");
    }
}
