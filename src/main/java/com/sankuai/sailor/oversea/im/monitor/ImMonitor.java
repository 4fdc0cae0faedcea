/*
 * Sends IM counter metrics: each report records a value of 1.0 under a metric name, tags it with
 * the channel type plus one status tag or a set of caller tags, and sends the batch at once.
 * reportStatus and reportMap create a new MetricBatch per call from ImChannelConfig.bizType and
 * ImSdkManager.appContext, so both should be set beforehand; getInstance fills appContext from
 * PushLogger when it is unset. The singleton extends BaseMonitorService and provides the union id
 * through getUnionid.
 */
package com.sankuai.sailor.oversea.im.monitor;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.monitor.impl.MetricBatch;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ImMonitor extends BaseMonitorService {

    public static final class InstanceHolder {
        /**
         * Built on first holder access with whatever appContext and bizType hold then; getInstance
         * sets appContext before touching the holder.
         */
        public static final ImMonitor INSTANCE = new ImMonitor(ImSdkManager.appContext, ImChannelConfig.bizType);
    }

    public ImMonitor(Context context, int appId) {
        super(context, appId);
    }

    public static ImMonitor getInstance() {
        if (ImSdkManager.appContext == null) {
            ImSdkManager.appContext = PushLogger.getContext();
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * The status becomes a tag value, not the metric value. Example: reportConnect(3, "fail")
     * sends metric ImConnect with value 1.0 and tags channel set to the channel type and fail set
     * to "3".
     */
    public static void reportStatus(int status, String metric, String tagKey) {
        MetricBatch metricBatch = new MetricBatch(ImChannelConfig.bizType, ImSdkManager.appContext);
        metricBatch.addMetric(metric, Collections.singletonList(1.0F));
        metricBatch.addTag("channel", String.valueOf(ImSdkManager.getInstance().getChannelType()));
        metricBatch.addTag(tagKey, String.valueOf(status));
        metricBatch.send();
    }

    @Override // com.dianping.monitor.impl.BaseMonitorService
    public final String getUnionid() {
        // Reads the locally stored one-id through OneIdHandler bound to appContext.
        return OneIdHandler.getInstance(ImSdkManager.appContext).getLocalOneId();
    }

    public static void reportCamera(int status, String tagKey) {
        reportStatus(status, "ImCamera", tagKey);
    }

    public static void reportCommonReq(int status) {
        reportStatus(status, "ImCommonReq", "ImCommonReqStatus");
    }

    public static void reportConcreteMessage() {
        // Always reports status 0 under ImConcreteMessageStatus.
        reportStatus(0, "ImConcreteMessage", "ImConcreteMessageStatus");
    }

    public static void reportConcreteNotification(int status) {
        reportStatus(status, "ImConcreteNotification", "ImConcreteNotificationStatus");
    }

    public static void reportConnect(int status, String tagKey) {
        reportStatus(status, "ImConnect", tagKey);
    }

    public static void reportInfoReq(String tagKey) {
        reportStatus(1, "ImInfoReq", tagKey);
    }

    public static void reportInit(int status) {
        reportStatus(status, "ImInit", "ImInitStatus");
    }

    public static void reportLogin(int status, String tagKey) {
        reportStatus(status, "ImLogin", tagKey);
    }

    public static void reportMsgSend(int status) {
        reportStatus(status, "ImMsgSend", "ImMsgSendStatus");
    }

    public static void reportNotification(int status) {
        reportStatus(status, "ImNotification", "ImNotificationStatus");
    }

    public static void reportOpenPop(int status) {
        reportStatus(status, "ImOpenPop", "ImOpenPopStatus");
    }

    public static void reportOpenChatPage() {
        // Shares the ImOpenChatPage metric with reportOpenChatPageFrom, told apart by tag key.
        reportStatus(1, "ImOpenChatPage", "openChatPageStatus");
    }

    public static void reportOpenChatPageFrom(int status) {
        reportStatus(status, "ImOpenChatPage", "openChatPageFrom");
    }

    public static void reportReInit() {
        reportStatus(0, "ImReInit", "ImInitFailReInit");
    }

    public static void reportReceiveMessage() {
        reportStatus(0, "ImeceiverMessage", "ImeceiverMessageStatus");
    }

    public static void reportSend(int status, String tagKey) {
        reportStatus(status, "ImSend", tagKey);
    }

    /**
     * Every key and value in tags is cast to String; the channel tag is added after the caller's
     * tags.
     */
    public static void reportMap(String metric, HashMap tags) {
        MetricBatch metricBatch = new MetricBatch(ImChannelConfig.bizType, ImSdkManager.appContext);
        metricBatch.addMetric(metric, Collections.singletonList(1.0F));
        for (Map.Entry entry : (Set<Map.Entry>) tags.entrySet()) {
            metricBatch.addTag((String) entry.getKey(), (String) entry.getValue());
        }
        metricBatch.addTag("channel", String.valueOf(ImSdkManager.getInstance().getChannelType()));
        metricBatch.send();
    }

    public static void reportMsgClicked(String pushMsgId, String pushChannel) {
        HashMap hashMap = new HashMap();
        hashMap.put("pushMsgId", pushMsgId);
        // The tag key is written as "pushchannel" in both push reports.
        hashMap.put("pushchannel", pushChannel);
        reportMap("MsgClicked", hashMap);
    }

    public static void reportMsgShow(String pushMsgId, String pushChannel) {
        HashMap hashMap = new HashMap();
        hashMap.put("pushMsgId", pushMsgId);
        hashMap.put("pushchannel", pushChannel);
        reportMap("MsgShow", hashMap);
    }
}
