/*
 * Holds the outcome of CronetHttpRequest.execute(): the connection, the body stream (possibly in
 * memory), the engine's report, the step timer, the network type code and any IOException. Status,
 * message, content type, length and headers are read from the connection on demand rather than
 * copied. The protocol comes from the response info, which is filled lazily from the report when
 * missing. CronetUtil.buildResponse reads these accessors to build an OkHttp Response.
 */
package com.meituan.cronet.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.cronet.report.CronetReportHelper.StepTimer;
import com.meituan.cronet.report.FinishedRequestInfo;
import com.meituan.cronet.util.CronetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.urlconnection.CronetHttpURLConnection;

public final class CronetResponse {

    /**
     * Set only when execute() caught an IOException, in which case body is null.
     */
    @Nullable
    public final IOException exception;
    @Nullable
    public final InputStream body;
    public final CronetHttpURLConnection connection;
    public final StepTimer stats;
    public final FinishedRequestInfo metrics;
    public final int connectionType;

    /**
     * Not final, because getProtocol() fills it from the report the first time it finds it null.
     */
    public UrlResponseInfo responseInfo;

    public CronetResponse(
            @NonNull CronetHttpURLConnection connection,
            @Nullable InputStream body,
            @Nullable FinishedRequestInfo report,
            StepTimer stats,
            @Nullable IOException exception,
            int connectionType,
            @Nullable UrlResponseInfo responseInfo) {
        this.connection = connection;
        this.body = body;
        this.metrics = report;
        this.stats = stats;
        this.exception = exception;
        this.connectionType = connectionType;
        this.responseInfo = responseInfo;
    }

    public int getContentLength() {
        return connection.getContentLength();
    }

    public String getContentType() {
        return connection.getContentType();
    }

    @Nullable
    public IOException getException() {
        return exception;
    }

    @Nullable
    public FinishedRequestInfo getMetrics() {
        return metrics;
    }

    @Nullable
    public InputStream getBody() {
        return body;
    }

    /**
     * Takes the byte count from the report's response info, not from responseInfo. Returns 0 when
     * the report, its info or its response info is missing.
     */
    public long getReceivedBytes() {
        if (metrics != null && metrics.getInfo() != null) {
            UrlResponseInfo info = metrics.getInfo().getResponseInfo();
            if (info != null) {
                return info.getReceivedByteCount();
            }
        }
        return 0;
    }

    public String getProtocol() {
        if (responseInfo == null) {
            if (metrics != null && metrics.getInfo() != null) {
                responseInfo = metrics.getInfo().getResponseInfo();
            }
        }
        // mapProtocol normalizes the name, so an h3 variant becomes "quic". A null result makes
        // buildResponse fall back to HTTP/1.1.
        String protocol = responseInfo != null ? responseInfo.getNegotiatedProtocol() : null;
        return CronetUtil.mapProtocol(protocol);
    }

    public int getConnectionType() {
        return connectionType;
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    /**
     * Collapses each multi-valued header into one comma-joined value, so two entries "a=1" and
     * "b=2" become "a=1,b=2". Names with an empty value list are dropped, and the HashMap does not
     * keep the connection's header order.
     */
    public Headers getHeaders() {
        Map<String, List<String>> map = connection.getHeaderFields();
        Map<String, String> singleMap = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                List<String> value = entry.getValue();
                if (value == null || value.size() == 0) {
                    continue;
                }
                singleMap.put(entry.getKey(), TextUtils.join(",", value));
            }
        }
        return Headers.of(singleMap);
    }

    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }

    public StepTimer getStats() {
        return stats;
    }
}
