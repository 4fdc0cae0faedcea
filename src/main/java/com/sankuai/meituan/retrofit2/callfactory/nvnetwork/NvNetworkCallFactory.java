package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestDispatcher;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.utils_nvnetwork.NvRawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Sends each request through an nvnetwork dispatcher (the shark channel); a response with neither
 * a status nor a body fails the call with the network's own failure: the response's error where it
 * is an IOException, else an IOException with its message (none when there is no error).
 */
public final class NvNetworkCallFactory implements RawCall.Factory {
    private final RequestDispatcher dispatcher;

    private NvNetworkCallFactory(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static NvNetworkCallFactory create(RequestDispatcher dispatcher) {
        return new NvNetworkCallFactory(dispatcher);
    }

    @Override
    public RawCall get(final Request2 request) {
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                HashMap<String, String> headers = new HashMap<>();
                for (Header2 header : request.headers()) {
                    headers.put(header.name, header.value);
                }
                Request.Builder builder = new Request.Builder().url(request.url()).method(request.method());
                RequestBody2 body = request.body();
                if (body != null) {
                    ByteArrayOutputStream content = new ByteArrayOutputStream();
                    body.writeTo(content);
                    builder.input(new ByteArrayInputStream(content.toByteArray()));
                    if (body.contentType() != null && !headers.containsKey("Content-Type")) {
                        headers.put("Content-Type", body.contentType());
                    }
                }
                Request nvRequest = builder.headers(headers).build();
                NetworkResponse response = dispatcher.execSync(nvRequest);
                if (response == null || (response.statusCode() <= 0 && response.result() == null)) {
                    Object error = response == null ? null : response.error();
                    if (error instanceof IOException) {
                        throw (IOException) error;
                    }
                    if (error instanceof Throwable) {
                        throw new IOException(((Throwable) error).getMessage(), (Throwable) error);
                    }
                    throw new IOException(error == null ? null : String.valueOf(error));
                }
                return new NvRawResponse(nvRequest, response);
            }
        };
    }
}
