package com.meituan.sankuai.navisdk.safety.inner;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.sankuai.map.navi.naviengine.model.NaviNetworkRequest;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CollectEndInfo;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CollectStartInfo;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CommonData;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyEvent;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyLightCountdown;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyWarning;
import com.meituan.sankuai.navisdk.api.inside.adapter.SafetyListenerDispatcher;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager2;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.routeplan.RoutePlanner;
import com.meituan.sankuai.navisdk.uploadloc.CrossroadUploadManager;
import com.meituan.sankuai.navisdk.utils.JsonUtils2;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;

/**
 * Routes engine safety callbacks onward. Network requests go to the RoutePlanner, and safety data
 * goes to the dispatcher, with each call logged first.
 */
public final class SafetyNaviObserverImpl extends DefaultSafetyNaviObserver {
    public final SafetyListenerDispatcher listener;
    public final CallManager2 callCenter;

    public SafetyNaviObserverImpl(SafetyListenerDispatcher listener, CallManager2 callCenter) {
        this.listener = listener;
        this.callCenter = callCenter;
    }

    @Override
    public void onSafetyTraceReport(byte[] b) {
        // The super implementation runs first. The raw trace bytes are then queued for crossroad
        // upload as they were received.
        super.onSafetyTraceReport(b);

        CrossroadUploadManager.getInstance().submit(new CrossroadUploadManager.DataPack(b));
    }

    /**
     * Only logs and forwards nothing.
     */
    public void onNaviLog(int event, int act, String message) {
        final String naviLogAndMessage = "Safety-" + "MtNavi" + "-SafetyNaviObserverImpl onNaviLog() called with: " +
                "event = [" + event + "], act = [" + act + "], message = [" + message + "]";
        StatisticLogFactory.create().log(naviLogAndMessage);
    }


    public void onNetworkRequest(NaviNetworkRequest naviNetworkRequest) {
        // Logging happens before the null check, so a null request is serialized and logged too.
        StatisticLogFactory.create().log("Safety-"
                + "MtNavi" + "-SafetyNaviObserverImpl onNetworkRequest() called with: " +
                "networkRequest = [" + JsonUtils2.toJson(naviNetworkRequest) + "]");
        if (naviNetworkRequest == null) {
            // A null request is reported and logged as an error, then dropped without planning a
            // route.
            StatisticLogFactory.createWithEntry("naviNetworkRequest", "naviNetworkRequest is null")
                    .logWithLevel(2, "tbt_callback#onNetworkRequest");
            StatisticLogFactory.create().reportMonitor(SafetyNaviObserverImpl.class,
                    "onNetworkRequest", "naviNetworkRequest is null");
            return;
        }

        // Every request field is copied into the route options. extraParams become the SDK kv
        // params, and data becomes the post body.
        NaviRouteOptions.RouteOptionsBuilder builder = new NaviRouteOptions.RouteOptionsBuilder();
        builder.setEngineMode(naviNetworkRequest.engineMode);
        builder.setReqId(naviNetworkRequest.reqId);
        builder.setServerType(naviNetworkRequest.serverType);
        builder.setRouteType(naviNetworkRequest.routeType);
        builder.setRequestParams(naviNetworkRequest.requestParams);
        builder.setKvParams(naviNetworkRequest.kvParams);
        builder.setKvSdkParams(naviNetworkRequest.extraParams);
        builder.setPostBody(naviNetworkRequest.data);
        NaviRouteOptions options = builder.build();
        // Without a registered RoutePlanner the request is ignored, and the engine gets no answer
        // from here.
        RoutePlanner routePlanner = callCenter.getService(RoutePlanner.class);
        if (routePlanner != null) {
            routePlanner.calculateRoute(options);
        }
    }

