package com.sankuai.waimai.machpro.module.builtin;

import android.text.TextUtils;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.monitor.MachReporter;
import com.sankuai.waimai.machpro.monitor.TimingRecord;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.Map;

/**
 * The built-in "Raptor" module: a page reports named numeric metrics, which go to the app's monitor
 * like the engine's own timings.
 */
public class MPRaptorModule extends MPModule {
    public MPRaptorModule(MPContext context) {
        super(context);
    }

    /** Values that are not numbers are left out; nothing is sent without a name or a number. */
    @JSMethod(methodName = "reportMetrics")
    public void reportMetrics(String name, MachMap metrics) {
        if (TextUtils.isEmpty(name) || metrics == null) {
            return;
        }
        TimingRecord record = new TimingRecord(name);
        for (Map.Entry<String, Object> entry : ConvertUtils.toJavaMap(metrics).entrySet()) {
            if (entry.getValue() instanceof Number) {
                record.recordTime(entry.getKey(), ((Number) entry.getValue()).longValue());
            }
        }
        if (!record.getTimings().isEmpty()) {
            MachReporter.getInstance().reportTiming(record);
        }
    }
}
