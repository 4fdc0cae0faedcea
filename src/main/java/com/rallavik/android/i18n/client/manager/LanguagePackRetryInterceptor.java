/*
 * Retrofit interceptor that retries a call failing with an IOException, sleeping between attempts
 * for as long as the backoff policy returns a positive delay. Once the delay is zero or negative,
 * the latest exception is rethrown; other exceptions pass straight through.
 */
package com.rallavik.android.i18n.client.manager;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.rallavik.android.i18n.client.policy.RetryBackoff;

import java.io.IOException;
import java.io.InterruptedIOException;

public final class LanguagePackRetryInterceptor implements Interceptor {
    public final SecureUtils secureHelper;

    public LanguagePackRetryInterceptor(SecureUtils secureHelper) {
        this.secureHelper = secureHelper;
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request2 request = chain.request();
        String url = request.url();

        // A fresh policy for each intercepted request, so retry counts are never shared between
        // requests.
        RetryBackoff retryPolicy = SecureUtils.createPolicy();
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                int retryDelay = retryPolicy.nextDelay();

                if (retryDelay <= 0) {
                    throw e;
                }

                DataServiceUtils.logI18nWarning("拉取语言包失败，进行重试，retryDelay: {0}, url: {1}", e, retryDelay, url);
                try {
                    // Blocks the calling thread for the delay, in milliseconds.
                    Thread.sleep(retryDelay);
                } catch (InterruptedException e2) {
                    // Restores the interrupt flag and reports the interruption as an
                    // InterruptedIOException, so callers that handle only IOException still see
                    // it.
                    Thread.currentThread().interrupt();
                    throw (InterruptedIOException) new InterruptedIOException().initCause(e2);
                }
            }
        }
    }
}
