/*
 * Appends provider-supplied query parameters to the URL of every request, whatever its method. The
 * provider sees the full URL with its current query. After empty entries are removed, the request
 * goes through unchanged if no entries remain or the URL is empty. Otherwise a request rebuilt
 * with the extended URL is sent on. Unlike DefaultParamsInterceptor, it never modifies the body.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import android.text.TextUtils;

import com.meituan.banma.matrix.utils.CollectionUtils;
import com.meituan.banma.matrix.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Map;

public class DefaultQueriesInterceptor implements Interceptor {

    /**
     * Queried once per request with the URL as it stands at this point in the chain.
     */
    public interface IDefaultQueriesProvider {
        Map<String, String> defaultQueries(String apiUrl);
    }

    private IDefaultQueriesProvider mDefaultQueriesProvider;

    public DefaultQueriesInterceptor(IDefaultQueriesProvider provider) {
        mDefaultQueriesProvider = provider;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request2 originalRequest = chain.request();
        String apiUrl = originalRequest.url(); // api  apiUrl 也包含了原有的参数
        Map<String, String> defaultQueries = mDefaultQueriesProvider.defaultQueries(apiUrl);

        // 删除空元素
        CollectionUtils.removeEmptyElement(defaultQueries);

        // 没有 defaultQueries 那么不会修改 request
        if (defaultQueries == null || defaultQueries.isEmpty() || TextUtils.isEmpty(apiUrl)) {
            return chain.proceed(originalRequest);
        }

        // 添加参数
        String newApiUrl = UrlUtils.appendQuery(apiUrl, defaultQueries);
        // 修改 request
        Request2.Builder builder = originalRequest.newBuilder();
        builder.url(newApiUrl);

        return chain.proceed(builder.build());
    }

}
