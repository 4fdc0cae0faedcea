package com.sankuai.sailor.infra.base.network.interceptor.nvnetwork;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;
import rx.functions.Func1;

/**
 * Last interceptor of the Shark (nvnetwork) chain: writes each request's URL and the status code
 * of its response to the code log, and passes the response on unchanged.
 */
public final class NvLoggingInterceptor implements RxInterceptor {
    @Override
    public final Observable<NetworkResponse> intercept(Chain chain) {
        final Request request = chain.request();
        return chain.proceed(request).map(new Func1<NetworkResponse, NetworkResponse>() {
            @Override
            public final NetworkResponse call(NetworkResponse response) {
                SailorUtils.logWarnWithTagCopy("NvLoggingInterceptor",
                        "url:" + request.url() + " code:" + response.statusCode());
                return response;
            }
        });
    }
}
