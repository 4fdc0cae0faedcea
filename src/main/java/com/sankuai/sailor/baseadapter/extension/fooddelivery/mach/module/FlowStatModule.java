/*
 * Forwards four kinds of flow-statistics events from script to the monitor, each under its own
 * "flowStat_" event name, after flattening the parameters into string values.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.HashMap;
import java.util.Map;

public class FlowStatModule extends MPModule {
    public FlowStatModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "buttonClick")
    public void buttonClick(MachMap params) {
        // When params is null, toHashMap returns null and that null is what gets reported.
        Map<String, String> map = toHashMap(params);
        FoodDeliveryMonitor.getInstance().report("flowStat_buttonClick", map);
    }

    @JSMethod(methodName = "pageShow")
    public void pageShow(MachMap params) {
        Map<String, String> map = toHashMap(params);
        FoodDeliveryMonitor.getInstance().report("flowStat_pageShow", map);
    }

    @JSMethod(methodName = "apiRequest")
    public void apiRequest(MachMap params) {
        Map<String, String> map = toHashMap(params);
        FoodDeliveryMonitor.getInstance().report("flowStat_apiRequest", map);
    }

    @JSMethod(methodName = "apiResponse")
    public void apiResponse(MachMap params) {
        Map<String, String> map = toHashMap(params);
        FoodDeliveryMonitor.getInstance().report("flowStat_apiResponse", map);
    }


    //原始类型转为String型,用于上报Raptor
    private Map<String, String> toHashMap(MachMap map) {
        // Null input is passed through as null instead of becoming an empty map.
        if (map == null) {
            return null;
        }

        HashMap<String, String> hashMap = new HashMap<>();

        for (Map.Entry<String, Object> entry : map.getJavaMap().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Only these boxed primitives and strings are kept; nested maps, arrays, nulls and
            // other number types are dropped, e.g. {count: 3, ok: true, list: [...]} becomes
            // {"count": "3", "ok": "true"}.
            if (value instanceof Integer || value instanceof String || value instanceof Boolean
                    || value instanceof Long || value instanceof Float || value instanceof Double) {
                hashMap.put(key, String.valueOf(value));
            }
        }
        return hashMap;
    }
}
