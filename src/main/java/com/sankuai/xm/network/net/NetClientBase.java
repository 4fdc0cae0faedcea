/*
 * Base for network clients that keeps an ordered list of interceptors with no duplicates, which
 * RealCall reads to build each call's chain.
 */
package com.sankuai.xm.network.net;

import java.util.ArrayList;

public abstract class NetClientBase {
    public final ArrayList interceptors = new ArrayList<>();

    public interface NetInterceptor {// Interceptor Chain
        //请求拦截
        NetRequest onRequest(final NetRequest request);

        //应答拦截
        NetResponse onResponse(NetRequest request, NetResponse response);
    }

    public final void addInterceptor(final NetInterceptor interceptor) {
        // contains compares with equals, so adding an equal interceptor again keeps only its first
        // position.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public final ArrayList getInterceptors() {
        return interceptors;
    }
}
