/*
 * Adds provider-supplied headers to every outgoing request. The provider is asked again on each
 * call and empty entries are stripped first. A null or empty result lets the original request
 * through unchanged. Otherwise the request is rebuilt and each remaining pair is added with
 * addHeader, in the map's iteration order.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import com.meituan.banma.matrix.utils.CollectionUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Map;

/**
 * desc: 添加默认的 headers
 */
public class DefaultHeadersInterceptor implements Interceptor {

    /**
     * Queried once per request, so the headers it returns may differ from one call to the next.
     */
    public interface IDefaultHeadersProvider {
        Map<String, String> defaultHeaders();
    }

    private IDefaultHeadersProvider mDefaultHeadersProvider;

    public DefaultHeadersInterceptor(IDefaultHeadersProvider defaultHeadersProvider) {
        mDefaultHeadersProvider = defaultHeadersProvider;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request2 originalRequest = chain.request();

        Map<String, String> headers = mDefaultHeadersProvider.defaultHeaders();

        // 删除空元素
        CollectionUtils.removeEmptyElement(headers);

        // 没有 header 那么不会修改 request
        if (headers == null || headers.isEmpty()) {
            return chain.proceed(originalRequest);
        }

        // 依次为 request 添加 headers
        Request2.Builder builder = originalRequest.newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        return chain.proceed(builder.build());
    }
}
