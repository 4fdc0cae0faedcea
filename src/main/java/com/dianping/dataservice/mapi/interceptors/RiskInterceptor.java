/*
 * Wraps the risk component's RiskRequestInterceptor so that an error inside it does not block
 * requests. When MApiMonitor reports it is disabled, the request goes straight on. Otherwise the
 * component runs against a chain wrapper that counts how many times it forwarded the request.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.content.Context;

import com.dianping.dataservice.mapi.utils.MApiLogger;
import com.dianping.dataservice.mapi.utils.MApiMonitor;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.risk.mapi.interceptors.RiskRequestInterceptor;

import rx.Observable;

public final class RiskInterceptor implements RxInterceptor {
    public static final class RiskChainDelegate implements Chain {
        public Chain delegate;
        public int callCount;

        @Override
        public final Observable<NetworkResponse> proceed(Request request) {
            // Counting proceed calls lets intercept tell whether the request had already gone
            // downstream when an exception was thrown.
            callCount++;
            return delegate.proceed(request);
        }

        @Override
        public final Request request() {
            return delegate.request();
        }
    }


    public final RiskRequestInterceptor riskInterceptor;

    public RiskInterceptor(Context context) {
        riskInterceptor = new RiskRequestInterceptor(context);
    }

    @Override
    public final Observable<NetworkResponse> intercept(Chain chain) {
        if (!MApiMonitor.getInstance().isEnabled())
            return chain.proceed(chain.request());

        RiskChainDelegate dl = new RiskChainDelegate();
        dl.callCount = 0;
        dl.delegate = chain;
        try {
            return riskInterceptor.intercept(dl);
        } catch (Throwable t) {
            // A count of zero means nothing was sent yet, so the error is logged and the request
            // is forwarded once directly. After a forward, proceeding again would send the request
            // a second time, so the exception is rethrown instead.
            if (dl.callCount <= 0) {
                MApiLogger.error("risk.handle.error", "[RISK] Risk component error.", t);
                return chain.proceed(chain.request());
            }
            throw t;
        }
    }
}
