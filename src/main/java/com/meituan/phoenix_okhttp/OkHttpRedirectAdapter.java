/*
 * Retries a com.squareup.okhttp request against another host by rebuilding its URL and sending it
 * down the same interceptor chain, for the redirect mode of OkHttpInterceptor. toResult reports
 * the code and the isSuccessful flag.
 */
package com.meituan.phoenix_okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.phoenix.base.HostRetryRequester;
import com.meituan.phoenix.core.RequestConfig;
import com.meituan.phoenix.data.RequestResult;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 替换请求的 host 后通过原拦截链重新发起请求
 */
public final class OkHttpRedirectAdapter extends HostRetryRequester {

	public OkHttpRedirectAdapter(Context context, @NonNull RequestConfig config) {
		super(context, config);
	}

	@Override
	public final RequestResult toResult(@NonNull Object instantResponse) {
		Response response = (Response) instantResponse;
		RequestResult result = new RequestResult();
		result.success = response.isSuccessful();
		result.code = response.code();
		return result;
	}

	@Override
	public final Object requestWithHost(Object request, String newHost, Object chain)
			throws IOException {
		// build a new request with the new host
		Request httpRequest = (Request) request;
		Interceptor.Chain chains = (Interceptor.Chain) chain;

		// Only the host is replaced; scheme, port, path, query, method, headers and body all come
		// from the original request.
		HttpUrl.Builder httpUrlBuilder = httpRequest.httpUrl().newBuilder();
		httpUrlBuilder.host(newHost);
		HttpUrl httpUrl = httpUrlBuilder.build();
		Request.Builder builder = httpRequest.newBuilder();
		builder.url(httpUrl);
		// proceed continues with the interceptors after OkHttpInterceptor, so the retried request
		// does not pass through that interceptor again.
		return chains.proceed(builder.build());
	}
}
