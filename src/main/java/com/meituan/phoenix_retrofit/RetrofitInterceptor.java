/*
 * Intercepts retrofit2 calls, passes 2xx responses through unchanged, and otherwise hands a
 * failure code to the one retry adapter chosen at construction. A non-2xx response gives its
 * status code, and an IOException gives ExceptionCodes.toErrorCode; otherwise the fixed code -598
 * is used. A non-null retry result replaces the original, whose body is closed first. A null retry
 * result leads to rethrowing the exception or returning the original response.
 */
package com.meituan.phoenix_retrofit;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.phoenix.core.RequestConfig;
import com.sankuai.statictunnel.common.ExceptionCodes;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;

import java.io.IOException;

public final class RetrofitInterceptor implements Interceptor {
	// 转换为 okhttp3 请求进行重试的适配器
	public RetrofitAdapter adapter;

	// 负责执行 host 重定向的适配器
	public RetrofitRedirectAdapter redirectAdapter;

	public RetrofitInterceptor(@NonNull Context context, @NonNull RequestConfig config) {
		// Exactly one adapter is created: config.isUsed() picks the okhttp3 conversion adapter,
		// and otherwise the host redirect one is used, so step 2 always finds one non-null.
		if (config.isUsed()) {
			adapter = new RetrofitAdapter(context, config);

		} else {
			redirectAdapter = new RetrofitRedirectAdapter(context, config);

		}
	}

	@Override
	public final com.sankuai.meituan.retrofit2.raw.RawResponse intercept(Chain chain) throws IOException {
		// step 1
		com.sankuai.meituan.retrofit2.Request2 request = chain.request();
		com.sankuai.meituan.retrofit2.raw.RawResponse response = null;
		IOException exception = null;

		try {
			response = chain.proceed(request);
		} catch (IOException e) {
			exception = e;
		}
		if (response != null) {
			int code = response.code();
			if (code >= 200 && code < 300) {
				return response;
			}
		}

		// 1.StatusCode code
		int code;
		if (response != null) {
			code = response.code();
		} else if (exception != null) {
			code = ExceptionCodes.toErrorCode(exception);
		} else {
			// Reached only when proceed returned null without throwing.
			code = -598;
		}

		// step 2
		com.sankuai.meituan.retrofit2.raw.RawResponse ret = null;
		if (redirectAdapter != null) {
			ret = (com.sankuai.meituan.retrofit2.raw.RawResponse) redirectAdapter.executeWithRetries(code,
					request.url(),
					request, chain);
		} else if (adapter != null) {
			// The chain argument is null here, unlike the redirect case, which needs the chain to
			// resend the request.
			ret = (com.sankuai.meituan.retrofit2.raw.RawResponse) adapter.executeWithRetries(code,
					request.url(), request, null);
		}
		//////////////// Step 3 ////////////////////////////////
		// No retry result: fall back to the original response or exception
		if (ret == null) {
			if (exception != null) {
				throw exception;
			} else {
				return response;
			}
		}
		if (response != null && response.body() != null) {
			response.body().close();
		}
		return ret;
	}
}
