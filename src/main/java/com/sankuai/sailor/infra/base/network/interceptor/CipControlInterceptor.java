/*
 * Passes each request down the chain, replacing it with a rebuilt copy flagged isPostFailOver when
 * CipControlModel reports its URL as a failover URL; any other request goes on unchanged.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.sailor.infra.base.network.cipcontrol.CipControlModel;

import rx.Observable;

/**
 * 特殊处理容灾url：对容灾链接的请求设置 isPostFailOver: true，每次请求都加。
 */
public final class CipControlInterceptor implements RxInterceptor {
    @Override
    public Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        Request originRequest = chain.request();
        boolean isAttachFailOver = CipControlModel.getInstance().isFailoverUrl(originRequest.url());

        if (isAttachFailOver) {
            // The flag goes on a copy made through newBuilder, so the original request object is
            // not altered.
            Request request = originRequest.newBuilder().isPostFailOver(true).build();
            return chain.proceed(request);
        }

        return chain.proceed(originRequest);
    }
}
