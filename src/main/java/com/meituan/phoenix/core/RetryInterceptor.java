/*
 * Runs the original request first and hands it to a host-retry requester, chosen at construction,
 * only when it fails. The failure code is the HTTP status or a code derived from the IOException.
 * A retry response replaces the original; otherwise the original failure is rethrown or returned
 * unchanged.
 */
package com.meituan.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.statictunnel.common.ExceptionCodes;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将普通Okhttp拦截器升级为Chain + Okhttp 拦截器
 */
public final class RetryInterceptor implements Interceptor {

    public DefaultOkHttpRequester defaultRequester;
    public ChainRequester chainRequester;

    public RetryInterceptor(@NonNull Context context, @NonNull RequestConfig config) {
        //区分是Okhttp直接使用 or 带有Chain
        if(config.isUsed()){
            defaultRequester = new DefaultOkHttpRequester(context, config);
        } else {
            chainRequester = new ChainRequester(context, config);
        }
    }

    @Override
    public final Response intercept(@NonNull Chain chain) throws IOException {
        Request originRequest = chain.request();
        Response originResponse;
        IOException exception;
        try {
            originResponse = chain.proceed(originRequest);
            exception = null;
        } catch (IOException e) {
            originResponse = null;
            exception = e;
        }
        // A 2xx response returns at once, so no retry work or route lookup happens on success.
        if (originResponse != null && originResponse.isSuccessful()) return originResponse;

        int errorCode;
        if(originResponse != null) {
            // Example: a 502 reply gives errorCode 502, which the built-in retry list accepts.
            errorCode = originResponse.code();
        } else if(exception != null) {
            errorCode = ExceptionCodes.toErrorCode(exception);
        } else {
            // 未知错误
            errorCode = -598;
        }
        // 走统一的重试方法（命中即轮询；未命中直接走原链路）
        Response response = null;
        if (chainRequester != null) {
            response = (Response) chainRequester.executeWithRetries(errorCode, originRequest.url().toString(), originRequest, chain);
        } else if (defaultRequester != null) {
            // The standalone requester sends each attempt through its own client rather than
            // through the chain.
            response = (Response) defaultRequester.executeWithRetries(errorCode, originRequest.url().toString(), originRequest, null);
        }
        if(response == null) {
            //如果所有重试失败，则同样也对结果进行抛错
            if (exception != null) {
                throw exception;
            } else {
                return originResponse;
            }
        } else {
            // The retry result replaces the failed original, so its body and connection are released.
            if (originResponse != null) originResponse.close();
            return response;
        }
    }
}
