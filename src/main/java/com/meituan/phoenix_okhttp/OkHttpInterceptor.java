package com.meituan.phoenix_okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.phoenix.core.RequestConfig;
import com.sankuai.statictunnel.common.ExceptionCodes;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public final class OkHttpInterceptor implements Interceptor {
	// 转换为 okhttp3 请求进行重试的适配器
	public OkHttpAdapter adapter;

	// 负责执行 host 重定向的适配器
	public OkHttpRedirectAdapter redirectAdapter;

	/**
	 * isUsed picks exactly one adapter and the other stays null; intercept chooses by which one is
	 * set.
	 */
	public OkHttpInterceptor(@NonNull Context context, @NonNull RequestConfig config) {
		if (config.isUsed()) {
			adapter = new OkHttpAdapter(context, config);
		} else {
			redirectAdapter = new OkHttpRedirectAdapter(context, config);
		}
	}

	@Override
	public final Response intercept(Chain chain) throws IOException {
		// step 1
		Request request = chain.request();
		Response response = null;
		IOException exception = null;
		// An IOException is held rather than thrown so a retry can still run; other throwables
		// propagate unchanged.
		try {
			response = chain.proceed(request);
		} catch (IOException e) {
			exception = e;
		}
		// Successful responses return at once, with no retry.
		if (response != null && response.isSuccessful()) {
			return response;
		}
		// 1.StatusCode code
		int code;
		if (response != null) {
			code = response.code();

			// 2.Exception code
		} else if (exception != null) {
			code = ExceptionCodes.toErrorCode(exception);

			// 3.Disaster code
		} else {
			// Used only when proceed gave neither a response nor an exception.
			code = -598;
		}

		// step 2
		Response ret = null;
		if (redirectAdapter != null) {
			ret = (Response) redirectAdapter.executeWithRetries(code,
					request.url().toString(),
					request, chain);
		} else if (adapter != null) {
			// No chain is passed because this adapter sends its own okhttp3 request.
			ret = (Response) adapter.executeWithRetries(code,
					request.url().toString(), request, null);
		}
		//////////////// Step 3 ////////////////////////////////
		// No retry result: fall back to the original response or exception
		if (ret == null) {
			// When retry gives nothing, the caller sees the original exception or else the
			// original failing response.
			if (exception != null) {
				throw exception;
			} else {
				return response;
			}
		}
		// The retry result replaces the failed original, so its body is closed.
		if (response != null) {
			response.body().close();
		}
		return ret;
	}
}
