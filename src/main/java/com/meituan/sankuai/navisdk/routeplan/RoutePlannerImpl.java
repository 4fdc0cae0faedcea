/*
 * Starts route requests through RouteDataService, tracks when each one started, and passes the
 * results to TbtService. Before recording a new request, calculateRoute sweeps activeRequestIds
 * and drops ids whose age has reached the business expiration time, reporting each dropped request
 * as a route error. The listener set in init removes a finished request from pendingRequests and
 * forwards the response bytes on success; a missing body or missing data is treated as a failure.
 * init also sends device and app details to TbtService, once at start and again whenever the uuid
 * changes.
 */
package com.meituan.sankuai.navisdk.routeplan;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.meituan.sankuai.navisdk.shadow.constant.MtNaviConst;
import com.sankuai.andytools.DebugLogger;

import com.dianping.monitor.impl.MonitorUtils;
import com.dianping.nvnetwork.CommonUtils2;
import com.meituan.sankuai.navisdk.api.inside.adapter.CallbackAdapter;
import com.meituan.sankuai.navisdk.api.inside.adapter.EmptyAdapter;
import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviTagMarker;
import com.meituan.sankuai.navisdk.api.inside.interfaces.SubTypeProvider;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.TraceInfo;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager2;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLog;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.routeplan.dataservice.RouteDataService;
import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;
import com.meituan.sankuai.navisdk.tbt.interfaces.TbtService;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.tbt.model.response.NaviRouteResponse;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.HashSet;

public final class RoutePlannerImpl implements RoutePlanner {
    /**
     * Static, so every instance shares it; cancelRoute adds ids here, instead of cancelling them
     * in the data service, when they are in activeRequestIds.
     */
    public final static HashSet cancelledRequestIds = new HashSet();

    @NonNull
    public final CallManager2 serviceCenter;

    @NonNull
    public final RouteDataService dataService;

    /**
     * Maps a request id to its options and its start time in ms; an entry leaves on success, on
     * failure or during the expiry sweep.
     */
    @NonNull
    public final HashMap<Integer, Pair<NaviRouteOptions, Long>> pendingRequests = new HashMap();
    @NonNull
    public final HashSet<Integer> activeRequestIds = new HashSet();

    public NaviRouteMode routeMode;

    public RoutePlannerImpl(@NonNull CallManager2 serviceCenter) {
        new NaviRouteOptions.RouteOptionsBuilder().build();
        this.routeMode = NaviRouteMode.Driving;
        this.serviceCenter = serviceCenter;

        dataService = new RouteDataService();
    }

    @Override
    public final void cancelRoute(int requestId) {
        ((EmptyAdapter) serviceCenter.getService(NaviTagMarker.class)).getClass();
        // An id still in activeRequestIds is only recorded as cancelled; any other id is passed to
        // the data service to cancel.
        if (activeRequestIds.contains(requestId)) {
            cancelledRequestIds.add(requestId);
        } else {
            dataService.cancelRequest(requestId);
        }
    }

    @Override
    public final void calculateRoute(@NonNull NaviRouteOptions options) {
        ((EmptyAdapter) serviceCenter.getService(NaviTagMarker.class)).getClass();

        // The sweep loops over a copy because it removes ids from activeRequestIds, and removing
        // them while iterating the set itself would break the iterator.
        if (!activeRequestIds.isEmpty()) {
            // 清理已过期的请求
            for (Integer requestId : new HashSet<>(activeRequestIds)) {
                if (requestId == null) {
                    continue;
                }
                Pair<NaviRouteOptions, Long> pending = pendingRequests.get(requestId);
                if (pending != null) {
                    Long startTime = pending.second;
                    if (startTime != null) {
                        long expirationTime = serviceCenter.getService(SubTypeProvider.class).getSubType().getBusinessConfig().mt_navi_request_expiration_time;
                        // An id is kept only if it has a recorded start time younger than the
                        // limit. With a 30000 ms limit, a request started 45000 ms ago is removed
                        // and reported.
                        if (System.currentTimeMillis() - startTime < expirationTime) {
                            continue;
                        }
                    }
                }

                // An id with no pending entry is removed without a report. An id with an entry
                // reports its server type, or -1 when the options are null, with no error.
                activeRequestIds.remove(requestId);
                Pair<NaviRouteOptions, Long> pair = pendingRequests.remove(requestId);
                if (pair != null) {
                    NaviRouteOptions first = pair.first;
                    this.reportRouteError(first != null ? first.getServerType() : -1, (NaviError) null);
                }
            }
        }

        // put replaces any earlier entry with the same request id, which restarts its age.
        pendingRequests.put(options.getReqId(), new Pair(options, Long.valueOf(System.currentTimeMillis())));

        if (this.serviceCenter.getService(SubTypeProvider.class).getSubType().getBusinessConfig().mt_navi_force_no_proxy) {
            dataService.startRoute(options);
        } else {
            dataService.startRoute(options);
        }
    }

