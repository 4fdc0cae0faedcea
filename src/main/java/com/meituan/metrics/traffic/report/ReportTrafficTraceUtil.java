/*
 * Builds and sends one traffic trace report for a time window. reportTrace has setDetails pull
 * every registered TrafficTrace's data for the window into a JSON trace object, while filling a
 * details map (process, business, channel and page totals) and a babelTotalDetails map (top
 * process, business and channel). It then adds window bounds, stream totals, white-box ratio and
 * foreground time, sends everything through Babel.logRT, and finally notifies each trace report
 * listener with the date, tag, total and trace. Foreground time is rebuilt from foreground and
 * background timestamp lists kept in CipStorage.
 */
package com.meituan.metrics.traffic.report;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.metrics.net.report.MetricsReportManager;
import com.meituan.metrics.traffic.TrafficTraceManager;
import com.meituan.metrics.traffic.TrafficTraceUtil;
import com.meituan.metrics.traffic.listener.OnTraceReportListener;
import com.meituan.metrics.traffic.listener.TrafficListenerProxy;
import com.meituan.metrics.traffic.trace.PageTrafficTrace;
import com.meituan.metrics.traffic.trace.SummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.TraceSQLHelper;
import com.meituan.metrics.traffic.trace.TrafficTrace;
import com.meituan.metrics.traffic.trace.URIDetailTrafficTrace;
import com.meituan.metrics.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportTrafficTraceUtil {
    private static final String TAG = "ReportTrafficTraceUtil";
    /**
     * Shared by reportTrace and setDetails to report throwables they catch.
     */
    private static final CatchException catchException = new CatchException(TAG, 1, 300000L);

    /**
     * Copies page to total from at most the first 10 entries of the page trace array into details
     * under "page"; an entry missing a field is logged and skipped, and a repeated page name keeps
     * the later total. For an array of 15 entries only indices 0 to 9 are read.
     */
    private static void getPageTrafficTotalDetails(JSONArray arr, Map<String, Object> details) {
        Map<String, Long> pageMap = new HashMap<>();
        long tmpTotal;
        String tmpPage;
        JSONObject jsonObject;
        for (int i = 0, len = Math.min(10, arr.length()); i < len; i++) {
            try {
                jsonObject = arr.getJSONObject(i);
                tmpTotal = jsonObject.getLong("total");
                tmpPage = jsonObject.getString("page");
                pageMap.put(tmpPage, tmpTotal);
            } catch (JSONException e) {
                XLog.d(TAG, "getPageTrafficTotalDetails error trace:", arr, "on index", i);
            }
        }
        details.put("page", pageMap);
    }

    /**
     * Sums the milliseconds inside startTime to endTime that the app spent in the foreground by
     * pairing stored foreground timestamps with background timestamps, both expected ascending,
     * each background time ending the interval the preceding foreground time opened. Example:
     * front [100, 400], back [200], start 150, end 500: the first loop adds min(200,500) -
     * max(100,150) = 50, the second loop adds 500 - 400 = 100, giving 150.
     */
    private static long getTotalForegroundTime(long startTime, long endTime, Map<String, Object> details) {
        CipStorage storage = CipStorage.getInstance(Metrics.getInstance().getContext(), 2, "new_metrics_trace_config");
        // Both lists default to empty when absent; with two empty lists the total stays 0 and the
        // error info below is attached.
        List<Long> frontTimeList = storage.getObject("foreground_time_list", TrafficTraceManager.getInstance().timeListSerializer, new ArrayList<>());
        List<Long> backTimeList = storage.getObject("background_time_list", TrafficTraceManager.getInstance().timeListSerializer, new ArrayList<>());

        long totalForegroundTime = 0;
        long curForegroundTime, curBackgroundTime;
        long curStart, curEnd;
        int foreIndex = 0, backIndex = 0;
        int frontSize = frontTimeList.size(), backSize = backTimeList.size();
        for (; foreIndex < frontSize && backIndex < backSize; ) {
            curForegroundTime = frontTimeList.get(foreIndex);
            curBackgroundTime = backTimeList.get(backIndex);
            // 如果当前前台时间已经超出了结束时间还没有计算开销 说明后面的时间全部在结束时间之后 直接退出循环
            if (curForegroundTime >= endTime) {
                break;
            }
            // 如果当前后台时间不在计算的时间区间内 则跳过该时间段
            if (curBackgroundTime <= startTime) {
                backIndex++;
                continue;
            }

            // 只有当前区段存在重叠才计算时间
            if (curForegroundTime < startTime && foreIndex + 1 < frontTimeList.size() && frontTimeList.get(foreIndex + 1) < curBackgroundTime) {
                foreIndex++;
                continue;
            }
            curStart = Math.max(curForegroundTime, startTime);
            curEnd = Math.min(curBackgroundTime, endTime);
            if (curStart < curEnd) {
                totalForegroundTime += curEnd - curStart;
            }

            // A background time at or after endTime is not consumed; with alternating lists the
            // next foreground time lies past endTime and the break above ends the loop.
            if (curBackgroundTime < endTime) {
                backIndex++;
            }

            foreIndex++;
        }

        // 当key回调不对应如在第一次进入页面没有backgroundTime 此时foregroundTimeList.size() = backgroundTimeList.size() + 1
        for (; foreIndex < frontTimeList.size(); ) {
            curForegroundTime = frontTimeList.get(foreIndex);
            if (curForegroundTime >= endTime) {
                break;
            }
            if (curForegroundTime < startTime) {
                // When the last leftover foreground time started before the window and there are
                // more foreground than background times, the app is taken as foreground for the
                // whole window, overwriting the running sum. Example: start 1000, end 2000, front
                // [500], back [] gives 1000.
                if (++foreIndex == frontTimeList.size() && frontTimeList.size() > backTimeList.size()) {
                    totalForegroundTime = endTime - startTime;
                }
                continue;
            }
            totalForegroundTime += endTime - curForegroundTime;
            foreIndex++;
        }

        // A non-positive result or one longer than the window marks inconsistent data; the raw
        // lists and bounds go into details under foregroundTimeErrorInfo, but the value is still
        // returned unchanged.
        if (totalForegroundTime <= 0 || totalForegroundTime > endTime - startTime) {
            Map<String, Object> foregroundTimeErrorInfo = new HashMap<>();
            foregroundTimeErrorInfo.put("frontTimeList", frontTimeList);
            foregroundTimeErrorInfo.put("backTimeList", backTimeList);
            foregroundTimeErrorInfo.put("startTime", startTime);
            foregroundTimeErrorInfo.put("endTime", endTime);
            details.put("foregroundTimeErrorInfo", foregroundTimeErrorInfo);
        }
        return totalForegroundTime;
    }

    /**
     * Sums the per-process entries of the interceptedSummary array into details and records the
     * process with the largest total in babelTotalDetails. A field missing from an entry ends that
     * entry's try, so its earlier fields may already be in the sums while later ones are not. With
     * no positive total, topProcess stays "unknown" with value 0; ties keep the first process
     * seen.
     */
    private static void getTrafficTotalDetails(
            JSONArray arr,
            Map<String, Object> details,
            Map<String, Object> babelTotalDetails
    ) {
        long total = 0, totalWifi = 0, totalMobile = 0, totalForeground = 0, totalBackground = 0;
        long totalUpStream = 0, totalDownStream = 0;

        long tmpTotalValue, tmpMaxProcessValue = 0;
        String tmpMaxProcessKey = "unknown";
        Map<String, Long> processMap = new HashMap<>();

        String processName;
        JSONObject jsonObject;
        for (int i = 0; i < arr.length(); i++) {
            try {
                jsonObject = arr.getJSONObject(i);
                tmpTotalValue = jsonObject.getLong("total");
                total += tmpTotalValue;
                totalWifi += jsonObject.getLong("wifiTotal");
                totalMobile += jsonObject.getLong("mobileTotal");
                totalForeground += jsonObject.getLong("foregroundTotal");
                totalBackground += jsonObject.getLong("backgroundTotal");
                totalUpStream += jsonObject.getLong("upTotal");
                totalDownStream += jsonObject.getLong("downTotal");

                processName = jsonObject.getString("processName");
                processMap.put(processName, tmpTotalValue);
                if (tmpTotalValue > tmpMaxProcessValue) {
                    tmpMaxProcessValue = tmpTotalValue;
                    tmpMaxProcessKey = processName;
                }
            } catch (JSONException e) {
                XLog.d(TAG, "getTrafficTotalDetails error trace:", arr, "on index", i);
            }
        }
        details.put("total", total);
        details.put("wifiTotal", totalWifi);
        details.put("mobileTotal", totalMobile);
        details.put("foregroundTotal", totalForeground);
        details.put("backgroundTotal", totalBackground);
        details.put("upTotal", totalUpStream);
        details.put("downTotal", totalDownStream);
        details.put("process", processMap);

        babelTotalDetails.put("topProcess", tmpMaxProcessKey);
        babelTotalDetails.put("topProcessValue", tmpMaxProcessValue);
    }

    /**
     * setDetails must run first because it fills trace, details and babelTotalDetails; the upload
     * fields are added next, and the listeners are called even if the upload step threw. The tag
     * serves both as traceType and as the suffix of the Babel tag.
     */
    public static void reportTrace(TraceSQLHelper.DatabaseType databaseType, String tag, long startTime, long endTime, long downStream, long upStream) {
        JSONObject trace = new JSONObject();
        Map<String, Object> details = new HashMap<>();
        Map<String, Object> babelTotalDetails = new HashMap<>();
        setDetails(databaseType, startTime, endTime, details, babelTotalDetails, trace);

        Long total = (Long) details.get("total");
        // total is absent when no interceptedSummary trace was processed or its fetch failed, so 0
        // is used instead.
        long tmpTotalLong = total != null ? total : 0;
        long totalFlowSize = downStream + upStream;
        try {
            babelTotalDetails.put("traceType", tag);
            babelTotalDetails.put("trace", trace.toString());
            babelTotalDetails.put("startTime", TimeUtil.formatTimeStamp(startTime));
            babelTotalDetails.put("endTime", TimeUtil.formatTimeStamp(endTime));
            babelTotalDetails.put("upStream", upStream);
            babelTotalDetails.put("downStream", downStream);
            babelTotalDetails.put("total", totalFlowSize);
            babelTotalDetails.put("lastColdStartDate", TrafficTraceManager.getInstance().getLastColdStartDate());
            babelTotalDetails.put("metricxSdkVersion", "12.38.217-16K.1");
            babelTotalDetails.put("whiteBoxTotal", tmpTotalLong);
            // White-box total divided by down plus up stream, two decimals in US format; 300 of
            // 1200 gives "0.25". A zero flow total yields NaN or Infinity from the floating
            // division rather than an exception.
            babelTotalDetails.put("whiteBoxRatio", String.format(Locale.US, "%.2f", tmpTotalLong * 1.0 / totalFlowSize));
            babelTotalDetails.put("lastPage", AppBus.getInstance().getCurrentPageName());
            // Milliseconds become whole seconds by integer division, so 1999 ms gives 1; this call
            // may also add foregroundTimeErrorInfo to details before they are serialized below.
            long foregroundTime = getTotalForegroundTime(startTime, endTime, details) / 1000;
            String startType = MetricsRuntime.instance().getAppFirstLaunchState(Metrics.getInstance().getContext());
            babelTotalDetails.put("foregroundTime", foregroundTime);
            babelTotalDetails.put("startType", startType);
            if ("background".equals(tag)) {
                // Window length in whole minutes, truncated, added only for the background tag.
                long bgMS = TimeUnit.MILLISECONDS.toMinutes(endTime - startTime);
                babelTotalDetails.put("bgMinutes", bgMS);
                babelTotalDetails.put("bgMinutesStatus", TrafficTraceUtil.calculateBgMinutesStatus(bgMS));
            }
            details.put("foregroundTime", foregroundTime);
            details.put("startType", startType);
            XLog.i(TAG, "reportTrace 告警类型:", tag, "，总流量大小:", totalFlowSize, "，details:", details);
            Babel.logRT(new Log.Builder("")
                    .optional(babelTotalDetails)
                    .lv4LocalStatus(true)
                    .reportChannel(MetricsReportManager.getInstance().getCategory())
                    .tag("mobile.traffic.trace." + tag)
                    .value(totalFlowSize)
                    .details(new Gson().toJson(details))
                    .build());
        } catch (Throwable e) {
            // Any failure while building or sending the upload is reported and logged here, so the
            // listener loop below still runs.
            catchException.reportException(e);
            XLog.e(TAG, "reportTrace babel上报出错:", e.getLocalizedMessage());
        }

        String sysDate = TimeUtil.getSysDate(endTime);
        List<OnTraceReportListener> traceReportListeners = TrafficListenerProxy.getInstance().getTraceReportListeners();
        // Every listener receives the same trace JSONObject and the date string derived from
        // endTime.
        for (OnTraceReportListener traceReportListener : traceReportListeners) {
            traceReportListener.onTraceReport(sysDate, tag, totalFlowSize, trace);
        }
    }

    /**
     * Fetches each registered trace's data for the window, stores it in trace under the trace
     * name, then routes it by kind: interceptedSummary feeds process totals, other
     * SummaryTrafficTrace entries sum their "total" field into the channel or business map with a
     * running maximum, PageTrafficTrace feeds page totals, and the URIDetailTrafficTrace result is
     * kept for the background-play check. interceptedSummary is matched by name before the
     * instanceof tests, so it never enters the business or channel maps.
     */
    public static void setDetails(TraceSQLHelper.DatabaseType type, long startTime, long endTime, Map<String, Object> details, Map<String, Object> babelTotalDetails,
                                  JSONObject trace) {
        long value, topBusinessValue = 0, topChannelValue = 0;
        String topBusiness = "unknown";
        String topChannel = "unknown";
        Map<String, Long> business = new HashMap<>();
        Map<String, Long> channel = new HashMap<>();
        Collection<TrafficTrace> values = TrafficTraceManager.getInstance().getTrafficTraceMap().values();
        Object uriDetailTrafficTraceJson = null;
        for (TrafficTrace trafficTrace : values) {
            try {
                Object json = trafficTrace.fetchTraceForReport(type, startTime, endTime);
                trace.put(trafficTrace.getName(), json);
                if ("interceptedSummary".equals(trafficTrace.getName())) {
                    getTrafficTotalDetails((JSONArray) json, details, babelTotalDetails);
                } else if (trafficTrace instanceof SummaryTrafficTrace) {
                    value = TrafficTraceUtil.calFieldTotal((JSONArray) json, "total");
                    if (((SummaryTrafficTrace) trafficTrace).isChannel()) {
                        channel.put(trafficTrace.getName(), value);
                        // The comparison is strict, so ties keep the name seen first in the map's
                        // iteration order, and values of 0 or less leave the top as "unknown".
                        if (value > topChannelValue) {
                            topChannelValue = value;
                            topChannel = trafficTrace.getName();
                        }
                    } else {
                        business.put(trafficTrace.getName(), value);
                        if (value > topBusinessValue) {
                            topBusinessValue = value;
                            topBusiness = trafficTrace.getName();
                        }
                    }
                } else if (trafficTrace instanceof PageTrafficTrace) {
                    getPageTrafficTotalDetails((JSONArray) json, details);
                } else if (trafficTrace instanceof URIDetailTrafficTrace) {
                    // If several URI detail traces exist, the last one iterated wins.
                    uriDetailTrafficTraceJson = json;
                }
            } catch (Throwable e) {
                //确保某个trace错误不会影响其他逻辑
                catchException.reportException(e);
                XLog.e(TAG, "setDetails fetchTraceForReport出错，trace:", trafficTrace.getName(), "，错误原因:", e.getLocalizedMessage());
            }
        }
        // Ties go to the channel branch: business novel at 500 and channel Live at 500 take the
        // else path, Live matches, and the flag is computed with key "channel".
        if (topBusinessValue > topChannelValue) {
            if ("novel".equals(topBusiness)) {
                setEnableBgPlay(uriDetailTrafficTraceJson, "business", babelTotalDetails);
            }
        } else {
            if ("Live".equals(topChannel) || "LiveH5".equals(topChannel) || "vod".equals(topChannel)) {
                setEnableBgPlay(uriDetailTrafficTraceJson, "channel", babelTotalDetails);
            }
        }

        details.put("business", business);
        details.put("channel", channel);
        babelTotalDetails.put("topBusiness", topBusiness);
        babelTotalDetails.put("topBusinessValue", topBusinessValue);
        babelTotalDetails.put("topChannel", topChannel);
        babelTotalDetails.put("topChannelValue", topChannelValue);
    }

    /**
     * Without URI detail data nothing is written, so enableBgPlay is absent from the upload rather
     * than false.
     */
    private static void setEnableBgPlay(Object json, String key, Map<String, Object> babelTotalDetails) {
        if (json == null) {
            return;
        }
        boolean enableBgPlay = TrafficTraceUtil.isTopBusinessOrChannelEnableBgPlay((JSONArray) json, key);
        babelTotalDetails.put("enableBgPlay", enableBgPlay);
    }
}
