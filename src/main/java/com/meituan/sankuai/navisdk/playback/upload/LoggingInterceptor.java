/*
 * Logs each request's method, URL, headers and body through DebugLogger. After proceeding down the
 * chain it logs the response's content type, length and body text. It then returns a response
 * rebuilt from a builder seeded with the original.
 */
package com.meituan.sankuai.navisdk.playback.upload;

import com.sankuai.andytools.DebugLogger;

import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.HeaderProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.InterceptorProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.RawResponseProxy;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class LoggingInterceptor implements InterceptorProxy {

    @Override
    public final RawResponseProxy intercept(Chain chain) throws IOException {

        Request2 request = chain.request();

        String url = request.url();
        DebugLogger.logMessage("⚠️intercept() method = " + request.method() + " url = " + url);

        List<HeaderProxy> headerList = HeaderProxy.getHeaders(request);
        if (headerList != null) {
            StringBuilder header = new StringBuilder();
            for (HeaderProxy client : headerList) {
                // Each header is written as name=value followed by '&', so the logged string ends
                // with a trailing '&'.
                header.append(client.getName()).append("=").append(client.getValue()).append("&");
            }
            DebugLogger.logMessage("⚠️intercept() headers = " + header);
        }

        if (request.body() != null) {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // writeTo copies the body into memory, and it is logged as text in the platform
            // default charset.
            request.body().writeTo(bout);
            DebugLogger.logMessage("⚠️intercept() 发送body:" + bout.toString());
        }

        RawResponseProxy response = chain.proceed(request);

        String contentType = response.body().contentType();
        // The body can be read only once. Later consumers need the copy built below.
        ByteArrayOutputStream respondOut = new ByteArrayOutputStream();
        try {
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until end of stream; a null stream leaves the copy empty, so
            // the rebuilt body has zero bytes.
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                respondOut.write(buffer, 0, n);
            }
        } finally {
            // Closing in finally runs even when a read throws, and that exception then propagates
            // out of intercept.
            response.body().close();
        }
        byte[] respondBytes = respondOut.toByteArray();
        String respond = new String(respondBytes);
        long contentLength = response.body().contentLength();
        try {
            DebugLogger.logMessage("⚠️intercept() 返回数据: contentType = " + contentType + " contentLength = " + contentLength + " respond = " + respond);
        } catch (Exception e) {
            // Only a failure while building or logging the message is caught here; the response is
            // still rebuilt and returned.
            DebugLogger.error("LoggingInterceptor", "⚠️intercept() called with: chain = [" + chain + "]", e);
        }

        // Wraps the original bytes as a fresh body so callers can still read the response.
        ResponseBody2 body = response.buildResponse(new ByteArrayInputStream(respondBytes));
        return new RawResponseProxy.Builder(response).body(body).build();
    }
}
