/*
 * Turns any failure in the rest of the chain into a RuntimeException carrying a translated
 * user-facing message, after logging the failure with the url.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.sailor.infra.provider.ServiceProvider;

public final class NetworkErrorInterceptor implements Interceptor {

    @Override
    public RawResponse intercept(Interceptor.Chain chain) {
        Request2 request = chain.request();
        String url = request.url();
        try {
            return chain.proceed(request);
        } catch (Throwable t) {
            com.dianping.codelog.Utils.SailorUtils.logWarnWithTag("NetworkErrorInterceptor", url, t);
            com.rallavik.android.i18n.client.TextPackageManager i18Client = ServiceProvider.getDefaultI18nClient();
            // When the caught throwable has a cause, the outer wrapper is dropped and only that
            // inner cause is kept.
            Throwable cause = t.getCause() != null ? t.getCause() : t;
            // With a network connection the cart_system_error text is used; without one,
            // c_common_load_error.
            if (NetWorkUtils.isNetworkConnected(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext())) {
                throw new RuntimeException(i18Client.translate("cart_system_error"), cause);
            }
            throw new RuntimeException(i18Client.translate("c_common_load_error"), cause);
        }
    }
}
