/*
 * Sends location-SDK reports to two sinks: a Babel log channel and a monitor via StatisticsHelper.
 * The private overloads take parallel key and value arrays, pair them by index into maps, and pass
 * them to the public map-based overloads. Babel reports also get the process name and an "sdk"
 * field. All methods are static and share no mutable state.
 */
package com.sankuai.meituan.location.core.report;

import com.dianping.nvnetwork.MonitorData;
import com.meituan.android.common.locate.provider.RegionProvider;
import com.sankuai.meituan.mapfoundation.babel.BabelLogReporter;
import com.sankuai.meituan.mapfoundation.babel.BabelModel;
import com.sankuai.meituan.mapfoundation.datacollector.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

public class MTLocationReport {
    private static final String TAG = "MTLocationReport:";
    public static final String Category = "maplocatesdksnapshot";
    private static final String KITEFLY_TOKEN = "YOUR_KITEFLY_TOKEN";
    private static final int MONITOR_APP_ID = 439;

    /**
     * The keys array drives the loop: missing values become "", and values past keys.length are
     * dropped, so keys {a,b,c} with values {1} give a=1, b="", c="". A null keys array sends
     * nothing.
     */
    private static void reportToBabelRT(String category, String id, String[] keys, String[] values) {
        if (keys == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        for (int index = 0; index < keys.length; index++) {
            if (values == null) {
                map.put(keys[index], "");
            } else {
                if (index < values.length) {
                    map.put(keys[index], values[index]);
                } else {
                    map.put(keys[index], "");
                }
            }
        }
        // These run after the loop, so they overwrite any caller key named processName or sdk.
        map.put("processName", RegionProvider.getProcessName());
        map.put("sdk","cxx");
        reportToBabelRT(category, id, map);
    }

    /**
     * Pairs keys with values the same way as the Babel path, but missing floats become 0.0f. Null
     * keys leave a map empty, yet the report is still sent.
     */
    private static void reportToRaptor(String[] keys, String[] strings, String[] floatkeys, float[] floatvalues) {
        Map<String, String> stringMap = new HashMap<>();
        if (keys != null) {
            for (int index = 0; index < keys.length; index++) {
                if (strings == null) {
                    stringMap.put(keys[index], "");
                } else {
                    if (index < strings.length) {
                        stringMap.put(keys[index], strings[index]);
                    } else {
                        stringMap.put(keys[index], "");
                    }
                }
            }
        }
        Map<String, Float> values = new HashMap<>();
        if (floatkeys != null) {
            for (int index = 0; index < floatkeys.length; index++) {
                if (floatvalues == null) {
                    values.put(floatkeys[index], 0.0f);
                } else {
                    if (index < floatvalues.length) {
                        values.put(floatkeys[index], floatvalues[index]);
                    } else {
                        values.put(floatkeys[index], 0.0f);
                    }
                }
            }
        }
        reportToRaptor(stringMap, values);
    }

    /**
     * The category is used as both the log text and the tag, and the id picks the report channel.
     */
    public static void reportToBabelRT(String category, String id, Map optionMap) {
        BabelModel.BabelModelBuilder builder = new BabelModel.BabelModelBuilder();
        builder.setLog(category);
        builder.setTag(category);
        builder.setReportChannel(id);
        builder.setLv4Local();
        builder.setOption(optionMap);
        builder.setDefaultToken();
        BabelLogReporter.report(builder.build());
    }

    public static void reportToRaptor(Map<String, String> stringMap, Map<String, Float> values) {
        // Every monitor report goes under the fixed MONITOR_APP_ID.
        StatisticsHelper.reportMonitor(MONITOR_APP_ID, new MonitorData(stringMap, values));
    }
}
