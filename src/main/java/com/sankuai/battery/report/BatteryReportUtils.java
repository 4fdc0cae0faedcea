/*
 * Builds and sends battery and process monitoring events through Babel. reportGeneralException is
 * the common path for text reports: it adds app and device fields from the Metrics environment and
 * sends with Babel.logRT. reportKeepAliveException and reportWifiException first fold their raw
 * stack traces into a ranked text before calling it. The remaining methods each map their
 * arguments onto one tagged log event, with nothing added beyond optional XLog output.
 */
package com.sankuai.battery.report;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Environment;
import com.meituan.metrics.Metrics;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

public final class BatteryReportUtils {
    /**
     * 常规异常类型数据上报
     */
    public static void reportGeneralException(String exceptionType,
                                              String detail,
                                              HashMap<String, Object> categoryMap) {
        // detail 不能为空
        if (TextUtils.isEmpty(detail)) {
            // Nothing is sent for a null or empty detail; reportWifiException relies on this when
            // its trace list was empty.
            return;
        }

        Environment environment = Metrics.getEnvironment();

        if (environment == null) {
            // Without an environment there are no device fields, so the event is dropped.
            return;
        }

        String token = environment.getToken();
        Log.Builder builder = new Log.Builder(detail);
        builder.tag("generalException");
        HashMap<String, Object> map = new HashMap<>();
        // categoryMap must not be null because putAll is called on it. Its entries go in first, so
        // any fixed key below replaces a category entry of the same name.
        map.putAll(categoryMap);
        map.put("token", token);
        map.put("platform", environment.os);
        map.put("generalExcType", exceptionType);
        map.put("appVersion", Internal.getAppEnvironment().getAppVersion());
        map.put("os", environment.os);
        map.put("osVersion", environment.osVersion);
        map.put("sdkVersion", environment.sdkVersion);
        map.put("apkHash", environment.getApkHash());
        map.put("buildVersion", environment.getBuildVersion());
        // guid is a fresh random UUID on each call, so every event carries its own id.
        map.put("guid", UUID.randomUUID().toString());
        map.put("lastPage", AppBus.getInstance().getCurrentPageName());
        map.put("appStore", environment.getCh());
        map.put("uuid", environment.getUuid());
        map.put("pageStack", UserActionsProvider.getInstance().getActions(true));
        map.put("processName", ProcessUtils.getCurrentProcessName());
        builder.lv4LocalStatus(true);
        builder.reportChannel("c14");
        builder.optional(map);
        builder.token(token);
        Babel.logRT(builder.build());
        XLog.i("BatteryReportUtils", "assembleAndReport 数据上报，exceptionType:", exceptionType);
    }

