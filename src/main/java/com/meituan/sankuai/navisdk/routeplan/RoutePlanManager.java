package com.meituan.sankuai.navisdk.routeplan;

import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.TraceInfo;
import com.meituan.sankuai.navisdk.tbt.model.response.NaviRouteResponse;
import com.sankuai.meituan.retrofit2.Response;

public final class RoutePlanManager {
    private RoutePlanManager() {
    }

    /**
     * Told the outcome of each route request that the data service sent.
     */
    public interface RouteListener {
        void onSuccess(int responseCode, Response<NaviRouteResponse> response, NaviRouteOptions options, TraceInfo traceInfo);

        void onError(NaviError error, NaviRouteOptions options, int responseCode, TraceInfo traceInfo);
    }
}
