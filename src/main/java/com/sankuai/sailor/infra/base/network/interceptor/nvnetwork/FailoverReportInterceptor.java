/*
 * Leaves the request unchanged and, for each response emitted downstream, passes the original
 * request and that response to FailoverManager through FailoverReportCallback; an error skips the
 * report.
 */
package com.sankuai.sailor.infra.base.network.interceptor.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;

import rx.Observable;

public final class FailoverReportInterceptor implements RxInterceptor {
    @Override
    public final Observable<NetworkResponse> intercept(Chain chain) {
        final Request request = chain.request();
        return chain.proceed(request).doOnNext(new FailoverReportCallback(request));
    }
}
