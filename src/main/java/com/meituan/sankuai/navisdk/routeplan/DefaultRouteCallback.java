package com.meituan.sankuai.navisdk.routeplan;

import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.TraceInfo;

/**
 * A route listener whose errors arrive as onFailure.
 */
public abstract class DefaultRouteCallback implements RoutePlanManager.RouteListener {
    public abstract void onFailure(NaviError error, NaviRouteOptions options, int responseCode, TraceInfo traceInfo);

    @Override
    public final void onError(NaviError error, NaviRouteOptions options, int responseCode, TraceInfo traceInfo) {
        onFailure(error, options, responseCode, traceInfo);
    }
}
