/*
 * Sends a feedback ticket on request from JS. sendFeedback reads the map fields, resolves a
 * priority id, refreshes the static device and stats maps, builds a summary and an HTML
 * description, starts a network diagnosis and passes a TTRequest to TicketSender. The result is
 * returned through the JS callback as {data, msg}. buildDescription reads the two static maps, so
 * it works only after sendFeedback has assigned them, and every instance shares them.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.monitor.MonitorUtils;
import com.meituan.android.mrn.util.MrnUtils;
import com.sankuai.sailor.infra.base.feedback.helper.DeviceInfoHelper;
import com.sankuai.sailor.infra.base.feedback.helper.FeedbackConstants;
import com.sankuai.sailor.infra.base.feedback.helper.TicketSender;
import com.sankuai.sailor.infra.base.feedback.helper.XgboostModelHolder;
import com.sankuai.sailor.infra.base.feedback.service.bean.TTRequest;
import com.sankuai.sailor.infra.base.network.CommonParams;
import com.sankuai.sailor.infra.commons.diagnose.NetDiagnose;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class RoadTestFeedbackModule extends MPModule {
    private static final String TAG = "FeedbackModule";

    /**
     * Shared by all instances and reassigned on every sendFeedback; both must be non-null before
     * buildDescription, because HashMap.putAll(null) throws.
     */
    private static Map<String, String> sDeviceInfo;
    private static Map<String, String> sStatsParams;

    public RoadTestFeedbackModule(MPContext machContext) {
        super(machContext);
    }

    @JSMethod(methodName = "sendFeedback")
    public void sendFeedback(MachMap params, final MPJSCallBack mpjsCallBack) {
        int priorityId;
        // String.valueOf turns any missing key into the string "null", so a missing desc or
        // pic_url shows up as "null" in the ticket.
        String description = String.valueOf(params.get("desc"));
        String rptConstid = String.valueOf(params.get("reporter"));
        String description_url = String.valueOf(params.get("pic_url"));
        String priorityIDStr = String.valueOf(params.get("itemId"));

        // Priority resolution: "12" gives 12, while a blank value or a non-numeric one such as
        // "abc" gives 30364; a missing key yields "null", which cannot be parsed and also ends at
        // 30364.
        if (!MrnUtils.isBlankString(priorityIDStr)) {
            try {
                priorityId = Integer.parseInt(priorityIDStr);
            } catch (Exception e) {
                priorityId = 30364;
            }
        } else {
            priorityId = 30364;
        }

        // Assigned before buildDescription runs, which depends on both maps being set.
        sStatsParams = CommonParams.buildStatsParams("");
        sDeviceInfo = DeviceInfoHelper.collectDeviceInfo();
        String deviceClient = sStatsParams.get("clientType");
        // The summary is the client type, then a fixed tag, then the raw description; if
        // clientType is absent it begins with "null".
        String summary = deviceClient + "【路测问题】" + description;
        String desc = buildDescription(description, description_url);
        // The diagnosis uses the context from PushLogger, not this module's MPContext.
        Context context = PushLogger.getContext();
        // 诊断日志
        NetDiagnose.getInstance().diagnose(context, "user");
        TTRequest ttRequest = new TTRequest(priorityId,
                summary,
                desc, "事件", "S3",
                rptConstid,
                FeedbackConstants.emptyList);
        // onNext forwards the Boolean result as data with an empty msg; onError sends false with
        // the exception message and logs it; onCompleted sends nothing, so the callback fires once
        // per outcome signal.
        TicketSender.sendTicket(ttRequest, rptConstid, new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                // not care.
            }

            @Override
            public void onError(Throwable e) {
                handleCallback(mpjsCallBack, false, e.getMessage());
                SailorUtils.logError(RoadTestFeedbackModule.TAG, "sendFeedback", e);
            }

            @Override
            public void onNext(Boolean data) {
                handleCallback(mpjsCallBack, data, "");
            }
        });
    }

    /**
     * Builds an HTML table with rows for Screenshot, Description and Build Number, followed by one
     * row for each merged device/stats entry.
     */
    private static String buildDescription(String description, String description_url) {
        StringBuilder template = new StringBuilder();
        template.append("<table style='width:100%; border-collapse: collapse;'>");

        // 图片
        template.append("<tr>");
        template.append("<td style='background-color: #f2f2f2; padding: 8px;'><strong>Screenshot</strong></td>");
        // htmlEncode escapes quotes and angle brackets, so a URL or description cannot break the
        // attribute or inject markup.
        template.append("<td style='padding: 8px;'>").append("<img width='200' src='").append(TextUtils.htmlEncode(description_url)).append("'></td>");
        template.append("</tr>");

        // 描述
        template.append("<tr>");
        template.append("<td style='background-color: #f2f2f2; padding: 8px;'><strong>Description</strong></td>");
        template.append("<td style='padding: 8px;'>").append(TextUtils.htmlEncode(description)).append("</td>");
        template.append("</tr>");

        // build
        template.append("<tr>");
        template.append("<td style='background-color: #f2f2f2; padding: 8px;'><strong>Build Number</strong></td>");
        template.append("<td style='padding: 8px;'>").append(MonitorUtils.getConfigEnv()).append("</td>");
        template.append("</tr>");

        // Merge order matters: a stats param overwrites device info with the same key, and
        // "timestamp" overwrites both. HashMap order is unspecified, so these rows appear in no
        // fixed order.
        HashMap<String, String> infos = new HashMap<>();
        infos.putAll(sDeviceInfo);
        infos.putAll(sStatsParams);
        infos.put("timestamp", String.valueOf(XgboostModelHolder.getInstance().getModel().mTimestamp));
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // A row is added only when both its key and value are non-empty; a value of "null"
            // from String.valueOf is still shown.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            template.append("<tr>");
            template.append("<td style='background-color: #f2f2f2; padding: 8px;'><strong>")
                    .append(TextUtils.htmlEncode(key))
                    .append("</strong></td>");
            template.append("<td style='padding: 8px;'>").append(TextUtils.htmlEncode(value)).append("</td>");
            template.append("</tr>");
        }
        template.append("</table>");
        return template.toString();
    }

    /**
     * The result map is built even when the callback is null; it is just not delivered.
     */
    private static void handleCallback(MPJSCallBack callback, boolean success, String msg) {
        MachMap map = new MachMap();
        map.put("data", success);
        map.put("msg", msg);
        if (callback != null) {
            callback.invoke(map);
        }
    }
}
