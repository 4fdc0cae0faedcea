/*
 * Produces request signatures for three HTTP client types by gathering the same six inputs from
 * each request and passing them to MTGuard.requestSignatureForBabelV4. The six inputs are method,
 * URL, User-Agent, Content-Encoding, Content-Type and raw body bytes. Content-Encoding defaults to
 * "" and Content-Type to "text/html" when they are absent. If the body cannot be read, the request
 * is signed with a null body. Each signing failure is logged through MtRetrofitLog and returns
 * null instead of throwing. The nv variant also has to leave the request's input stream readable
 * after it has been consumed for signing.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mtretrofit.monitor.log.MtRetrofitLog;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.Header2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * 为网络库签名
 */
public final class MtGuardSignatureUtils {

    /**
     * Only IOException is swallowed; any other exception from close still propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * nvNetwork request 签名
     */
    public static Map<String, String> signNvRequest(Request request, Request.Builder builder) {
        if (request == null) {
            return null;
        }
        String method = request.method();
        String url = request.url();

        String userAgent = null;
        String contentEncoding = null;
        String contentType = null;

        if (request.headers() != null) {
            userAgent = (String) request.headers().get("User-Agent");
            contentEncoding = (String) request.headers().get("Content-Encoding");
            contentType = (String) request.headers().get("Content-Type");
        }
        // The empty and default values are filled in here so the signing call never gets null for
        // these two fields; User-Agent may still be null.
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }
        byte[] requestBody = null;
        InputStream is = request.input();
        if (is != null) {
            ByteArrayOutputStream boas = null;
            try {
                // The whole stream is drained into memory so its bytes can be signed. A markable
                // stream is marked first so it can be rewound afterwards. The output buffer is
                // sized from available(), falling back to 4096 bytes when available() reports 0.
                if (is.markSupported()) {
                    is.mark(0);
                }
                byte[] data;
                int availableLength = is.available();
                boas = new ByteArrayOutputStream(availableLength > 0 ? availableLength : 4096);
                byte[] buf = new byte[4096];
                int readLength;
                while ((readLength = is.read(buf)) != -1) {
                    boas.write(buf, 0, readLength);
                }
                // After the full read the stream sits at its end. It is either reset to the mark,
                // or builder gets a fresh stream over the copied bytes, so the request still sends
                // its body. builder must be non-null on this path.
                if (is.markSupported()) {
                    is.reset();
                } else {
                    // 主动重新赋值输入流
                    builder.input(new ByteArrayInputStream(boas.toByteArray()));
                }
                data = boas.toByteArray();
                requestBody = data;
            } catch (Exception e) {
                MtRetrofitLog.log("signature-nv", "read body exception = " + e.getMessage());
                // On a partial read, the bytes already consumed are placed in front of whatever
                // remains in the original stream, so the body that is sent stays complete.
                // requestBody stays null, so signing goes ahead without a body.
                if (boas != null) {
                    // 把已读出的字节与剩余的输入流重新拼接
                    builder.input(new SequenceInputStream(new ByteArrayInputStream(boas.toByteArray()), is));
                }
            }
        }
        Map<String, String> signatureResultMap = null;
        try {
            // Any exception from the signer is logged and turned into a null return. A null map
            // therefore means either a null request or a failed signature.
            signatureResultMap = MTGuard.requestSignatureForBabelV4(method, url, userAgent, contentEncoding, contentType, requestBody);
        } catch (Exception e) {
            MtRetrofitLog.log("signature-nv", "exception = " + e.getMessage());
        }
        return signatureResultMap;
    }

    /**
     * Headers are read only when the header list is non-null. The body is copied through writeTo
     * into memory. A write failure is logged, and the request is then signed with a null body.
     */
    public static Map<String, String> signRetrofit2Request(Request2 request2) {
        String method = request2.method();
        String url = request2.url();

        List<Header2> headers = request2.headers();
        String ua = null;
        String requestEncoding = null;
        String requestContentType = null;
        if (headers != null) {
            ua = request2.header("User-Agent");
            requestEncoding = request2.header("Content-Encoding");
            requestContentType = request2.header("Content-Type");
        }
        if (TextUtils.isEmpty(requestEncoding)) {
            requestEncoding = "";
        }
        if (TextUtils.isEmpty(requestContentType)) {
            requestContentType = "text/html";
        }
        byte[] requestBody = null;
        RequestBody2 body2 = request2.body();
        // Writing into a ByteArrayOutputStream does not consume anything that the request needs
        // later, so unlike the nv variant, no body needs to be restored.
        if (body2 != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                body2.writeTo(baos);
                byte[] data;
                data = baos.toByteArray();
                requestBody = data;
            } catch (Exception ignored) {
                MtRetrofitLog.log("signature-retrofit2", "writeTo IOException:" + ignored.getMessage());
            } finally {
                closeQuietly(baos);
            }
        }

        Map<String, String> signatureResultMap = null;
        try {
            signatureResultMap = MTGuard.requestSignatureForBabelV4(method, url, ua, requestEncoding, requestContentType, requestBody);
        } catch (Exception e) {
            MtRetrofitLog.log("signature-retrofit2", "signature exception = " + e.getMessage());
        }
        return signatureResultMap;
    }

    public static Map<String, String> signOkHttpRequest(okhttp3.Request request) {
        if (request == null) {
            return null;
        }
        String method = request.method();
        String url = request.url().toString();
        String contentType = null;
        RequestBody body = request.body();
        // Content-Type is taken first from the body's MediaType, then from the Content-Type
        // header, and finally defaults to "text/html". For a JSON body with no header, the
        // MediaType string is what gets signed.
        if (body != null) {
            MediaType type = body.contentType();
            if (type != null) {
                contentType = type.toString();
            }
        }
        String ua = null;
        String contentEncoding = null;
        if (request.headers() != null) {
            ua = request.header("User-Agent");
            contentEncoding = request.header("Content-Encoding");
            if (TextUtils.isEmpty(contentType)) {
                contentType = request.header("Content-Type");
            }
        }
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }
        byte[] requestBody = null;
        if (body == null) {
            requestBody = null;
        } else {
            // The body is serialized into an okio Buffer, and readByteArray drains it into the
            // signed byte array. Any exception is logged, and the body is then signed as null.
            Buffer buffer = new Buffer();
            try {
                body.writeTo(buffer);
                byte[] data;
                data = buffer.readByteArray();
                requestBody = data;
            } catch (Exception e) {
                MtRetrofitLog.log("signature-okhttp3", "writeTo IOException:" + e.getMessage());
            } finally {
                closeQuietly(buffer);
            }
        }

        Map<String, String> signatureResultMap = null;
        try {
            signatureResultMap = MTGuard.requestSignatureForBabelV4(method, url, ua, contentEncoding, contentType, requestBody);
        } catch (Exception e) {
            MtRetrofitLog.log("signature-okhttp3", "signature exception = " + e.getMessage());

        }
        return signatureResultMap;
    }
}
