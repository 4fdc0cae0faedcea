/*
 * Prepares outgoing requests for signing. signRequest hands a monitored request to the
 * MrnInterceptor when one is given; otherwise it reads the body and asks MTGuard for signature
 * headers, then adds a siua header if none is set. Reading the body drains it, so a
 * ByteArrayInputStream body is first copied into a ReplayableInputStream that can reopen the same
 * bytes. wrapInputStream applies that copy on its own and logs bodies it cannot wrap. Signing
 * errors are swallowed, so the request is still returned, possibly without headers.
 */
package com.dianping.dataservice.mapi.utils;

import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.util.ReplayableSource;
import com.meituan.android.mrn.network.MrnInterceptor;
import com.meituan.android.common.mtguard.MTGuard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import okio.Buffer;

public final class MApiRequestSigner {

    public static Request signRequest(Request request, MrnInterceptor mrnInterceptor) {
        if (MApiMonitor.getInstance().isMonitorEnabled()) {
            Set<String> whitelist = MApiMonitor.getInstance().getWhitelist();
            boolean monitored = true;
            // A null or empty whitelist leaves every request monitored; otherwise a request whose
            // URL path is in the set skips signing and goes to the interceptor-only fallback at
            // the end.
            if (whitelist != null && MApiMonitor.getInstance().getWhitelist().size() > 0) {
                String uriPath = null;
                // A URL that cannot be parsed leaves uriPath null, which counts as not
                // whitelisted.
                try {
                    uriPath = Uri.parse(request.url()).getPath();
                } catch (Throwable ignored) {
                }
                if (!TextUtils.isEmpty(uriPath) &&
                        MApiMonitor.getInstance().getWhitelist().contains(uriPath)) {
                    monitored = false;
                }
            }
            if (monitored) {
                try {
                    SystemClock.elapsedRealtimeNanos();
                    if (mrnInterceptor != null) {
                        // applySignatureHeaders is not called on this path; the returned request
                        // replaces the original, and the siua step below still runs on it.
                        request = mrnInterceptor.intercept(request);
                    } else {
                        InputStream input = request.input();
                        // Only absent or re-readable bodies are signed: null and ReplayableSource
                        // bodies directly, a ByteArrayInputStream after copying, and any other
                        // stream type is left unsigned, as is a body whose copy fails.
                        if (input == null) {
                            applySignatureHeaders(request);
                        } else if (input instanceof ReplayableSource) {
                            applySignatureHeaders(request);
                        } else if (input instanceof ByteArrayInputStream) {
                            ReplayableInputStream replayable = null;
                            try {
                                replayable = new ReplayableInputStream((ByteArrayInputStream) input);
                            } catch (Exception ignored) {
                            }
                            if (replayable != null) {
                                // The copy goes into a rebuilt request, so the returned request,
                                // not the caller's original, carries the replayable body and the
                                // headers.
                                request = request.newBuilder().input(replayable).build();
                                applySignatureHeaders(request);
                            }
                        }
                    }
                    //添加siua
                    if (request.headers().containsKey("siua") == false) {
                        // Runs only when siua is missing; MTGuard's bytes are decoded with the
                        // platform default charset and added only when the result is non-empty.
                        byte[] siuaBytes = null;
                        try {
                            siuaBytes = MTGuard.userIdentification();
                        } catch (Throwable ignored) {
                        }
                        String siua = siuaBytes != null ? new String(siuaBytes) : null;
                        if (TextUtils.isEmpty(siua) == false) {
                            request.addHeader("siua", siua);
                        }
                    }
                } catch (Exception ignored) {
                }
                // Reached even after a swallowed exception, returning whatever request was built
                // so far.
                return request;
            }
        }
        // Unmonitored or whitelisted requests still pass through the interceptor when one is
        // given.
        if (mrnInterceptor != null) {
            return mrnInterceptor.intercept(request);
        }
        return request;
    }

