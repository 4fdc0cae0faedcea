/*
 * Sends a matched request to two reporting channels. reportBabel builds a map with the reason, a
 * JSON trace of each tracked stream that has a URL, the output's net stat, the current page and
 * business details, and logs it through Babel with the output value; reportSnifferAndLogan sends
 * the reason, net stat and the list's string form to Sniffer and writes a Logan warning.
 */
package com.meituan.metrics.traffic.mtlive;

import android.support.v4.media.session.ErrorTextSteps;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.metrics.lifecycle.MetricsActivityLifecycleManager;
import com.meituan.metrics.net.report.MetricsReportManager;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportUtil{

    public static final String TAG = "ReportUtil";

    public static void reportBabel(@NonNull LiveStrategyRequest request) {
        try{
            // The output and list are read without null checks; any exception here, including one
            // from a released request, is caught below and the report is dropped.
            Map<String, Object> customReportMap = new HashMap<>();
            customReportMap.put("reasonType", request.mOutPutRequest.reasonType);
            JSONArray jsonArray = new JSONArray();
            // The cast is needed because the request arrives as a raw type; null or URL-less
            // entries are skipped, as in the threshold strategy.
            for (TrafficRecord.MTLive mtLive : (List<TrafficRecord.MTLive>) request.getMtLives()) {
                if (mtLive == null) continue;
                if (TextUtils.isEmpty(mtLive.streamUrl)) continue;
                JSONObject object = new JSONObject();
                object.put("streamUrl", mtLive.streamUrl);
                object.put("duration", mtLive.duration);
                // Page is read at report time, so every entry gets the same current activity.
                object.put("pageName", String.valueOf(MetricsActivityLifecycleManager.currentActivity));
                object.put("rate", mtLive.rate);
                object.put("mobileBackgroundTotal", mtLive.mobileBackgroundTotal);
                // Sum of both mobile totals, e.g. 2000 foreground plus 1100 background gives 3100.
                object.put("mobileSumTotal", mtLive.mobileForegroundTotal + mtLive.mobileBackgroundTotal);
                object.put("resolution", mtLive.resolution);
                object.put("liveType", mtLive.liveType);
                object.put("startTime", TimeUtil.formatTimeStamp(mtLive.startTime));
                object.put("endTime", TimeUtil.formatTimeStamp(mtLive.endTime));
                jsonArray.put(object);
            }

            customReportMap.put("trace", jsonArray.toString());
            customReportMap.put("mobileTotal", request.mOutPutRequest.netStat);
            customReportMap.put("pageName", String.valueOf(MetricsActivityLifecycleManager.currentActivity));
            // Business fields are added only when the record and its business object exist.
            if (request.getRecord() != null && request.getRecord().getBusiness() != null) {
                customReportMap.put("bizName", request.getRecord().getBusiness().getBizName());
                customReportMap.put("categoryId", request.getRecord().getBusiness().getCategoryId());
            }
            // The reason is appended with no separator, giving for example
            // mobile.mtlivetraffic.traceTOTAL_NETSTAT.
            Babel.logRT(new Log.Builder("")
                    .optional(customReportMap)
                    .lv4LocalStatus(true)
                    .reportChannel(MetricsReportManager.getInstance().getCategory())
                    .tag("mobile.mtlivetraffic.trace" + request.mOutPutRequest.reasonType)
                    .value(request.mOutPutRequest.value)
                    .build());
        }catch(Throwable e){
            if(KiteFly.isDebug){
                if(ErrorTextSteps.withErrorMessage("reportBabel is exception:", e) != null){
                    e.getMessage();
                }
            }
        }

    }

    public static void reportSnifferAndLogan(@NonNull LiveStrategyRequest request){
        // Released requests are not reported; unlike reportBabel, exceptions from Sniffer or Logan
        // are not caught here.
        if (request.mOutPutRequest == null) return;
        Sniffer.smell(
                "metricx",
                "mtlive",
                request.mOutPutRequest.reasonType,
                String.valueOf(request.mOutPutRequest.netStat),
                String.valueOf(request.getMtLives()));

        Logan.w("直播电量监控排查Exception " + request.mOutPutRequest.reasonType + "mtLives" + request.getMtLives(), 3);
        if(KiteFly.isDebug){
        }

    }
}
