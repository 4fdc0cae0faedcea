/*
 * Sends navigation server requests and tracks each one until it completes. init sets up the base
 * URL and builds the RetrofitService. startRoute then chooses headers from that URL and cached
 * settings, picks a proxy and method by server type and route mode, stores the Call in calls under
 * its request id, and enqueues it with a RouteCallback. That callback removes the entry and
 * notifies listener, which it calls without a null check, so setListener must run before responses
 * arrive.
 */
package com.meituan.sankuai.navisdk.routeplan.dataservice;

import com.sankuai.andytools.DebugLogger;

import com.meituan.sankuai.navisdk.shadow.constant.MtNaviConst;

import android.support.v4.media.ResetAndJoinSteps;
import android.text.TextUtils;

import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.meituan.sankuai.navisdk.api.inside.NaviApiHolder;
import com.meituan.sankuai.navisdk.api.inside.adapter.NaviAdapter;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.routeplan.RoutePlanManager.RouteListener;
import com.meituan.sankuai.navisdk.setting.MapSettings;
import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.RequestBodyBuilderProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.RetrofitProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public final class RouteDataService {

    /**
     * Maps a boxed request id to its in-flight Call. A repeated id overwrites the earlier call, so
     * only the latest can be cancelled, and the first completion removes the shared entry.
     */
    public final HashMap calls;
    public RetrofitService retrofitService;
    public RouteListener listener;

    public RouteDataService() {
        new AppUtils2();
        calls = new HashMap();
    }

    /**
     * Each check tests the original url, and a later match overrides an earlier one, so walking
     * wins over riding and riding wins over driving. A url matching none of the paths, or a null
     * or empty one, comes back unchanged.
     */
    public static String applyRouteType(RouteDataService planner, String routeType, String url) {
        // Replace the url by the route type's tagged path
        if (!TextUtils.isEmpty(url)) {
            String drivingUrl = url.contains("direction/driving/v1") ? ResetAndJoinSteps.join("t", routeType, "/direction/driving/v1") : url;
            String ridingUrl = url.contains("direction/riding/navi_riding") ? ResetAndJoinSteps.join("t", routeType, "/direction/riding/navi_riding") : drivingUrl;
            url = url.contains("direction/walking/navi") ? ResetAndJoinSteps.join("t", routeType, "/direction/walking/navi") : ridingUrl;
        }
        return url;
    }

    public static RequestBody2 buildRequestBody(String postBody) {
        if (TextUtils.isEmpty(postBody)) {
            final byte[] empty = "".getBytes(StandardCharsets.UTF_8);
            return RequestBodyBuilderProxy.build(empty, "application/json");
        }
        final byte[] rawRequestBody = postBody.getBytes(StandardCharsets.UTF_8);
        return RequestBodyBuilderProxy.build(rawRequestBody, "application/json");
    }

    /**
     * Unknown ids, and calls RouteCallback has already removed, are ignored. The entry is not
     * removed here; that is left to the callback.
     */
    public final void cancelRequest(int requestId) {
        final HashMap mapRequest = calls;
        Call call = null;
        if (mapRequest != null && mapRequest.containsKey(requestId)) {
            call = (Call) com.facebook.react.common.network.a_2.getByKey(mapRequest, requestId);
        }
        if (call == null) {
            return;
        }
        call.cancel();
    }

    /**
     * Calling init again replaces the RetrofitService, while calls already in the map keep running
     * on their old clients.
     */
    public final void init() {
        final NaviAdapter naviAdapter = (NaviAdapter) NaviApiHolder.getInstance();
        final InfoProvider infoProvider = naviAdapter.getInfoProvider();
        if (infoProvider != null && infoProvider.isCloudTest()) {
            MapSettings.resetServerTag();
        }

        AppUtils2.initNaviUrl();
        retrofitService = new RetrofitService();
    }

    public final void startRoute(NaviRouteOptions options) {
        // Requests made before init are dropped without any listener callback.
        if (retrofitService == null) {
            return;
        }
        if (MtNaviConst.isNaviSDKDebugEnv()) {
            DebugLogger.logMessage("startRoute serverType " + options.getServerType());
        }

        // Both cached values are reloaded on every request, so a settings change applies to the
        // next call; an empty value adds no header below.
        AppUtils2.cachedUserId = MapSettings.getString("custom_set", "");
        AppUtils2.cachedToken = MapSettings.getString("custom_lane", "");

        // Pick the cell or swimlane header matching the current server
        final HashMap<String, String> headerMap = new HashMap<>();
        // Base URLs are compared as exact strings, trailing slash included, so any other spelling
        // of the host adds no cell header.
        if (AppUtils2.naviBaseUrl.equals("https://navi.example/") && !TextUtils.isEmpty(AppUtils2.cachedUserId)) {
            headerMap.put("M-TransferContext-INF-CELL", AppUtils2.cachedUserId);
        }
        if (AppUtils2.naviBaseUrl.equals("https://navi-st.example/") && !TextUtils.isEmpty(AppUtils2.cachedUserId)) {
            headerMap.put("M-TransferContext-INF-CELL", AppUtils2.cachedUserId);
        }

        // On the test host at most one header is set. The swimlane-test flag forces a fixed
        // swimlane value; failing that, a cached token becomes the swimlane; only when both are
        // absent does the cached user id go into the cell header.
        if (AppUtils2.naviBaseUrl.equals("https://navi-test.example/")) {
            final NaviAdapter naviAdapter = (NaviAdapter) NaviApiHolder.getInstance();
            boolean isSwimlaneTest = naviAdapter.getDebugAdapter().isSwimlaneTest();
            if (isSwimlaneTest) {
                headerMap.put("x-shepherd-swimlane", "2943-czqob");
            } else if (!TextUtils.isEmpty(AppUtils2.cachedToken)) {
                headerMap.put("x-shepherd-swimlane", AppUtils2.cachedToken);
            } else if (!TextUtils.isEmpty(AppUtils2.cachedUserId)) {
                headerMap.put("M-TransferContext-INF-CELL", AppUtils2.cachedUserId);
            }
        }

        final Call call;
        // Server types are 1 route, 2 road network, 3 traffic, 4 traffic light and 5 match road. A
        // mode not listed in a branch uses the default proxy, so type 4 with Motorcycle calls
        // trafficLightApi.
        switch (options.getServerType()) {
            case 1:
                switch (options.getNaviRouteMode()) {
                    case Riding:
                        call = retrofitService.ridingRouteApi.ridingRoute(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                    case Walking:
                        call = retrofitService.walkingRouteApi.walkingRoute(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                    default:
                        call = retrofitService.drivingRouteApi.drivingRoute(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                }
                break;
            case 2:
                switch (options.getNaviRouteMode()) {
                    case Riding:
                        call = retrofitService.ridingRLinkApi.ridingRLinkRoute(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                    case Walking:
                        call = retrofitService.walkingRLinkApi.walkingRLinkRoute(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                    case Motorcycle:
                        call = retrofitService.motorcycleRLinkApi.MotorcycleRLinkRoute(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                    default:
                        call = retrofitService.drivingRLinkApi.drivingRLinkRoute(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                }
                break;
            case 3:
                call = retrofitService.trafficApi.getRouteCondition(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                break;
            case 4:
                switch (options.getNaviRouteMode()) {
                    case Riding:
                        call = retrofitService.ridingTrafficLightApi.trafficLightStatus(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                    case Walking:
                        call = retrofitService.walkingTrafficLightApi.trafficLightStatus(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                    default:
                        call = retrofitService.trafficLightApi.trafficLightStatus(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                }
                break;
            case 5:
                switch (options.getNaviRouteMode()) {
                    case Riding:
                        call = retrofitService.ridingMatchRoadApi.matchRoad(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                    case Walking:
                        call = retrofitService.walkingMatchRoadApi.matchRoad(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                    default:
                        call = retrofitService.matchRoadApi.matchRoad(options.getKvParams(), buildRequestBody(options.getPostBody()), headerMap);
                        break;
                }
                break;
            default:
                // Any other server type builds no call, so nothing is stored, enqueued or
                // reported, and the listener is never told.
                call = null;
                break;
        }

        if (call != null) {
            final int requestId = options.getReqId();
            // The call is stored before enqueue so that RouteCallback's remove finds the entry
            // even if the callback fires before this method returns.
            calls.put(requestId, call);

            final long startTime = System.currentTimeMillis();
            RetrofitProxy.enqueue(call, new RouteCallback(this, startTime, requestId, options));
            if (MtNaviConst.isNaviSDKDebugEnv()) {
                Request2 request2 = call.request();
                DebugLogger.logMessage("Url:" + (request2 == null ? "null" : request2.url()));
            }
        }
    }

    public final void setListener(RouteListener listener) {
        this.listener = listener;
    }

    /**
     * Proxies are rebuilt only if init has run. Calls already enqueued keep their original host,
     * and calls and listener are left unchanged.
     */
    public final void release() {
        AppUtils2.updateNaviUrl();
        if (retrofitService != null) {
            retrofitService.initApis();
        }
    }
}