    @Override
    public final void setRouteMode(NaviRouteMode mode) {
        NaviRouteMode old = this.routeMode;
        // The new mode is stored on every call; only an actual change is logged, and only when the
        // debug environment flag is on.
        this.routeMode = mode;

        if (mode != old) {
            serviceCenter.getService(CallbackAdapter.CallbackAdapterHolder.class).getClass();
            if (MtNaviConst.isNaviSDKDebugEnv()) {
                DebugLogger.logMessage("updateEngineType  oldEngineType == " + old + " new engineType == " + mode);
            }
        }

        // The statistic is written at level 2 on every call, even when the mode is unchanged.
        StatisticLogFactory.createWithEntry("updateNaviRouteMode", "mode:" + mode).logWithLevel(2, "Navigator#updateNaviRouteMode");
    }

    @Override
    public final void release() {
        dataService.release();
    }

    /**
     * The first argument is stored under "type"; callers pass the options' server type or -1. A
     * non-null error adds its code and message, so a null error logs only uuid and type.
     */
    public final void reportRouteError(int naviRouteMode, NaviError error) {
        serviceCenter.getService(InitManager.class).getClass();
        StatisticLog statisticLog = StatisticLogFactory.createWithEntry("uuid", MonitorUtils.getDeviceUuid(null));
        serviceCenter.getService(SubTypeProvider.class).getClass();
        serviceCenter.getService(SubTypeProvider.class).getClass();
        statisticLog.putInt(naviRouteMode, "type");
        if (error != null) {
            statisticLog.putInt(error.errorCode, "code");
            statisticLog.putString("message", error.message);
        }

        statisticLog.logInfo("route_calculate_error");
    }

    /**
     * Does nothing when the InitManager service or its InfoProvider is null.
     */
    public final void reportEnvironment() {
        InitManager initManager = this.serviceCenter.getService(InitManager.class);
        if (initManager != null) {
            InfoProvider infoProvider = initManager.getInfoProvider();
            if (infoProvider != null) {
                HashMap result = com.alibaba.android.bindingx.core.internal.b.mapOf("env", "service");
                result.put("userid", infoProvider.getUserId());
                result.put("appinfo", infoProvider.getAppInfo());
                result.put("appid", String.valueOf(infoProvider.getAppId()));
                result.put("appversion", infoProvider.getAppVersion());
                // The uuid comes from InitManager.resolveUuid, not from InfoProvider, and init
                // calls this method again whenever the uuid changes.
                String devUuid = initManager.resolveUuid();
                result.put("uuid", devUuid);
                TextUtils.isEmpty(devUuid);

                result.put("naviversion", infoProvider.getNaviVersion());
                result.put("flowsource", infoProvider.getFlowSource());
                result.put("os", "Android");
                this.serviceCenter.getService(TbtService.class).setAppInfo(result);
            }
        }
    }

    @Override
    public final void init() {
        dataService.init();

        dataService.setListener(new DefaultRouteCallback() {

            @Override
            public final void onFailure(NaviError error, NaviRouteOptions options, int responseCode, TraceInfo traceInfo) {
                int requestId = options.getReqId();
                pendingRequests.remove(Integer.valueOf(requestId));
                int serverType = options.getServerType();
                reportRouteError(serverType, error);
                // Failures with server type 2 are reported but not forwarded to TbtService.
                if (serverType != 2) {
                    serviceCenter.getService(TbtService.class).setNetworkCallback(requestId, responseCode, null, traceInfo);
                }
            }

            @Override
            public final void onSuccess(int responseCode, Response<NaviRouteResponse> response, NaviRouteOptions options, TraceInfo traceInfo) {
                if (response != null && response.body() != null && response.body().data != null) {
                    int requestId = options.getReqId();
                    int httpCode = response.code();
                    byte[] data = response.body().data;
                    // Once its pendingRequests entry is removed, a later sweep in calculateRoute
                    // finds no start time for the request and drops its id without reporting it.
                    pendingRequests.remove(Integer.valueOf(requestId));
                    TbtService tbtService = serviceCenter.getService(TbtService.class);
                    // The HTTP code passed on is response.code(); the responseCode argument is not
                    // used on this path.
                    tbtService.setNetworkCallback(requestId, httpCode, data, traceInfo);
                } else {
                    int httpCode;
                    if (response == null) {
                        httpCode = -1;
                    } else {
                        httpCode = response.code();
                    }

                    // 无响应数据时按失败处理
                    CommonUtils2.reportRouteFailure(options.getRouteType(), options.getEngineMode(), httpCode);
                    // A missing response uses -1 as the code. The case goes through onFailure with
                    // error 11102 and that code, so the request is removed, reported and, unless
                    // its server type is 2, forwarded.
                    this.onFailure(new NaviError(11102), options, httpCode, traceInfo);
                }
            }
        });

        reportEnvironment();
        // Re-sending the environment on every uuid change keeps TbtService's copy of the uuid
        // current.
        this.serviceCenter.getService(InitManager.class).fetchUuid(new InitManager.UuidListener() {

            public final void onChanged(String uuid) {
                reportEnvironment();
            }
        });
    }
}
