/*
 * Adapts a Request2's body to okhttp3's RequestBody, reading length and bytes from that body on
 * each call; the media type is fixed at construction.
 */
package com.meituan.phoenix_retrofit;

import com.sankuai.meituan.retrofit2.Request2;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class RetrofitRequestBody extends RequestBody {

	public final MediaType mediaType;

	public final com.sankuai.meituan.retrofit2.Request2 request;

	public RetrofitRequestBody(MediaType mediaType, com.sankuai.meituan.retrofit2.Request2 request) {
		this.mediaType = mediaType;
		this.request = request;
	}

	@Override
	public final long contentLength() throws IOException {
		return request.body().contentLength();
	}

	@Override
	public final MediaType contentType() {
		return mediaType;
	}

	@Override
	public final void writeTo(BufferedSink sink) throws IOException {
		// Request2 bodies write to an OutputStream, so the okio sink is exposed as one.
		request.body().writeTo(sink.outputStream());
	}
}
