/*
 * Sends one custom metric from a JS map to Babel.log. The map gives "key" as the tag, "value" as
 * the number and an optional "tags" map.
 */
package com.sankuai.waimai.machpro.module.builtin;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.Map;

@SupportJSThread
public class MPPerfModule extends MPModule {
    public MPPerfModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "reportCustomMetrics")
    @SupportJSThreadMethod
    public void reportCustomMetrics(MachMap params) {
        if (params == null) {
            return;
        }
        try {
            // String.valueOf turns a missing key into the text "null" rather than skipping the
            // report.
            String key = String.valueOf(params.get("key"));
            // The value is read as a float and cut to a long, so 3.7 becomes 3.
            long value = (long) ConvertUtils.optFloat(params.get("value"));
            Map tags = null;
            Object tagsValue = params.get("tags");
            if (tagsValue != null) {
                // tags must be a MachMap; anything else throws here and is caught below, and then
                // nothing is reported.
                MachMap tagsMap = (MachMap) tagsValue;
                tags = tagsMap.getJavaMap();
            }
            Log log = new Log.Builder("")
                    .tag(key)
                    .optional(tags)
                    .value(value)
                    .build();
            Babel.log(log);
        } catch (Exception e) {
            StringAndLoggingSteps.logError(e, new StringBuilder("PerfModule error:"));
        }
    }
}
