package com.sankuai.meituan.retrofit2.callfactory.okhttp;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;

/**
 * The Retrofit fork's transport over an okhttp 2 client: each Request2 becomes one okhttp call.
 */
public final class OkHttpCallFactory implements RawCall.Factory {
    public final OkHttpClient client;

    private OkHttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpCallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttpCallFactory(client);
    }

    @Override
    public RawCall get(final Request2 request) {
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                Request.Builder builder = new Request.Builder().url(request.url());
                for (Header2 header : request.headers()) {
                    builder.addHeader(header.name, header.value);
                }
                final RequestBody2 body = request.body();
                RequestBody okBody = body == null ? null : new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return body.contentType() == null ? null : MediaType.parse(body.contentType());
                    }

                    @Override
                    public long contentLength() {
                        return body.contentLength();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        body.writeTo(sink.outputStream());
                    }
                };
                builder.method(request.method(), okBody);
                return toRawResponse(client.newCall(builder.build()).execute());
            }
        };
    }

    private static RawResponse toRawResponse(final Response response) {
        final List<Header2> headers = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new Header2(response.headers().name(i), response.headers().value(i)));
        }
        final ResponseBody2 responseBody = response.body() == null ? null : new ResponseBody2() {
            @Override
            public String contentType() {
                MediaType type = response.body().contentType();
                return type == null ? null : type.toString();
            }

            @Override
            public long contentLength() {
                try {
                    return response.body().contentLength();
                } catch (IOException e) {
                    return -1;
                }
            }

            @Override
            public InputStream byteStream() {
                try {
                    return response.body().byteStream();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        return RawResponse.of(response.request().urlString(), response.code(), response.message(), headers, responseBody);
    }
}
