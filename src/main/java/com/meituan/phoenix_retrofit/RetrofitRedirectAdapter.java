/*
 * Retries a retrofit2 Request2 on another host by rewriting its URL string and sending it down the
 * same interceptor chain, for the redirect mode of RetrofitInterceptor. toResult treats codes 200
 * through 299 as success.
 */
package com.meituan.phoenix_retrofit;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.phoenix.base.HostRetryRequester;
import com.meituan.phoenix.core.RequestConfig;
import com.meituan.phoenix.data.RequestResult;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.HttpUrl2;
import com.sankuai.meituan.retrofit2.Request2;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 替换请求的 host 后通过原拦截链重新发起请求
 */
public final class RetrofitRedirectAdapter extends HostRetryRequester {

	public RetrofitRedirectAdapter(Context context, @NonNull RequestConfig config) {
		super(context, config);
	}

	@Override
	public final RequestResult toResult(@NonNull Object instantResponse) {
		com.sankuai.meituan.retrofit2.raw.RawResponse response = (com.sankuai.meituan.retrofit2.raw.RawResponse) instantResponse;
		RequestResult result = new RequestResult();
		result.success = response.code() >= HttpURLConnection.HTTP_OK &&
				response.code() < HttpURLConnection.HTTP_MULT_CHOICE;
		result.code = response.code();
		return result;
	}

	@Override
	public final Object requestWithHost(Object request, String newHost, Object chain) throws IOException {

		Request2 httpRequest = (Request2) request;
		Interceptor.Chain chains = (Interceptor.Chain) chain;

		// Request2 holds its URL as a string, so it is parsed into HttpUrl2 to replace only the
		// host, then turned back into a string; scheme, path and query are kept.
		HttpUrl2 httpUrl = HttpUrl2.parse(httpRequest.url());
		HttpUrl2.Builder httpUrlBuilder = httpUrl.newBuilder();
		httpUrlBuilder.host(newHost);
		String script = httpUrlBuilder.build().toString();

		Request2.Builder builder = httpRequest.newBuilder();
		builder.url(script);
		// proceed continues with the interceptors after RetrofitInterceptor and carries the
		// original method, headers and body.
		return chains.proceed(builder.build());
	}
}
