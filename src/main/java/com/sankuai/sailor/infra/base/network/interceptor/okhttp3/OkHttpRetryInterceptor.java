package com.sankuai.sailor.infra.base.network.interceptor.okhttp3;

import android.text.TextUtils;

import com.sankuai.sailor.infra.base.horn.HornConfigManager;
import com.sankuai.sailor.infra.base.network.interceptor.RetryInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.SharkRetryConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * RetryInterceptor's rule on the OkHttp client: an IOException on a whitelisted URL whose message
 * matches a configured one retries the request after the next configured delay; attempt counts per
 * URL are kept in the shared SharkRetryConfig.
 */
public final class OkHttpRetryInterceptor implements Interceptor {
    public final SharkRetryConfig retryConfig = HornConfigManager.Holder.INSTANCE.getSharkRetryConfig();
    public final boolean retryEnabled = HornConfigManager.Holder.INSTANCE.isOpenNetworkRetry();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        while (true) {
            int currentCount = retryConfig.getCurrentRetryCount(url);
            try {
                Response response = chain.proceed(request);
                if (currentCount > 0) {
                    RetryInterceptor.reportRetry(retryConfig.getRetryDelayByCount(currentCount - 1), "success", url);
                    retryConfig.clearRetryCount(url);
                }
                return response;
            } catch (IOException e) {
                int retryDelay = retryEnabled && shouldRetry(url, e.getMessage()) ? retryConfig.nextRetry(url) : -1;
                if (retryDelay <= 0) {
                    retryConfig.clearRetryCount(url);
                    throw e;
                }
                try {
                    Thread.sleep(retryDelay);
                    RetryInterceptor.reportRetry(retryDelay, "start", url);
                } catch (InterruptedException ignored) {
                    // stops retrying and keeps the interrupt
                    Thread.currentThread().interrupt();
                    retryConfig.clearRetryCount(url);
                    throw e;
                }
            }
        }
    }

    private boolean shouldRetry(String url, String errorMessage) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(errorMessage)) {
            return false;
        }
        for (String whiteListItem : retryConfig.retryWhiteList) {
            if (url.toLowerCase().contains(whiteListItem.toLowerCase())) {
                for (String item : retryConfig.retryExceptionMsgArray) {
                    if (!TextUtils.isEmpty(item) && (item.contains(errorMessage) || errorMessage.contains(item))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
