package com.sankuai.sailor.infra.base.network.interceptor.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.f0;

import rx.Observable;

public final class FailoverReportInterceptor implements RxInterceptor {
    @Override
    public final Observable<f0> intercept(a_2 chain) {
        final Request request = chain.request();
        // Only emitted responses reach FailoverManager. An error from the chain skips the report
        // entirely.
        return chain.a(request).doOnNext(new FailoverReportCallback(request));
    }
}
