/*
 * Adapts a network library request/response pair to the RawResponse interface. The constructor
 * copies the library's header objects into Header2 pairs once. Body, status code and URL are read
 * from the wrapped objects on each call, and the body is served from the buffered result byte
 * array. reason() always returns null.
 */
package com.sankuai.meituan.retrofit2.utils_nvnetwork;

import com.dianping.nvnetwork.NetworkHeader;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class NvRawResponse implements RawResponse {
    public final Request request;
    public final NetworkResponse response;
    /**
     * Stays null when the response has no headers, so headers() returns null rather than an empty
     * list; null header entries are skipped.
     */
    public ArrayList<Header2> headerList;

    public NvRawResponse(Request request, NetworkResponse response) {
        this.request = request;
        this.response = response;

        List<NetworkHeader> rawHeaders = response.networkHeaders();
        if (rawHeaders != null && rawHeaders.size() > 0) {
            headerList = new ArrayList<>(rawHeaders.size());
            for (NetworkHeader networkHeader : rawHeaders) {
                if (networkHeader != null) {
                    headerList.add(new Header2(networkHeader.getName(), networkHeader.getValue()));
                }
            }
        }
    }

    @Override
    public final ResponseBody2 body() {
        return new ResponseBody2() {

            @Override
            public final long contentLength() {
                // Prefers the Content-Length header. When that is absent or unparsable (-1), it
                // falls back to the buffered body size: a 512-byte result gives 512, and a null
                // result keeps -1.
                long len = HeaderUtils.getContentLength(response.headers());
                if (len < 0 && response.result() != null) {
                    len = response.result().length;
                }
                return len;
            }

            @Override
            public final String contentType() {
                return HeaderUtils.getHeaderIgnoreCase("Content-Type", response.headers());
            }

            @Override
            public final InputStream byteStream() {
                // A null result yields an empty stream, so this method never returns null.
                if (response.result() == null) {
                    return new ByteArrayInputStream(new byte[]{});
                } else {
                    return new ByteArrayInputStream(response.result());
                }
            }
        };
    }

    @Override
    public final int code() {
        return response.statusCode();
    }

    @Override
    public final List<Header2> headers() {
        return headerList;
    }

    @Override
    public final String url() {
        return request.url();
    }

    @Override
    public final String reason() {
        return null;
    }
}
