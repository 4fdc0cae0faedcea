/*
 * Turns a JS array of step maps, each with a "step" name and a "time", into one TimingRecord for
 * bizName and sends it to MachReporter.
 */
package com.sankuai.waimai.machpro.module.builtin;

import android.text.TextUtils;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.monitor.MachReporter;
import com.sankuai.waimai.machpro.monitor.TimingRecord;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * 数据上报模块
 */
@SupportJSThread
public class MPMetricsModule extends MPModule {

    public MPMetricsModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "reportSteps")
    @SupportJSThreadMethod
    public void reportSteps(String bizName, MachArray steps) {
        // An empty bizName or a null or empty array reports nothing.
        if (TextUtils.isEmpty(bizName) || steps == null || steps.size() <= 0) {
            return;
        }

        TimingRecord record = new TimingRecord(bizName);
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i) instanceof MachMap) {
                MachMap stepMap = (MachMap) steps.get(i);
                // Entries that are not maps, or that have an empty step name, are skipped. The
                // time is read as a float and cut to a long, so 12.9 is recorded as 12.
                String key = ConvertUtils.optString(stepMap.get("step"), "");
                float value = ConvertUtils.optFloat(stepMap.get("time"));
                if (!TextUtils.isEmpty(key)) {
                    record.recordTime(key, (long) value);
                }
            }
        }
        // Reports only when at least one step was recorded.
        if (!record.getTimings().isEmpty()) {
            MachReporter.getInstance().reportTiming(record);
        }
    }
}