    /**
     * 保活异常数据上报
     */
    public static void reportKeepAliveException(
        HashMap arrayListHashMap,
        LinkedHashMap reportInfo,
        @NonNull String stackTrace) {
        // 按每个模块的 trace 条数进行降序排列
        ArrayList<Map.Entry<String, Map<String, Pair<Integer, Long>>>> list =
            new ArrayList<>(arrayListHashMap.entrySet());
        // Modules are ordered by how many distinct traces they have, largest first: a module with
        // 5 trace keys is printed before one with 2.
        Collections.sort(list, new ValueSizeComparator());
        StringBuilder traceInfo = new StringBuilder();
        ArrayList<String> stackTraceList = new ArrayList<>(Arrays.asList(stackTrace.split("\n")));
        StringBuilder modifyTrace = new StringBuilder();
        boolean useModify = false;

        // Drops the frames up to and including the last BatteryAop frame of the first run of them;
        // for lines [A, x.aop.BatteryAop.f, x.aop.BatteryAop.g, B, C], only B and C are kept. With
        // no BatteryAop frame, or one only on the last line, modifyTrace stays empty.
        for (String line : stackTraceList) {
            // 已经越过 BatteryAop 的切点方法，之后的堆栈全部保留
            if (useModify) {
                modifyTrace.append(line).append("\n");
                continue;
            }
            // 在 stackTrace 中找到 BatteryAop 的切点方法，并判断下个堆栈是否已不属于 BatteryAop
            if (line.contains(".aop.BatteryAop")) {
                int index = stackTraceList.indexOf(line);

                if (((index + 1) < stackTraceList.size()) &&
                        !stackTraceList.get(index + 1).contains(".aop.BatteryAop")) {
                    useModify = true;
                }
            }
        }

        traceInfo.append(modifyTrace)
            .append("\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n");
        for (int i = 0; i < list.size(); i++) {
            String moduleName = list.get(i).getKey();
            Map<String, Pair<Integer, Long>> map = list.get(i).getValue();
            ArrayList<Map.Entry<String, Pair<Integer, Long>>> traceList = new ArrayList<>(map.entrySet());

            // Within a module, traces are ordered by the count in Pair.first, highest first, so
            // Trace-1 is the most frequent.
            Collections.sort(traceList, new PairCountComparator());
            // 获取当前 SDK 的调用信息
            traceInfo.append(moduleName);
            // 记录当前 SDK 的调用 trace 条数
            traceInfo.append(": 共")
                .append(map.size())
                .append("个\n");

            // 按照调用次数进行降序
            for (int j = 0; j < traceList.size(); j++) {
                // Each trace block prints the count from Pair.first, the call time from
                // Pair.second and the trace key itself.
                traceInfo.append("Trace-")
                    .append(j + 1)
                    .append(": 出现")
                    .append(traceList.get(j).getValue().first)
                    .append("次\n")
                    .append("调用时间: ")
                    .append(traceList.get(j).getValue().second)
                    .append('\n')
                    .append(traceList.get(j).getKey())
                    .append('\n');
            }
            traceInfo.append("\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n");
        }

        // reportInfo is passed as the category map, so it must not be null.
        BatteryReportUtils.reportGeneralException(
            "mobile.battery.keepalive.exception",
            traceInfo.toString(),
            reportInfo);
    }

    /**
     * wifi异常数据上报
     */
    public static void reportWifiException(LinkedList traceList, HashMap extra) {
        StringBuilder logBuilder = new StringBuilder();
        HashMap<String, Integer> map = new HashMap<>();

        // poll removes each element, so the caller's list is empty afterwards.
        while (traceList.size() != 0) {
            String trace = (String) traceList.poll();

            // Counts identical traces: for [a, b, a] the map ends as a=2 and b=1.
            if (map.containsKey(trace)) {
                map.put(trace, map.get(trace) + 1);
            } else {
                map.put(trace, 1);
            }
        }

        // 次数降序
        ArrayList<Map.Entry<String, Integer>> list = new ArrayList<>(map.entrySet());
        // Sorted by count, highest first; entries with equal counts keep the HashMap's iteration
        // order.
        list.sort(Map.Entry.<String, Integer>comparingByValue().reversed());

        for (int i = 0; i < list.size(); i++) {
            String trace = list.get(i).getKey();
            int count = list.get(i).getValue();

            // The most frequent trace is also written once as a headline before the separator. For
            // [a, b, a] the text starts with a, then the separator, then traceCount 2 for a and
            // traceCount 1 for b.
            if (i == 0) {
                logBuilder.append(trace);
                logBuilder.append("\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\ntraceInfo: \n");
            }

            logBuilder.append("traceCount: ");
            logBuilder.append(count);
            logBuilder.append("\n");
            logBuilder.append("trace: \n");
            logBuilder.append(trace);
            logBuilder.append('\n');
        }

        BatteryReportUtils.reportGeneralException(
            "mobile.battery.wifi.exception",
            logBuilder.toString(),
            extra);
    }

