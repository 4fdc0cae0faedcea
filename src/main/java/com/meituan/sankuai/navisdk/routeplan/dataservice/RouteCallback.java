/*
 * Turns the outcome of one enqueued route Call into a report entry and a listener callback. Both
 * paths compute the request size, the elapsed time since startTime and, for server type 1, a
 * route-typed URL, then report them. They differ in the status reported and in whether
 * listener.onSuccess or onError is called. The request id must already be in planner.calls when a
 * callback runs, which startRoute ensures by storing the call before enqueueing it.
 */
package com.meituan.sankuai.navisdk.routeplan.dataservice;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.TraceInfo;
import com.meituan.sankuai.navisdk.infrastructure.request.NaviNetUtils;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.CallbackProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.HeaderProxy;
import com.meituan.sankuai.navisdk.tbt.model.response.NaviRouteResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.Response;

import java.util.List;

/**
 * Completes one request started by RouteDataService.startRoute. It reports timing and sizes, drops the
 * request from planner.calls, then hands the result to planner.listener.
 */
public final class RouteCallback implements CallbackProxy<NaviRouteResponse> {
    public final RouteDataService planner;
    public final int requestId;
    public final long startTime;
    public final NaviRouteOptions options;

    public RouteCallback(RouteDataService planner, long startTime, int requestId, NaviRouteOptions options) {
        this.planner = planner;
        this.startTime = startTime;
        this.requestId = requestId;
        this.options = options;
    }

    @Override
    public final void onFailure(Call<NaviRouteResponse> call, Throwable throwable) {
        final Request2 request = call.request();
        String url = request.url();
        // startTime is taken just before enqueue, so this time includes queueing as well as
        // network time.
        final long costTime = System.currentTimeMillis() - startTime;
        int requestSize = (int) request.body().contentLength();

        if (options.getServerType() == 1) {
            final String code = options.getKvSdkParams().get("RouteType") + "";
            // The rewritten URL is used only for reporting; the request itself already went to the
            // original path.
            url = RouteDataService.applyRouteType(planner, code, url);
        }
        // A transport failure is reported with status 9999 and response size 0, and the listener
        // gets error code 10100 with the throwable's message and status -1.
        NaviNetUtils.reportRaptor(url, 9999, costTime, requestSize, 0, null);
        planner.calls.remove(requestId);
        NaviError e = new NaviError(10100, throwable.getMessage());
        options.getServerType();
        planner.listener.onError(e, options, -1, null);
    }

    @Override
    public final void onResponse(Call<NaviRouteResponse> call, Response<NaviRouteResponse> response) {
        final long costTime = System.currentTimeMillis() - startTime;
        // The entry is removed before any reporting, so an exception in the block below cannot
        // leave a stale call in the map.
        planner.calls.remove(requestId);
        TraceInfo traceId = null;
        try {
            int requestSize = 0;
            if (call != null && call.request() != null && call.request().body() != null) {
                requestSize = (int) call.request().body().contentLength();
            }
            String url = call.request().url();
            String code = null;

            if (options.getServerType() == 1) {
                code = options.getKvSdkParams().get("RouteType") + "";
                url = RouteDataService.applyRouteType(planner, code, url);
            }

            String traceJson = "";
            // -4 remains only when no response arrived. Otherwise the status is the HTTP code, and
            // if the body carries data it is replaced by the status parsed from the decoded body
            // plus 10000, so a parsed 0 is reported as 10000.
            int status = -4;
            if (response != null) {
                status = response.code();
                traceJson = NaviNetUtils.buildTraceJson(code, HeaderProxy.getHeaders(response));
            }

            if (response != null && response.body() != null && response.body().data != null) {
                byte[] bytes = response.body().data;
                int responseSize = bytes != null ? bytes.length : 0;
                String contentType = NaviNetUtils.getContentType(HeaderProxy.getHeaders(response));
                String body = NaviNetUtils.decodeBody(contentType, bytes);
                status = NaviNetUtils.parseStatus(body) + 10000;
                NaviNetUtils.reportRaptor(url, status, costTime, requestSize, responseSize, traceJson);
            } else {
                NaviNetUtils.reportRaptor(url, status, costTime, requestSize, 0, traceJson);
            }
        } catch (Exception ignore) {
        }

        // traceId takes the value of the first header named exactly M-TraceId, compared
        // case-sensitively; null headers are skipped, and traceId stays null if none matches.
        if (response != null) {
            List<HeaderProxy> headers = HeaderProxy.getHeaders(response);
            int headerSize = headers == null ? 0 : headers.size();
            for (int i = 0; i < headerSize; i++) {
                HeaderProxy header = headers.get(i);
                if (header == null) {
                    continue;
                }
                if (!TextUtils.equals("M-TraceId", header.getName())) {
                    continue;
                }
                traceId = new TraceInfo(header.getValue());
                break;
            }
        }
        // Success needs HTTP 200 and a non-null body. Any other case goes to onError with code
        // 10100, a message built from the status, and status -1 when there is no response.
        if (response != null && response.code() == 200 && response.body() != null) {
            if (response.body() != null) {
                planner.listener.onSuccess(options.getServerType(), response, options, traceId);
            }
        } else {
            final int status = response == null ? -1 : response.code();
            final NaviError e = new NaviError(10100, android.support.v4.media.RandomAndTextSteps.prefixed(status, "network code "));
            options.getServerType();
            planner.listener.onError(e, options, status, traceId);
        }
    }
}
