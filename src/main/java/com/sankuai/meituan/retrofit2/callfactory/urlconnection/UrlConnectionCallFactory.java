package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Retrofit fork's transport over java.net's HttpURLConnection: each Request2 opens one connection.
 */
public final class UrlConnectionCallFactory implements RawCall.Factory {
    private UrlConnectionCallFactory() {
    }

    public static UrlConnectionCallFactory create() {
        return new UrlConnectionCallFactory();
    }

    @Override
    public RawCall get(final Request2 request) {
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                final HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
                connection.setRequestMethod(request.method());
                for (Header2 header : request.headers()) {
                    connection.addRequestProperty(header.name, header.value);
                }
                RequestBody2 body = request.body();
                if (body != null) {
                    if (body.contentType() != null && request.header("Content-Type") == null) {
                        connection.setRequestProperty("Content-Type", body.contentType());
                    }
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    try {
                        body.writeTo(out);
                    } finally {
                        out.close();
                    }
                }
                final int code = connection.getResponseCode();
                final List<Header2> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    if (field.getKey() == null) {
                        continue;
                    }
                    for (String value : field.getValue()) {
                        headers.add(new Header2(field.getKey(), value));
                    }
                }
                final InputStream errorStream = code >= 400 ? connection.getErrorStream() : null;
                final InputStream stream = code >= 400
                        ? (errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]))
                        : connection.getInputStream();
                final ResponseBody2 responseBody = new ResponseBody2() {
                    @Override
                    public String contentType() {
                        return connection.getContentType();
                    }

                    @Override
                    public long contentLength() {
                        return connection.getContentLengthLong();
                    }

                    @Override
                    public InputStream byteStream() {
                        return stream;
                    }
                };
                final String reason = connection.getResponseMessage();
                return RawResponse.of(connection.getURL().toString(), code, reason, headers, responseBody);
            }
        };
    }
}