    /**
     * 后台时长数据上报
     */
    public static void reportBgLongActivity(
        long bgTime,
        LinkedHashMap reportInfo,
        String topProcessName) {
        // bgTime is the event value and topProcessName the details text; reportInfo travels as
        // optional fields.
        Babel.log(new Log.Builder("")
                .value(bgTime)
                .tag("mobile.battery.bglong.activity")
                .optional(reportInfo)
                .details(topProcessName)
                .generalChannelStatus(true)
                .build());
    }

    /**
     *  CPU 堆栈异常数据上报
     */
    public static void reportCpuException(String reportStr,
                                          HashMap reportParams) {
        XLog.i("BatteryReportUtils", "reportCpuException 数据上报:",
                reportParams, "，details:", reportStr);
        // reportStr becomes details and reportParams the optional fields; the builder itself is
        // created with null.
        Babel.log(new Log.Builder(null)
                .reportChannel("metrics-meituan-android")
                .tag("mobile.battery.cpu.exception")
                .details(reportStr)
                .lv4LocalStatus(true)
                .optional(reportParams)
                .build());
    }

    /**
     *  耗电数据上报
     */
    public static void reportFgElectricStats(HashMap<String, Object> reportInfo) {
        // Sent with logRT on the general channel with no value or details, only the reportInfo
        // fields.
        Babel.logRT(new Log.Builder("")
                .generalChannelStatus(true)
                .tag("mobile.battery.fg.electric.stats")
                .optional(reportInfo)
                .build());
    }

    /**
     *  保活数据上报
     */
    public static void reportKeepAlive(long keepAliveTime,
                                       LinkedHashMap reportParams,
                                       String reportStr) {
        XLog.i("BatteryReportUtils", "reportKeepAlive 数据上报:", reportParams,
                "，details:", reportStr, "，后台时间:", keepAliveTime);
        // keepAliveTime becomes the event value and reportStr its details.
        Babel.log(new Log.Builder(null)
                .reportChannel("metrics-meituan-android")
                .tag("mobile.process.keepalive.reason")
                .value(keepAliveTime)
                .details(reportStr)
                .lv4LocalStatus(true)
                .optional(reportParams)
                .build());
    }

    /**
     *  掉电率数据上报
     */
    public static void reportPowerDownStats(HashMap<String, Object> tagMap,
                                            double value) {
        XLog.d("BatteryReportUtils", "reportPowerDownStats 掉电率数据上报，tags:", tagMap,
                "，掉一格电所用的时间为:", value, "秒");
        // value, the number of seconds named in the log line above, is sent as the event value
        // with tagMap as optional fields.
        Babel.logRT(new Log.Builder("")
                .generalChannelStatus(true)
                .tag("mobile.battery.power.down.stats")
                .value(value)
                .optional(tagMap)
                .build());
    }

    /**
     *  热力异常数据上报
     */
    public static void reportThermalException(
            HashMap<String, Object> tagMap,
            long traceByteSize,
            String originalStatusJson,
            String jiffiesString) {

        XLog.i("BatteryReportUtils", "reportThermalException 数据上报，tags:",
                tagMap, "，originalStatusJson:", originalStatusJson,
                "，jiffiesInfo:", jiffiesString);
        // jiffiesString is passed to the builder constructor, while originalStatusJson becomes
        // details and traceByteSize the value.
        Babel.log(new Log.Builder(jiffiesString)
                .value(traceByteSize)
                .optional(tagMap)
                .tag("mobile.battery.thermal.exception")
                .generalChannelStatus(true)
                .details(originalStatusJson)
                .build());
    }

    /**
     *  功耗水位数据上报
     */
    public static void reportThermalExpected(long value, String detailsStr) {
        XLog.i("BatteryReportUtils", "reportThermalExpected 功耗水位数据上报，value:",
                value, "，details:", detailsStr);
        // value and detailsStr are sent unchanged under the thermal expected tag, with no optional
        // fields.
        Babel.log(new Log.Builder(null)
                .value(value)
                .details(detailsStr)
                .tag("mobile.battery.thermal.expected")
                .generalChannelStatus(true)
                .build());
    }

}
