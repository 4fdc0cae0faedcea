/*
 * Builds tag maps for IM, login, page-entry and audio-call events and sends each through
 * reportEvent, which adds channel tags, forwards to CourierMonitor and logs the event. The
 * singleton's two flags pair start and end events: markLoginStart or markPageWillEnter sets a flag
 * and reports, and the first matching end event reports and clears it, so a repeated start or an
 * end with no start is dropped. Call events pass through reportCallEvent, which fills type,
 * source, call id, caller and callee only where absent, then stamps server time.
 */
package com.sankuai.sailor.oversea.im.monitor;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.call.kit.SailorIMUserRiderCallParams;
import com.sankuai.sailor.oversea.im.call.kit.factory.CallConfigFacade;
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.TxCallAction;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;

import java.util.HashMap;
import java.util.Map;

public final class ImEventReporter {
    /**
     * True from markLoginStart until the first markLoginSuccess, markLoginFail or markLoginRetry.
     */
    public boolean loginInProgress;
    /**
     * True from markPageWillEnter until the first markPageEnterSuccess or markPageEnterFail.
     */
    public boolean pageEntering;

    public static final class InstanceHolder {
        public static final ImEventReporter INSTANCE = new ImEventReporter();
    }

    public ImEventReporter() {
        this.loginInProgress = false;
        this.pageEntering = false;
    }

    /**
     * Fills ImSdkManager.appContext from PushLogger when unset, then touches INSTANCE to load the
     * holder; callers run this before using InstanceHolder.INSTANCE directly.
     */
    public static void initInstance() {
        if (ImSdkManager.appContext == null) {
            ImSdkManager.appContext = PushLogger.getContext();
        }
        InstanceHolder.INSTANCE.getClass();
    }

    public static ImEventReporter getInstance() {
        initInstance();
        return InstanceHolder.INSTANCE;
    }

    public static void reportCallConnected(SailorIMUserRiderCallParams callParams, boolean isCaller) {
        HashMap hashMap = new HashMap();
        hashMap.put("isCaller", isCaller ? "1" : "0");
        reportCallEvent("AudioCallConnected", callParams, hashMap);
    }

    /**
     * Keys already in the map win over derived ones. Example: bizType 515, empty tid and a waybill
     * id give type "rider" and source "waybillId"; a bizType other than 515 or 517 gives
     * "unknown". With null callParams, type, source and callUuid are not added at all.
     */
    public static void reportCallEvent(String eventName, SailorIMUserRiderCallParams callParams, HashMap map) {
        String type;
        if (map == null) {
            map = new HashMap();
        }
        if (callParams != null) {
            String source = "unknown";
            if (ImChannelConfig.bizType == 515) {
                type = "rider";
            } else {
                type = ImChannelConfig.bizType == 517 ? "user" : "unknown";
            }
            // tid takes precedence over waybillId; with both empty, source stays "unknown".
            if (!TextUtils.isEmpty(callParams.getTid())) {
                source = "tid";
            } else if (!TextUtils.isEmpty(callParams.getWaybillId())) {
                source = "waybillId";
            }
            if (!map.containsKey("type")) {
                map.put("type", type);
            }
            if (!map.containsKey("source")) {
                map.put("source", source);
            }
            if (!map.containsKey("callUuid")) {
                map.put("callUuid", callParams.getCallUuid());
            }
        }
        boolean hasCallerId = map.containsKey("callerId");
        TxCallAction.Companion companion = TxCallAction.Companion;
        // callerId and calleeId fall back to the call facade only when absent, and only a
        // non-empty value is stored.
        if (!hasCallerId) {
            companion.getInstance();
            String callSessionId = CallConfigFacade.getCallSessionId();
            if (!TextUtils.isEmpty(callSessionId)) {
                map.put("callerId", callSessionId);
            }
        }
        if (!map.containsKey("calleeId")) {
            companion.getInstance();
            String currentUserId = CallConfigFacade.getCurrentUserId();
            if (!TextUtils.isEmpty(currentUserId)) {
                map.put("calleeId", currentUserId);
            }
        }
        // Put unconditionally, so any callTimestamp the caller supplied is replaced with
        // server-clock time.
        map.put("callTimestamp", String.valueOf(ServerClock.currentTimeMillis()));
        reportEvent(eventName, map);
    }

    public static void reportCallFail(SailorIMUserRiderCallParams callParams, String reason, Integer code) {
        // reason is always tagged; code only when it is non-null.
        HashMap hashMap = com.alibaba.android.bindingx.core.internal.b.mapOf("reason", reason);
        if (code != null) {
            hashMap.put("code", String.valueOf(code));
        }
        reportCallEvent("AudioCallFail", callParams, hashMap);
    }

    public static void reportCallNotConnected(SailorIMUserRiderCallParams callParams, int reason, boolean isCaller) {
        HashMap hashMap = new HashMap();
        hashMap.put("isCaller", isCaller ? "1" : "0");
        hashMap.put("reason", String.valueOf(reason));
        reportCallEvent("AudioCallNotConnected", callParams, hashMap);
    }

    public static void reportCallReceived(int callAppState, String callerId, String calleeId, String callUuid) {
        HashMap hashMap = androidx.appcompat.view.TextBuilders.mapOf("callerId", callerId, "calleeId", calleeId);
        hashMap.put("callUuid", callUuid);
        hashMap.put("callAppState", String.valueOf(callAppState));
        reportCallEvent("AudioCallReceived", null, hashMap);
    }

    public static void reportCallSent(SailorIMUserRiderCallParams callParams) {
        reportCallEvent("AudioCallSent", callParams, null);
    }

    public static void reportCallStart(SailorIMUserRiderCallParams callParams) {
        reportCallEvent("AudioCallStart", callParams, null);
    }

