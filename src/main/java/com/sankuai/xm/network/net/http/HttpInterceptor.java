/*
 * Chain link that yields a response, possibly by calling chain.proceed onward.
 */
package com.sankuai.xm.network.net.http;

import com.sankuai.xm.network.net.NetResponse;

public interface HttpInterceptor {
    NetResponse intercept(final InterceptorChain chain) throws Exception;
}
