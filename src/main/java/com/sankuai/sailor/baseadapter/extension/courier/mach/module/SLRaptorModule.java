/*
 * Samples script-side metrics and sends them to CourierMonitor. reportMetrics drops calls with
 * empty params and keeps a call with probability rate. It logs params whose values are not numbers
 * but still sends them. Every kept tag value is turned into a string before both maps are handed
 * to logMetrics.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import android.text.TextUtils;

import androidx.camera.camera2.internal.StringAndListSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * <p> Description: 监控埋点
 */
public class SLRaptorModule extends MPModule {
    private final Random random = new Random();
    private final static Gson gson = new Gson();

    public SLRaptorModule(MPContext mPContext) {
        super(mPContext);
    }

    @JSMethod(methodName = "reportMetrics")
    public void reportMetrics(MachMap params, MachMap tags, Number rate) {
        if (params == null || params.getJavaMap().size() < 1) {
            return;
        }
        if (rate != null) {
            if (rate.doubleValue() <= 0d) {
                return;
            }
            // A draw in 0..999999 passes when it is at most rate * 1000000: rate 0.01 keeps draws
            // 0..10000, about 1%. A rate of 1 or more keeps every call, and a null rate skips
            // sampling.
            int randomValue = random.nextInt(1000000);
            if (randomValue > rate.doubleValue() * 1000000) {
                return;
            }
        }
        Map<String, Object> params_m = ConvertUtils.toHashMap(params);
        Set<Map.Entry<String, Object>> entrySet = params_m.entrySet();
        for (Map.Entry<String, Object> p : entrySet) {
            // Non-numeric values are only logged; they stay in params_m and are still sent.
            if (!(p.getValue() instanceof Number)) {
                String error = p.getKey() + ":" + p.getValue();
                SailorUtils.logWarnFormattedThrowable(TAG, "",
                        new IllegalArgumentException(StringAndListSteps.concat("params key必须是string类型，value必须是number类型,", error)));
            }
        }
        Map<String, String> tags_m = new HashMap<>();
        if (tags != null && tags.getJavaMap().size() > 0) {
            Map<String, Object> tempTags_m = ConvertUtils.toHashMap(tags);
            for (Map.Entry<String, Object> entry : tempTags_m.entrySet()) {
                Object originValue = entry.getValue();
                // Non-string tags are serialized with Gson; a tag whose conversion throws or
                // yields an empty string is logged and left out of tags_m.
                if (!(originValue instanceof String)) {
                    String value = null;
                    try {
                        value = gson.toJson(originValue);
                        if (TextUtils.isEmpty(value)) {
                            throw new IllegalArgumentException("tagParams value无法转换为string类型, " + originValue);
                        }
                        tags_m.put(entry.getKey(), value);
                    } catch (Exception ex) {
                        String error = entry.getKey() + ":" + originValue;
                        SailorUtils.logWarnFormattedThrowable(TAG, "",
                                new IllegalArgumentException(StringAndListSteps.concat("tagParams value无法转换为string类型, ", error)));

                    }
                } else {
                    // String tags are copied directly; passing them through Gson would wrap them
                    // in quotes.
                    tags_m.put(entry.getKey(), (String) originValue);
                }
            }
        }
        CourierMonitor.getInstance().logMetrics(params_m, tags_m);

    }

    private static final String TAG = "SLRaptorModule";
}
