/*
 * Presents an okhttp3 ResponseBody as a com.squareup.okhttp ResponseBody, converting the content
 * type through its string form.
 */
package com.meituan.phoenix_okhttp;

import com.squareup.okhttp.MediaType;

import java.io.IOException;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public final class OkHttpResponseBody extends com.squareup.okhttp.ResponseBody {

	public final ResponseBody body;

	public OkHttpResponseBody(ResponseBody body) {
		this.body = body;
	}

	@Override
	public final long contentLength() throws IOException {
		return body.contentLength();
	}

	@Override
	public final MediaType contentType() {
		String tmp = (body.contentType() == null) ? null : body.contentType().toString();
		return (tmp == null) ? null : MediaType.parse(tmp);
	}

	@Override
	public final BufferedSource source() throws IOException {
		// Any error while opening the source, including a runtime one, yields an empty Buffer, so
		// readers see a zero-length body instead of an exception.
		try {
			return body.source();
		} catch (Throwable e) {
			return new Buffer();
		}
	}
}
