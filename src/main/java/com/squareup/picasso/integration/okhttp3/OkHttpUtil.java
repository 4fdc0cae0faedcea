/*
 * Static helpers shared by the interceptors: they tag the current RequestContext, read its tunnel
 * value and declare the two IOException types that OkHttpErrorCodes maps to its own codes.
 */
package com.squareup.picasso.integration.okhttp3;

import com.dianping.video.model.AppUtils2;
import com.meituan.metrics.util.RequestContext;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;

public final class OkHttpUtil {
    /**
     * Returns the network_tunnel value from the context's data map unless
     * AppUtils2.isEmptySequence rejects its string form. A null context, null map or missing key
     * all fall back to okhttp3.
     */
    public static String getNetworkTunnel(RequestContext requestContext) {
        if (requestContext != null) {
            Map<String, Object> data = requestContext.getData();
            if (data != null) {
                Object tunnel = data.get("network_tunnel");
                String valueOf = tunnel == null ? "" : String.valueOf(tunnel);
                if (!AppUtils2.isEmptySequence(valueOf)) {
                    return valueOf;
                }
            }
        }
        return "okhttp3";

    }

    /**
     * Writes the network_lib marker only when both the context and its data map exist, and returns
     * the same context, possibly null. The interceptors keep it so they can read the tunnel after
     * the call.
     */
    public static RequestContext tagRequestContext() {
        RequestContext requestContext = RequestContext.get();
        if (requestContext != null) {
            Map<String, Object> data = requestContext.getData();
            if (data != null) {
                data.put("network_lib", "mtpicasso/10000.0.0.152.51");
            }
        }
        return requestContext;
    }

    /**
     * Maps to -702 in OkHttpErrorCodes.
     */
    public static final class UnmappedIOException extends IOException {
    }

    /**
     * Maps to -701 in OkHttpErrorCodes.
     */
    public static final class CustomIOException extends IOException {
    }

    public static void checkScheme(String protocol) {
        if (!"http".equalsIgnoreCase(protocol)) {
            "https".equalsIgnoreCase(protocol);
        }
    }

    public static void countHeaderBytes(Headers headers) {
        if (headers != null && headers.size() != 0) {
            StringBuilder sb = new StringBuilder();
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                sb.append(headers.name(i));
                sb.append(headers.value(i));
            }
            int length = sb.toString().getBytes().length;
        }
    }
}
