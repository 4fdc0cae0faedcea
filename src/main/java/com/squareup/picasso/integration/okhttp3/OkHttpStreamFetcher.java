/*
 * Fetches image bytes over OkHttp synchronously: loadData builds a default GET request from the
 * ImageUrl's url and headers, runs it on the calling thread and returns a length-checked stream
 * over the response body. The stream and body are kept in fields so cleanup() can close them
 * later, and cleanup must follow loadData, even when it throws, for the body to be released.
 */
package com.squareup.picasso.integration.okhttp3;

import com.squareup.picasso.model.ImageUrl;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpStreamFetcher implements com.squareup.picasso.load.data.ImageFetcher {
    public final OkHttpClient client;
    public final ImageUrl request;
    /**
     * Set only after a successful load and null until then.
     */
    public com.squareup.picasso.util.LengthCheckedInputStream result;
    public ResponseBody responseBody;

    public OkHttpStreamFetcher(OkHttpClient client, ImageUrl request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void cleanup() {
        try {
            if (this.result != null) {
                this.result.close();
            }
        } catch (IOException unused) {
        }
        if (this.responseBody != null) {
            this.responseBody.close();
        }
    }

    /**
     * An in-flight call is not cancelled; loadData() runs to completion or failure.
     */
    @Override
    public final void cancel() {
    }

    @Override
    public final Object loadData() throws Exception {
        if (this.client == null) {
            throw new IOException("Request failed, client null");
        }
        Request.Builder builder = new Request.Builder();
        ImageUrl requestModel = this.request;
        Request.Builder url = builder.url(requestModel.getUrl());
        // Each map entry becomes one header; addHeader appends rather than replacing, so none of
        // these overwrite each other.
        for (Map.Entry<String, String> entry : requestModel.getHeaders().entrySet()) {
            url.addHeader(entry.getKey(), entry.getValue());
        }
        Response execute = this.client.newCall(url.build()).execute();
        // Stored before the status check so cleanup() can still close the body when an error is thrown
        // below.
        this.responseBody = execute.body();
        // Any status outside 200 to 299 throws with the code, so a 404 gives "Request failed with
        // code: 404".
        if (!execute.isSuccessful()) {
            throw new IOException("Request failed with code: " + execute.code());
        } else if (this.responseBody == null) {
            throw new IOException("Request failed responseBody is null!");
        } else {
            // OkHttp reports -1 when the length is unknown, and that value is passed to the
            // length-checked stream as is.
            long contentLength = this.responseBody.contentLength();
            this.result = com.squareup.picasso.util.LengthCheckedInputStream.obtain(this.responseBody.byteStream(), contentLength);
            return this.result;
        }
    }

    @Override
    public final String getId() {
        // The id comes from the ImageUrl's cache key rather than from the raw URL string.
        return this.request.getCacheKey();
    }
}