    public static void reportCallSuccess(SailorIMUserRiderCallParams callParams) {
        reportCallEvent("AudioCallSuccess", callParams, null);
    }

    /**
     * The caller's map is modified in place, gaining channel and imChannel, both set from the same
     * channel type.
     */
    public static void reportEvent(String eventName, Map map) {
        if (map == null) {
            map = new HashMap();
        }
        map.put("channel", String.valueOf(ImSdkManager.getInstance().getChannelType()));
        map.put("imChannel", String.valueOf(ImSdkManager.getInstance().getChannelType()));
        CourierMonitor.getInstance().reportEvent(eventName, map);
        try {
            // Example log line: "raptorKey:IMLoginStart tags:{channel=..., imChannel=...}". The
            // try keeps a logging failure from escaping after the event has already gone to
            // CourierMonitor.
            String logKey = "raptorKey:".concat(eventName);
            String message = !map.isEmpty() ? logKey + " tags:" + map : logKey;
            String str3 = ImChannelConfig.callLogTag;
            SailorUtils.logWarnWithTagCopy("SailorImSdk", message);
        } catch (Exception unused) {
        }
    }

    public static void reportInitFail() {
        reportEvent("IMSDKInitFail", null);
    }

    public static void reportInitStart() {
        reportEvent("IMSDKInitStart", null);
    }

    public static void reportInitSuccess() {
        reportEvent("IMSDKInitSuccess", null);
    }

    /**
     * totalTime is sent as a decimal string, and result goes under both result and audioResult.
     */
    public static void reportLoginEnd(long totalTime, String callerId, String result) {
        HashMap hashMap = com.alibaba.android.bindingx.core.internal.b.mapOf("callerId", callerId);
        hashMap.put("totalTime", "" + totalTime);
        hashMap.put("result", result);
        hashMap.put("audioResult", result);
        reportCallEvent("AudioLoginEnd", null, hashMap);
    }

    public static void reportLoginStart(String callerId) {
        HashMap hashMap = new HashMap();
        hashMap.put("callerId", callerId);
        reportCallEvent("AudioLoginStart", null, hashMap);
    }

    public static void reportLocaleDiff(HashMap hashMap) {
        reportEvent("im_user_courier_locale_diff", hashMap);
    }

    public static void reportReceiveMessageSuccess() {
        reportEvent("IMReceiveMessageSuccess", null);
    }

    public static void reportSendMessage() {
        HashMap hashMap = new HashMap();
        hashMap.put("deliveryTaskId", ImSessionStarter.getInstance().getDeliveryTaskId());
        reportEvent("IMSendMessage", hashMap);
    }

    public static void reportSendMessageFail(HashMap hashMap) {
        reportEvent("IMSendMessageFail", hashMap);
    }

    public static void reportSendMessageSuccess() {
        HashMap hashMap = new HashMap();
        hashMap.put("deliveryTaskId", ImSessionStarter.getInstance().getDeliveryTaskId());
        reportEvent("IMSendMessageSuccess", hashMap);
    }

    public final void markLoginFail(int errorCode) {
        // Only a login marked in progress is reported, and the flag is cleared so a second failure
        // is not counted.
        if (this.loginInProgress) {
            this.loginInProgress = false;
            HashMap hashMap = new HashMap();
            hashMap.put("errorCode", String.valueOf(errorCode));
            reportEvent("IMLoginFail", hashMap);
        }
    }

    public final void markLoginRetry(int errorCode) {
        // A retry ends the in-progress login too, so the retried connection's outcome is reported
        // only if markLoginStart is called again.
        if (this.loginInProgress) {
            this.loginInProgress = false;
            HashMap hashMap = new HashMap();
            hashMap.put("errorCode", String.valueOf(errorCode));
            reportEvent("IMLoginRetry", hashMap);
        }
    }

    public final void markLoginStart() {
        // Guards against reporting IMLoginStart twice before an outcome arrives.
        if (!this.loginInProgress) {
            this.loginInProgress = true;
            reportEvent("IMLoginStart", null);
        }
    }

    public final void markLoginSuccess() {
        if (this.loginInProgress) {
            this.loginInProgress = false;
            reportEvent("IMLoginSuccess", null);
        }
    }

    public final void markPageEnterFail(String errorInfo, boolean isImMach) {
        // isImMach is sent as "1" or "0"; the push token goes under routerSourceType and the IM
        // token under routerSourceData.
        if (this.pageEntering) {
            this.pageEntering = false;
            HashMap hashMap = new HashMap();
            hashMap.put("isImMach", isImMach ? "1" : "0");
            hashMap.put("errorInfo", errorInfo);
            hashMap.put("routerSourceType", ImSdkManager.getInstance().getPushToken());
            hashMap.put("routerSourceData", ImSdkManager.getInstance().getImToken());
            reportEvent("IMPageEnterFail", hashMap);
        }
    }

    public final void markPageEnterSuccess(String orderViewId) {
        if (this.pageEntering) {
            this.pageEntering = false;
            HashMap hashMap = com.alibaba.android.bindingx.core.internal.b.mapOf("orderViewId", orderViewId);
            hashMap.put("deliveryTaskId", ImSessionStarter.getInstance().getDeliveryTaskId());
            hashMap.put("isImMach", "0");
            hashMap.put("routerSourceType", ImSdkManager.getInstance().getPushToken());
            hashMap.put("routerSourceData", ImSdkManager.getInstance().getImToken());
            reportEvent("IMPageEnterSuccess", hashMap);
        }
    }

    public final void markPageWillEnter(HashMap<String, String> hashMap) {
        // The given map is forwarded, and reportEvent adds channel tags to it.
        if (!this.pageEntering) {
            this.pageEntering = true;
            reportEvent("IMPageWillEnter", hashMap);
        }
    }
}
