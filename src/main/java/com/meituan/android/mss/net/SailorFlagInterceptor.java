/*
 * Tags each request with a fixed "sailor-net-flag" header before passing it on; MssUploadClient
 * installs it only when the tunnel is in use.
 */
package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public final class SailorFlagInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request2 original = chain.request();
        Request2.Builder requestBuilder = original.newBuilder();
        // addHeader appends, so a request that already has this header ends up carrying two
        // values.
        requestBuilder.addHeader("sailor-net-flag", "MTPT.Pickup");
        return chain.proceed(requestBuilder.build());
    }
}
