package com.meituan.android.common.sniffer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The anomaly reporter by business and module: smell() reports that a watched step went wrong,
 * normal() that it went well. Reports go to the app's sniffer (SnifferProxy) with the business as
 * bid and the module, page and description among the extra fields, and the city and user of the
 * config given at init.
 */
public final class Sniffer {
    private static volatile SnifferConfig config;

    private Sniffer() {
    }

    public static void init(Context context, SnifferConfig snifferConfig) {
        config = snifferConfig;
        SnifferProxy.init(context);
    }

    public static void smell(String business, String module, String type, String describe, String log) {
        smell(business, module, null, type, describe, log, 1L, null);
    }

    public static void smell(String business, String module, String pageName, String type, String describe,
            String reportJson, long weight, Map<String, Object> extra) {
        SnifferProxy.getSnifferM().smell(type, business, "", reportJson, null, null, weight,
                fields(module, pageName, describe, extra));
    }

    public static void normal(String business, String module, String pageName, String type, String reportJson,
            int weight, Map<String, Object> extra) {
        SnifferProxy.getSnifferM().normal(type, business, "", reportJson, null, weight,
                fields(module, pageName, null, extra));
    }

    private static Map<String, String> fields(String module, String pageName, String describe, Map<String, Object> extra) {
        Map<String, String> fields = new HashMap<>();
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        fields.put("module", module);
        SnifferConfig current = config;
        if (current != null) {
            fields.put("cityId", current.getCityId());
            fields.put("userId", current.getUserId());
        }
        if (pageName != null) {
            fields.put("pageName", pageName);
        }
        if (describe != null) {
            fields.put("describe", describe);
        }
        return fields;
    }
}
