/*
 * Loads one SecondaryImageRequest over the factory's shared client. loadData() sends a GET with
 * the request's headers, keeps the response body, and wraps the body's byte stream in a
 * LengthCheckedInputStream sized by the reported content length. The caller reads the returned
 * stream and then calls cleanup(), which closes the stream before the body. cancel() does nothing,
 * so a call that has started is not aborted.
 */
package com.sankuai.android.diagnostics.library.image;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SecondaryImageFetcher implements com.squareup.picasso.load.data.ImageFetcher {
    public final OkHttpClient client;
    public final SecondaryImageRequest request;

    public ResponseBody body;
    public com.squareup.picasso.util.LengthCheckedInputStream stream;

    public SecondaryImageFetcher(OkHttpClient client, SecondaryImageRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void cleanup() {
        // Either field is still null if loadData() never ran or failed before setting it.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        if (body != null) {
            body.close();
        }
    }

    @Override
    public void cancel() {
        // Cannot cancel.
    }

    @Override
    public String getId() {
        return request.getCacheKey();
    }

    @Override
    public InputStream loadData() throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(request.getUrl());
        // Copies each header from the request model; addHeader appends a value rather than
        // replacing one the builder already holds.
        for (Map.Entry<String, String> headerEntry : request.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        // From here on this local shadows the request field, so the lines below use the built
        // OkHttp request.
        Request request = requestBuilder.build();

        Response response = client.newCall(request).execute();
        // Stored before the status check so cleanup() can still close it when the failure below is
        // thrown.
        body = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        // Unlike the default fetcher, a response with no body yields a null stream instead of
        // failing on contentLength(), and cleanup() then has only nothing or the body to close.
        if (body == null) {
            return null;
        }
        // contentLength() is -1 when the length is unknown, and that value is passed to obtain()
        // unchanged.
        long contentLength = body.contentLength();
        stream = com.squareup.picasso.util.LengthCheckedInputStream.obtain(body.byteStream(), contentLength);
        return stream;
    }
}
