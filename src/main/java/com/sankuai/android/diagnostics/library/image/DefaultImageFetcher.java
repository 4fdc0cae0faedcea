package com.sankuai.android.diagnostics.library.image;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches one DefaultImageRequest through the factory's shared client. body and stream stay open
 * after loadData() returns, until cleanup() closes them.
 */
public final class DefaultImageFetcher implements com.squareup.picasso.load.data.ImageFetcher {
    public final OkHttpClient client;
    public final DefaultImageRequest request;

    public ResponseBody body;
    public com.squareup.picasso.util.LengthCheckedInputStream stream;

    public DefaultImageFetcher(OkHttpClient client, DefaultImageRequest request) {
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
        for (Map.Entry<String, String> headerEntry : request.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();

        Response response = client.newCall(request).execute();
        // Stored before the status check so cleanup() can still close it when the failure below is
        // thrown.
        body = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        // OkHttp reports -1 when the length is unknown.
        long contentLength = body.contentLength();
        stream = com.squareup.picasso.util.LengthCheckedInputStream.obtain(body.byteStream(), contentLength);
        return stream;
    }
}
