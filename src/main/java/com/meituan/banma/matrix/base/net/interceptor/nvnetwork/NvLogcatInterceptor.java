/*
 * Logs each request and its response through NetLogcat: the scheme label, the M-TraceId header,
 * the URL and its path, and the request and response times. For a POST, the body stream is read
 * into bytes to log the URL-decoded parameters. A new stream over the same bytes is then put back,
 * so the body still reaches the next interceptor. The response body is decoded with the charset
 * from its Content-Type, or UTF-8 by default.
 */
package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Interceptor2;
import com.dianping.nvnetwork.NetworkResponse;
import com.meituan.banma.matrix.base.net.NetLogcat;
import com.meituan.banma.matrix.utils.UrlUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import okhttp3.MediaType;

import okio.Buffer;

public class NvLogcatInterceptor implements Interceptor2 {
    /**
     * Reads the body only for POST. Other methods, and any read failure, give null, and in that
     * case the request body is not replaced.
     */
    private byte[] getParamBytes(Request request) {
        try {
            if ("POST".equalsIgnoreCase(request.method())) {
                Buffer temp = new Buffer();
                temp.readFrom(request.input());
                return temp.readByteArray();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Uri.decode turns percent escapes back into characters, so "a%3D1%26b%3D2" is logged as
     * "a=1&b=2".
     */
    private String getParams(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        try {
            return Uri.decode(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The charset comes from the charset parameter of Content-Type when MediaType can parse it,
     * otherwise UTF-8. For example, "text/html; charset=GBK" decodes as GBK.
     */
    private String getResponseBody(NetworkResponse resp) {
        if (resp == null || resp.result() == null || resp.result().length == 0) {
            return "";
        }
        byte[] bytes = resp.result();
        MediaType mediaType = null;
        String contentType = (String) resp.headers().get("Content-Type");
        if (!TextUtils.isEmpty(contentType)) {
            mediaType = MediaType.parse(contentType);
        }
        Charset charset = Charset.forName("UTF-8");
        if (mediaType != null) {
            charset = mediaType.charset(charset);
        }
        return new String(bytes, charset);
    }

    @Override
    public NetworkResponse intercept(Interceptor2.Chain chain) {
        long requestTime = System.currentTimeMillis();
        Interceptor2.Chain chainProceeder = chain;
        Request request = chainProceeder.request();
        String scheme = request.url().toLowerCase().startsWith("https") ? "cip/https" : "cip/http";
        String traceId = (String) request.headers().get("M-TraceId");
        String url = request.url();
        String path = UrlUtils.getPath(url);
        byte[] paramBytes = getParamBytes(request);
        NetLogcat.logcatRequest(url, path, traceId, scheme, getParams(paramBytes));
        // the body stream was consumed while reading the params, so it is replaced
        if (paramBytes != null) {
            request = request.newBuilder().input(new ByteArrayInputStream(paramBytes)).build();
        }
        NetworkResponse response = chainProceeder.proceed(request);
        long responseTime = System.currentTimeMillis();
        // A null response is logged with status -599.
        NetLogcat.logcatResponse(response == null ? -599 : response.statusCode(), traceId, scheme, url, path, getResponseBody(response), requestTime, responseTime);
        return response;
    }
}