    public void onNetworkRequestCancel(NaviNetworkRequest networkRequest) {
        StatisticLogFactory.create().log("Safety-" + "MtNavi" + "-SafetyNaviObserverImpl " +
                "onNetworkRequestCancel() called with: " + "networkRequest = [" + networkRequest + "]");
        if (networkRequest == null) {
            StatisticLogFactory.createWithEntry("onNetworkRequestCancel", "networkRequest is null")
                    .logWithLevel(2, "tbt_callback#onNetworkRequestCancel");
            StatisticLogFactory.create().reportMonitor(SafetyNaviObserverImpl.class, "onNetworkRequestCancel",
                    "naviNetworkRequest is null");
            return;
        }
        RoutePlanner routePlanner = callCenter.getService(RoutePlanner.class);
        if (routePlanner != null) {
            // Cancellation is matched by reqId, the same id that was set on the options when the
            // request was planned.
            routePlanner.cancelRoute(networkRequest.reqId);
        }
    }

    public void onSafetyCollectEnd(CommonData commonData, CollectEndInfo[] collectEndInfo) {
        StatisticLogFactory.create().log("Safety-" + "MtNavi" + "-SafetyNaviObserverImpl " +
                "onSafetyCollectEnd() called with: " + "commonData = [" + commonData + "], info = [" + collectEndInfo + "]");
        // With a null listener this callback is only logged. Only onSafetyEventInfo records the
        // missing listener explicitly.
        if (listener != null) {
            // Collect-end info is forwarded to onSafetyWarningsUpdated. The dispatcher names do
            // not mirror the engine callbacks, so keep each pairing when renaming.
            listener.onSafetyWarningsUpdated(commonData, LogUtils2.toCollectEndInfoList(collectEndInfo));
        }
    }

    public void onSafetyCollectStart(CommonData commonData, CollectStartInfo[] collectStartInfo) {
        StatisticLogFactory.create().log("Safety-" + "MtNavi" + "-SafetyNaviObserverImpl " +
                "onSafetyCollectStart() called with: " + "commonData = [" + commonData + "], info = [" + collectStartInfo + "]");
        if (listener != null) {
            // Collect-start info is forwarded to onSafetyDataUpdated.
            listener.onSafetyDataUpdated(commonData, LogUtils2.toCollectStartInfoList(collectStartInfo));
        }
    }

    public void onSafetyEventInfo(CommonData commonData, SafetyEvent[] event) {
        StatisticLogFactory.create().log("Safety-" + "MtNavi" + "-SafetyNaviObserverImpl " +
                "onSafetyEventInfo() called with: " + "commonData = [" + commonData + "], events = [" + event + "]");
        if (listener != null) {
            StatisticLogFactory.create().log("Safety-" + "MtNavi" + "-SafetyNaviObserverImpl " +
                    "onSafetyEventInfo() SUCCESS: " + "Calling mNaviSafetyListenerImpl.onSafetyEvent");
            // Safety events are forwarded to onSafetyDataChanged.
            listener.onSafetyDataChanged(commonData, LogUtils2.toSafetyEventList(event));
        } else {
            // Log if listener is null
            StatisticLogFactory.create().log("Safety-" + "MtNavi" + "-SafetyNaviObserverImpl " +
                    "onSafetyEventInfo() ERROR: " + "mNaviSafetyListenerImpl is null, cannot forward safety event");
        }
    }

    public void onSafetyLightCountdownInfo(CommonData commonData, SafetyLightCountdown[] lightCountdownInfo) {
        StatisticLogFactory.create().log("Safety-" + "MtNavi" + "-SafetyNaviObserverImpl "
                + "onSafetyLightCountdownInfo() called with: " + "commonData = [" + commonData + "], info = [" + lightCountdownInfo + "]"
        );
        if (listener != null) {
            // Light countdowns are forwarded to onSafetyDataRemoved.
            listener.onSafetyDataRemoved(commonData, LogUtils2.toCountdownList(lightCountdownInfo));
        }
    }

    public void onSafetyWarningInfo(CommonData commonData, SafetyWarning[] safetyWarningInfos) {
        StatisticLogFactory.create().log("Safety-" + "MtNavi" + "-SafetyNaviObserverImpl " +
                "onSafetyWarningInfo() called with: " + "commonData = [" + commonData + "], warnings = [" + safetyWarningInfos + "]");
        if (listener != null) {
            // Safety warnings are forwarded to onSafetyWarningsRemoved.
            listener.onSafetyWarningsRemoved(commonData, LogUtils2.toWarningList(safetyWarningInfos));
        }
    }
}
