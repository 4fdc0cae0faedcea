/*
 * Routes network-layer events for one request to an MApi response handler. Success and failure
 * responses are parsed into DefaultMApiResponse. A failure is first offered to the request's own
 * filter, then to each filter registered with InterceptorRegistry, and reaches the handler only if
 * none accepts it. Both response paths skip status 401, then remove the request from the pending
 * map. Start and finish notices go to the handler only when it is a CancelableHandler.
 */
package com.dianping.dataservice.mapi.impl;

import android.os.SystemClock;

import com.dianping.dataservice.CancelableHandler;
import com.dianping.dataservice.ResponseHandler;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.mapi.MApiRequestSpec;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.interceptors.InterceptorRegistry;
import com.dianping.dataservice.mapi.interceptors.InterceptorRegistry.RequestFilter;
import com.dianping.dataservice.mapi.utils.MApiMonitor;
import com.dianping.dataservice.mapi.utils.MApiResponseParser;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MApiNetworkCallback implements RequestListener {
    /**
     * The filter tied to this request; on failure it is asked before any registry filter.
     */
    public final RequestFilter interceptor;
    /**
     * Keyed by the MApi request spec; each success or failure response removes this request's
     * entry.
     */
    public final ConcurrentHashMap<HttpRequest, MApiNetworkCallback> pending;
    public final Request request;
    public final MApiRequestSpec mapiRequest;
    public final DefaultMApiService service;
    /**
     * May be null, in which case responses are only logged with the request URL and nothing is
     * delivered.
     */
    public final ResponseHandler<MApiRequestSpec, MApiResponse> handler;

    @Override
    public final void onResponse(Request request, int i, int i2) {
        SystemClock.elapsedRealtimeNanos();
        // Only a CancelableHandler gets the start notice; other handlers see nothing here.
        if (this.handler instanceof CancelableHandler) {
            ((CancelableHandler) this.handler).onStart();
        }
        MApiMonitor.getInstance().getClass();
    }

    @Override
    public final void onSuccess(Request request, NetworkResponse networkResponse) {
        SystemClock.elapsedRealtimeNanos();
        // 401 responses are not delivered to the handler.
        if (networkResponse.statusCode() != 401) {
            if (this.handler != null) {
                // Parsing happens only when a handler exists to receive the result.
                DefaultMApiResponse parse = MApiResponseParser.parse(networkResponse);
                MApiMonitor.getInstance().getClass();
                this.handler.onSuccess(this.mapiRequest, parse);
            } else {
                Logan.w("mapi handler is null --> url: " + this.mapiRequest.url(), 3);
            }
        }
        // Removal also runs for a 401 or a null handler, so every success callback clears the
        // entry.
        this.pending.remove(this.mapiRequest);
        MApiMonitor.getInstance().getClass();
    }

    @Override
    public final void onFailure(Request request, NetworkResponse networkResponse) {
        SystemClock.elapsedRealtimeNanos();
        // As in onSuccess, a 401 bypasses parsing, filters and the handler.
        if (networkResponse.statusCode() != 401) {
            if (this.handler != null) {
                DefaultMApiResponse parse = MApiResponseParser.parse(networkResponse);
                MApiMonitor.getInstance().getClass();
                // The request's own filter gets the first chance, then the registered ones.
                boolean accept = this.interceptor.accept(this.service, this.mapiRequest, this.handler, parse);
                if (!accept) {
                    CopyOnWriteArrayList requestFilters = InterceptorRegistry.getInstance().getRequestFilters();
                    // Filters are tried in registry order, skipping null entries, and the first
                    // that returns true ends the loop. For example, with [null, F1, F2] where F1
                    // accepts, F2 is never asked. Reading a copy-on-write list lets other threads
                    // register filters meanwhile without ConcurrentModificationException.
                    for (int i = 0; i < requestFilters.size(); i++) {
                        RequestFilter requestFilter = (RequestFilter) requestFilters.get(i);
                        if (requestFilter != null && requestFilter.accept(this.service, this.mapiRequest, this.handler, parse)) {
                            accept = true;
                            break;
                        }
                    }
                }
                // A filter that accepts takes over the response, so the handler's onFailure is not
                // called.
                if (!accept) {
                    this.handler.onFailure(this.mapiRequest, parse);
                }
            } else {
                Logan.w("mapi handler is null --> url: " + this.mapiRequest.url(), 3);
            }
        }
        // Cleared whether or not a filter handled the failure.
        this.pending.remove(this.mapiRequest);
        MApiMonitor.getInstance().getClass();
    }

    @Override
    public final void onFailure(Request request) {
        SystemClock.elapsedRealtimeNanos();
        if (this.handler instanceof CancelableHandler) {
            ((CancelableHandler) this.handler).onFinish();
        }
        MApiMonitor.getInstance().getClass();
    }

    /**
     * Stores the given references only; nothing is sent, parsed or added to the pending map here.
     */
    public MApiNetworkCallback(MApiRequestSpec mApiRequestSpec, Request request, ResponseHandler<MApiRequestSpec, MApiResponse> responseHandler, ConcurrentHashMap<HttpRequest, MApiNetworkCallback> concurrentHashMap, DefaultMApiService defaultMApiService, RequestFilter requestFilter) {
        this.mapiRequest = mApiRequestSpec;
        this.request = request;
        this.handler = responseHandler;
        this.pending = concurrentHashMap;
        this.service = defaultMApiService;
        this.interceptor = requestFilter;
    }
}
