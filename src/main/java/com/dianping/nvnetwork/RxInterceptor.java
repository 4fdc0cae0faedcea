package com.dianping.nvnetwork;

import rx.Observable;

/** Interceptor of the Rx request chain: may change the request, then proceeds down the chain. */
public interface RxInterceptor {

    interface Chain {
        Request request();

        Observable<NetworkResponse> proceed(Request request);
    }

    Observable<NetworkResponse> intercept(Chain chain);
}
