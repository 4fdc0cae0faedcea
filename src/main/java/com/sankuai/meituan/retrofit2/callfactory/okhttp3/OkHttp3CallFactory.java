package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * The Retrofit fork's transport over an okhttp3 client: each Request2 becomes one okhttp call.
 */
public final class OkHttp3CallFactory implements RawCall.Factory {
    public final OkHttpClient client;

    private OkHttp3CallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttp3CallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttp3CallFactory(client);
    }

    @Override
    public RawCall get(Request2 request) {
        return new Ok3HttpCall(request);
    }

    final class Ok3HttpCall implements RawCall {
        final Request2 request;

        Ok3HttpCall(Request2 request) {
            this.request = request;
        }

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
            final Response response = client.newCall(builder.build()).execute();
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
                    return response.body().contentLength();
                }

                @Override
                public InputStream byteStream() {
                    return response.body().byteStream();
                }
            };
            return RawResponse.of(response.request().url().toString(), response.code(), response.message(), headers,
                    responseBody);
        }
    }
}
