/*
 * Gathers everything the CandyUtils processors need from a Retrofit request: the user agent, a
 * content type, a copy of the request headers and, for POST and other methods, the body bytes. The
 * request method selects the processor (candyProcessorPost, candyProcessorGet or
 * candyProcessorOther). When a processor yields a URI, the request is rebuilt with that URI and
 * with every header the processor put in the output map. When no URI comes back, the original
 * request proceeds unchanged.
 */
package com.meituan.uploadfile.s3;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.candy.CandyUtils;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.HeaderProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.InterceptorProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.RawResponseProxy;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Signs outgoing requests with CandyUtils and rewrites them to the signed URL and headers.
 */
public final class CandyUrlInterceptor implements InterceptorProxy {
    public final Context context;

    public CandyUrlInterceptor(Context context) {
        // Only the application context is kept, so the interceptor does not hold the caller's own
        // context.
        this.context = context.getApplicationContext();
    }

    @Override
    public final RawResponseProxy intercept(Chain chain) throws IOException {
        Request2 request = chain.request();
        // This map starts empty and is read only after the processor call, so the headers added at
        // the end are exactly those the processor put into it.
        HashMap headers = new HashMap();
        // A copy of the request's own headers, passed to the POST and other-method processors; the
        // GET processor does not receive it.
        HashMap reqHeaders = new HashMap();
        String userAgent = request.header("User-Agent");
        String contentType = null;
        RequestBody2 requestBody = request.body();
        // The body's content type wins when it is non-empty; otherwise the Content-Type header is
        // used, and contentType stays null if neither is set.
        if (requestBody != null && requestBody.contentType() != null && requestBody.contentType().length() > 0) {
            contentType = requestBody.contentType();
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = request.header("Content-Type");
        }
        List<HeaderProxy> reqlist = HeaderProxy.getHeaders(request);
        if (reqlist != null) {
            int size = reqlist.size();

            for (int i = 0; i < size; ++i) {
                HeaderProxy header = reqlist.get(i);
                reqHeaders.put(header.getName(), header.getValue());
            }
        }

        URI candyUri = null;
        ByteArrayOutputStream stream = null;

        byte[] body;
        try {
            // Method names compare case-insensitively, so post and POST both take this branch,
            // which copies the whole body into memory.
            if (request.method().equalsIgnoreCase("post")) {
                stream = new ByteArrayOutputStream();
                request.body().writeTo(stream);
                body = stream.toByteArray();
                candyUri = CandyUtils.candyProcessorPost(this.context, new URI(request.url()), body, userAgent, contentType, headers, reqHeaders);
                request = request.newBuilder().build();
            } else if (request.method().equalsIgnoreCase("get")) {
                candyUri = CandyUtils.candyProcessorGet(this.context, new URI(request.url()), userAgent, contentType, headers);
            } else {
                body = null;
                RequestBody2 other = request.body();
                // For other methods the body is read only when its length is positive; a length of
                // zero or less sends a null body to the processor.
                if (other != null && other.contentLength() > 0L) {
                    stream = new ByteArrayOutputStream();
                    request.body().writeTo(stream);
                    body = stream.toByteArray();
                }

                candyUri = CandyUtils.candyProcessorOther(this.context, new URI(request.url()), body, userAgent, contentType, headers, request.method(), reqHeaders);
            }
        } catch (URISyntaxException e) {
            // an unparsable URL is sent unsigned
        } finally {
            // The finally block closes the buffer on every path, including when writeTo throws an
            // IOException, which then propagates to the caller.
            if (stream != null) {
                stream.close();
            }
        }

        // candyUri stays null when the URL fails to parse, or when the processor returns null.
        if (candyUri == null) {
            return chain.proceed(request);
        } else {
            Request2.Builder builder = request.newBuilder();
            // toASCIIString percent-encodes any non-ASCII characters in the signed URI.
            builder.url(candyUri.toASCIIString());
            Iterator iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();

                try {
                    builder.addHeader((String) entry.getKey(), (String) entry.getValue());
                } catch (Exception e) {
                    // headers the builder rejects are skipped
                }
            }

            return chain.proceed(builder.build());
        }
    }

}
