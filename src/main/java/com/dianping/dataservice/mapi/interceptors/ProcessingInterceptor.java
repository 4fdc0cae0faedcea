/*
 * Base for interceptors that only transform a request before it proceeds and a response after it
 * returns; subclasses supply just those two steps. intercept calls prepareRequest, forwards the
 * result down the chain, then maps the response through processResponse. name labels the warnings
 * logged when a subclass returns null despite the non-null contract.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.MApiLogger;
import com.dianping.dataservice.mapi.utils.MApiMonitor;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;
import rx.functions.Func1;

public abstract class ProcessingInterceptor implements RxInterceptor {
    public final String name;

    public ProcessingInterceptor(String name) {
        this.name = name;
    }

    @Override
    public final Observable<NetworkResponse> intercept(Chain chain) {
        Request request = chain.request();

        SystemClock.elapsedRealtimeNanos();
        Request p = prepareRequest(request);
        MApiMonitor.getInstance();
        // A null from prepareRequest cannot be forwarded, so the untouched request is used
        // instead.
        if (p == null) {
            MApiLogger.warn(name.concat(": 返回的 Request 对象为空，请检查拦截器实现"));
            p = request;
        }
        return chain.proceed(p).map(new Func1<NetworkResponse, NetworkResponse>() {
            @Override
            public NetworkResponse call(NetworkResponse response) {
                SystemClock.elapsedRealtimeNanos();
                NetworkResponse r = processResponse(response);
                MApiMonitor.getInstance();
                // Same guard for responses: a null result is replaced by the response that came
                // back from downstream.
                if (r == null) {
                    MApiLogger.warn(name.concat(": 返回的 Response 对象为空，请检查拦截器实现"));
                    r = response;
                }
                return r;
            }
        });
    }

    @NonNull
    public abstract Request prepareRequest(Request request);

    @NonNull
    public abstract NetworkResponse processResponse(NetworkResponse response);
}
