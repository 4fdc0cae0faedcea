/*
 * Adapts the body of a com.squareup.okhttp Request to okhttp3's RequestBody, delegating length and
 * writing to that request's body on each call; the media type is fixed at construction.
 */
package com.meituan.phoenix_okhttp;

import com.squareup.okhttp.Request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class OkHttpRequestBody extends RequestBody {

	public final MediaType mediaType;

	public final Request request;

	public OkHttpRequestBody(MediaType mediaType, Request request) {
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
		request.body().writeTo(sink);
	}
}
