/*
 * Presents an okhttp3 ResponseBody as a retrofit2 ResponseBody2 whose byte stream was opened
 * beforehand by RetrofitAdapter; errors from length and close are swallowed.
 */
package com.meituan.phoenix_retrofit;

import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.io.InputStream;

import okhttp3.ResponseBody;

public final class RetrofitResponseBody extends ResponseBody2 {

	public final ResponseBody responseBody;
	public final InputStream inputStream;

	public RetrofitResponseBody(ResponseBody responseBody, InputStream inputStream) {
		this.responseBody = responseBody;
		this.inputStream = inputStream;
	}

	@Override
	public final long contentLength() {
		// -1 is returned when the length is unknown or contentLength() throws.
		long length = -1;
		try {
			length = responseBody.contentLength();
		} catch (Throwable ignore) { }
		return length;
	}

	@Override
	public final String contentType() {
		return responseBody.contentType() != null ? responseBody.contentType().toString() : null;
	}

	@Override
	public final void close() {
		try {
			// Closing the okhttp3 body also closes its source, after which inputStream can no
			// longer be read.
			responseBody.close();
		} catch (Throwable ignore) {
		}
	}

	@Override
	public final InputStream byteStream() {
		return inputStream;
	}
}
