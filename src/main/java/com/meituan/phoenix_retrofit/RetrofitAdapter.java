/*
 * Bridges retrofit2 Request2 and RawResponse to okhttp3 for the retry logic inherited from
 * AbstractOkHttpRequester. buildRequest copies the URL, method, headers and a delegating body into
 * an okhttp3 Request. wrapResponse builds a RetrofitRawResponse from the okhttp3 Response.
 * toResult reads a RawResponse's code.
 */
package com.meituan.phoenix_retrofit;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.phoenix.base.AbstractOkHttpRequester;
import com.meituan.phoenix.core.RequestConfig;
import com.meituan.phoenix.data.RequestResult;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public final class RetrofitAdapter extends AbstractOkHttpRequester {

	public RetrofitAdapter(Context context, @NonNull RequestConfig config) {
		super(context, config);
	}

	@Override
	public final RequestResult toResult(@NonNull Object instantResponse) {
		com.sankuai.meituan.retrofit2.raw.RawResponse response = (com.sankuai.meituan.retrofit2.raw.RawResponse) instantResponse;
		RequestResult result = new RequestResult();
		// Success means a code in [200, 300): HTTP_OK is 200 and HTTP_MULT_CHOICE is 300, so 204
		// counts as success and 304 does not.
		result.success = response.code() >= HttpURLConnection.HTTP_OK &&
				response.code() < HttpURLConnection.HTTP_MULT_CHOICE;
		result.code = response.code();
		return result;
	}

	@Override
	public final Request buildRequest(Object request) {
		com.sankuai.meituan.retrofit2.Request2 httpRequestRequest = (com.sankuai.meituan.retrofit2.Request2) request;

		Headers.Builder headBuilder = new Headers.Builder();
		if (httpRequestRequest.headers() != null && httpRequestRequest.headers().size() > 0) {
			List<Header2> headers = httpRequestRequest.headers();
			for (Header2 key : headers) {
				headBuilder.add(key.getName(), key.getValue());
			}
		}

		RequestBody requestBody = null;
		if (httpRequestRequest.body() != null) {
			MediaType mediaType = null;
			// Request2 gives its content type as a string, which is parsed into okhttp3's
			// MediaType; a null type leaves mediaType null.
			String tmp = httpRequestRequest.body().contentType();
			if (tmp != null) {
				mediaType = MediaType.parse(tmp);
			}
			requestBody = new RetrofitRequestBody(mediaType, httpRequestRequest);
		}
		Request.Builder builder = new Request.Builder();

		builder.url(httpRequestRequest.url())
			.headers(headBuilder.build())
			.method(httpRequestRequest.method(), requestBody);
		return builder.build();
	}

	@Override
	public final Object wrapResponse(Response response, Object request) {

		com.sankuai.meituan.retrofit2.Request2 ori = (com.sankuai.meituan.retrofit2.Request2) request;
		RetrofitRawResponse res = null;
		if (response != null) {
			// The URL comes from the request that produced this response, which okhttp3 may have
			// reached by following redirects.
			String url = response.request().url().toString();
			ResponseBody responseBody = response.body();
			String statusMessage = response.message();
			int statusCode = response.code();
			InputStream inputStream = null;
			try {
				// The source is opened once here and handed to RetrofitResponseBody. Any failure,
				// including a null responseBody, gives an empty Buffer's stream, so byteStream()
				// never returns null.
				inputStream = responseBody.source().inputStream();
			} catch (Throwable ignore) {
				inputStream = new Buffer().inputStream();
			}
			RetrofitResponseBody retrofitResponseBody = new RetrofitResponseBody(responseBody, inputStream);

			List<Header2> headers = Collections.emptyList();
			okhttp3.Headers inHeaders = response.headers();

			// Headers are copied by index, so repeated names keep their order and each value
			// becomes its own Header2; headers stays empty only when inHeaders is null.
			if (inHeaders != null) {
				int size = inHeaders.size();
				headers = new ArrayList<>(size);
				String name;
				String value;
				Header2 mc;
				for (int i = 0; i < size; i++) {
					name = inHeaders.name(i);
					value = inHeaders.value(i);
					mc = new Header2(name, value);
					headers.add(mc);
				}
			}

			res = new RetrofitRawResponse(url, statusCode, statusMessage, headers, retrofitResponseBody);
		}
		return res;
	}
}