    /**
     * Collects agent, encoding and type, reads the whole body into bytes and passes them with the
     * method and URL to MTGuard.requestSignatureForBabelV4, adding each returned entry as a header
     * on the same request.
     */
    public static void applySignatureHeaders(Request request){
        String appName = "com.dianping.v1";
        String versionName = "9.1.6";
        String cityId = "null";
        String channel = "null";
        String platform = "Android " + Build.VERSION.RELEASE;
        String userAgent = "MApi 1.0 (" + appName + " " + versionName + " " + channel + " " + cityId + "; " + platform + ")";
        String contentEncoding = null;
        String contentType = null;
        // When the request has a header map, the agent passed on is its User-Agent header rather
        // than the string built above; encoding falls back to an empty string and type to
        // text/html when their headers are missing or empty.
        if(request.headers() != null){
            userAgent = request.headers().get("User-Agent");
            contentEncoding = request.headers().get("Content-Encoding");
            contentType = request.headers().get("Content-Type");
        }
        String agent = userAgent;
        String encoding = "";
        if(!TextUtils.isEmpty(contentEncoding))
            encoding = contentEncoding;
        String type = "text/html";
        if(!TextUtils.isEmpty(contentType))
            type = contentType;

        byte[] output = null;
        InputStream input = request.input();

        // With no body, a new 10-byte array is what gets signed.
        if (input == null) {
            output = new byte[10];
        } else {
            try {
                // Streams that support marks are reset after reading so the bytes can be read
                // again.
                boolean mark = input.markSupported();
                if (mark) {
                    input.mark(0);
                }
                int available = input.available();
                // available() only sizes the output buffer, starting at 4096 when it reports zero;
                // the loop reads until -1 either way, e.g. a 10000-byte body arrives in chunks of
                // at most 4096 bytes. A read failure leaves output null and signing still
                // proceeds.
                int capacity = available > 0 ? available : 4096;
                ByteArrayOutputStream temp = new ByteArrayOutputStream(capacity);
                byte[] buffer = new byte[4096];
                while (true) {
                    int count = input.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    temp.write(buffer, 0, count);
                }
                if (mark) {
                    input.reset();
                }
                output = temp.toByteArray();
            } catch (Exception e) {
            }
        }
        // Errors here, including a null map from MTGuard, are swallowed, so the request is sent
        // without these headers.
        try {
            Map<String, String> headers = MTGuard.requestSignatureForBabelV4(request.method(), request.url(), agent, encoding, type, output);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }  catch (Throwable e) {
        }
    }

    /**
     * Returns the same request unless its body is a plain ByteArrayInputStream, in which case a
     * rebuilt request with a replayable copy is returned; a null request gives null.
     */
    public static Request wrapInputStream(Request request) {
        if (request == null) {
            return null;
        }
        try {
            InputStream input = request.input();
            // Absent or already replayable bodies need nothing; other stream types stay unchanged
            // and are only logged, under separate keys for mark-capable and other streams.
            if (input != null && !(input instanceof ReplayableSource)) {
                if (input instanceof ByteArrayInputStream) {
                    try {
                        // If copying fails the failure is logged and the unwrapped request is
                        // returned below.
                        return request.newBuilder().input(new ReplayableInputStream((ByteArrayInputStream) input)).build();
                    } catch (Exception e) {
                        PathUtils.logFailure("failed.wrap.wais.input", request.url(), e);
                    }
                } else if (input.markSupported()) {
                    PathUtils.logFailure("failed.wrap.marksupport.input", request.url() + "\n" + input.getClass().getName(), null);
                } else {
                    PathUtils.logFailure("failed.wrap.marknotsupport.input", request.url(), null);
                }
            }
            return request;
        } catch (Exception e) {
            PathUtils.logFailure("failed.wrap.input", request.url(), e);
        }
        return request;
    }

    /**
     * Keeps the whole body in memory so each reopen yields a fresh stream starting at the first
     * byte, letting the body be read more than once.
     */
    public static final class ReplayableInputStream extends ReplayableSource {

        public final byte[] data;

        public ReplayableInputStream(ByteArrayInputStream input) throws Exception {
            // Reads the source stream to its end, so the original ByteArrayInputStream is
            // exhausted afterwards.
            Buffer buffer = new Buffer();
            buffer.readFrom(input);
            data = buffer.readByteArray();
        }

        @Override
        public final ByteArrayInputStream reopen() throws IOException {
            return new ByteArrayInputStream(data);
        }
    }
}
