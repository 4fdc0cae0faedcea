/*
 * Converts requests of the com.squareup.okhttp API into okhttp3 requests, and okhttp3 responses
 * back, for the retry logic inherited from AbstractOkHttpRequester. buildRequest copies the URL,
 * method, headers and a body wrapper. wrapResponse rebuilds an old-API Response around the okhttp3
 * body and the original request. toResult reduces an old-API Response to a code and a success
 * flag.
 */
package com.meituan.phoenix_okhttp;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.phoenix.base.AbstractOkHttpRequester;
import com.meituan.phoenix.core.RequestConfig;
import com.meituan.phoenix.data.RequestResult;
import com.squareup.okhttp.Protocol;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpAdapter extends AbstractOkHttpRequester {

	public OkHttpAdapter(Context context, @NonNull RequestConfig config) {
		super(context, config);
	}

	@Override
	public final RequestResult toResult(@NonNull Object instantResponse)  {
		// instantResponse must be a com.squareup.okhttp.Response or the cast throws; isSuccessful
		// is true for codes 200 through 299.
		com.squareup.okhttp.Response response = (com.squareup.okhttp.Response) instantResponse;
		RequestResult result = new RequestResult();
		result.code = response.code();
		result.success = response.isSuccessful();
		return result;
	}

	@Override
	public final Request buildRequest(Object request) {
		com.squareup.okhttp.Request httpRequestRequest = (com.squareup.okhttp.Request) request;

		Headers.Builder headBuilder = new Headers.Builder();
		if (httpRequestRequest.headers() != null && httpRequestRequest.headers().size() > 0) {
			com.squareup.okhttp.Headers headers = httpRequestRequest.headers();
			// Each name's values are added one by one, so a repeated header stays as separate
			// entries instead of being merged.
			for (String key : headers.names()) {
				for (String value : headers.values(key)) {
					headBuilder.add(key, value);
				}
			}
		}

		RequestBody requestBody = null;
		if (httpRequestRequest.body() != null) {
			MediaType mediaType = null;
			// The content type crosses libraries as a string because each library has its own
			// MediaType class; a body without a type gets a null mediaType.
			if (httpRequestRequest.body().contentType() != null) {
				String tmp = httpRequestRequest.body().contentType().toString();
				if (tmp != null) {
					mediaType = MediaType.parse(tmp);
				}
			}
			// The body is not copied: OkHttpRequestBody reads from the original request whenever
			// okhttp3 writes it.
			requestBody = new OkHttpRequestBody(mediaType, httpRequestRequest);
		}
		Request.Builder builder = new Request.Builder();

		builder.url(httpRequestRequest.url())
			.headers(headBuilder.build())
			.method(httpRequestRequest.method(), requestBody);
		return builder.build();
	}

	@Override
	public final Object wrapResponse(Response response, Object request) {
		com.squareup.okhttp.Request ori = (com.squareup.okhttp.Request) request;
		com.squareup.okhttp.Response res = null;
		if (response != null) {
			ResponseBody responseBody = response.body();
			String statusMessage = response.message();
			int statusCode = response.code();
			Headers headers= response.headers();

			com.squareup.okhttp.Headers.Builder headersBuilder = new com.squareup.okhttp.Headers.Builder();
			if (headers != null && headers.size() > 0) {
				for (String key : headers.names()) {
					for (String value : headers.values(key)) {
						// Empty header values are dropped on the way back, although buildRequest
						// copies every value.
						if (!TextUtils.isEmpty(value)) {
							headersBuilder.add(key, value);
						}
					}
				}
			}

			com.squareup.okhttp.Response.Builder builder = new com.squareup.okhttp.Response.Builder();

			builder.headers(headersBuilder.build());
			builder.code(statusCode);
			builder.message(statusMessage);

			Protocol protocol = null;
			switch (response.protocol()) {
				case HTTP_1_0:
					protocol = Protocol.HTTP_1_0;
					break;
				case HTTP_1_1:
					protocol = Protocol.HTTP_1_1;
					break;
				case HTTP_2:
					protocol = Protocol.HTTP_2;
					break;
				case SPDY_3:
					protocol = Protocol.SPDY_3;
					break;
			}

			builder.protocol(protocol);
			builder.request(ori);

			// The okhttp3 body is wrapped without being read, so reading or closing the returned
			// body acts on the live okhttp3 stream.
			builder.body(new OkHttpResponseBody(responseBody));
			res = builder.build();
		}
		return res;
	}
}
