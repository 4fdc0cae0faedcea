/*
 * Rewrites currency text in every response body when DynamicI18nStorage enables replacement, and
 * passes responses through otherwise. The body is read fully as a string, and every occurrence of
 * one escaped sequence is replaced by one escaped character. The result is rebuilt into a new
 * response through BaseBodyInterceptor.createResponseBody.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.base.storage.DynamicI18nStorage;

import java.io.IOException;

public final class CurrencyInterceptor extends BaseBodyInterceptor {

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request2 request = chain.request();
        String url = request.url();
        // The request always goes out first; an IOException from it propagates because this call
        // is outside the try.
        RawResponse originResponse = chain.proceed(request); // 获取原始响应

        if (!DynamicI18nStorage.getInstance().isCurrencyReplaceEnabled()) {
            return originResponse; // 字符替换功能未开启，直接返回原响应
        }

        StringBuilder sb = new StringBuilder();

        try {
            // string() consumes the body, which is why a new body is built below instead of
            // reusing the original.
            String result = originResponse.body().string();
            if (TextUtils.isEmpty(result)) {
                return originResponse; // 文本为空，直接返回原始响应
            }

            sb.append(result);

            ///////////////////////////////////////////////////////////////////////////
            // 在这里实现货币符号的替换逻辑
            String modifiedResult = sb.toString().replace("\u0631.\u0633.", "\ufdfc");
            ///////////////////////////////////////////////////////////////////////////

            // 创建一个新的 Response.Builder 对象，复制原始响应的状态码和头信息
            RawResponse.Builder newResponseBuilder = new RawResponse.Builder(originResponse);

            ResponseBody2 modifiedResponseBody = createResponseBody(originResponse.body(), modifiedResult);

            // 将修改后的 ResponseBody 设置到新的 Response.Builder 对象
            newResponseBuilder.body(modifiedResponseBody);

            // 返回新的 Response 对象
            return newResponseBuilder.build();
        } catch (Exception e) {
            ExceptionReporter.reportExceptionWithMessage(CurrencyInterceptor.class, e, url);
            // Any failure after the request, such as reading the body, is reported with the url,
            // and the original response is returned.
            com.dianping.codelog.Utils.SLLogger.warn("CurrencyInterceptor", url + ",response error", e, e);
            return originResponse; // 出现异常时直接返回原始响应
        }
    }
}
