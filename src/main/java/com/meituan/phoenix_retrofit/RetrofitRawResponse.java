/*
 * Holds a RawResponse built by RetrofitAdapter.wrapResponse from an okhttp3 response; each
 * accessor returns the value stored by the constructor.
 */
package com.meituan.phoenix_retrofit;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.util.List;

public final class RetrofitRawResponse implements com.sankuai.meituan.retrofit2.raw.RawResponse {

	public final String url;
	public final int code;
	public final String reason;
	/**
	 * headers is a raw List that is returned unchecked as List<Header2>; RetrofitAdapter fills it
	 * only with Header2 objects.
	 */
	public final List headers;

	public final RetrofitResponseBody responseBody;

	public RetrofitRawResponse(String url, int code, String reason, List headers, RetrofitResponseBody responseBody) {
		this.url = url;
		this.code = code;
		this.reason = reason;
		this.headers = headers;
		this.responseBody = responseBody;
	}

	@Override
	public final String url() {
		return url;
	}

	@Override
	public final int code() {
		return code;
	}

	@Override
	public final String reason() {
		return reason;
	}

	@Override
	public final List<Header2> headers() {
		return headers;
	}

	@Override
	public final ResponseBody2 body() {
		return responseBody;
	}
}
