/*
 * Receives per-request network metrics and network quality updates from native code and hands them
 * to Java listeners kept in two static fields. setListener and setNQEListener first register a
 * native delegate through MTRequestMetricsReportAdaptorJni, then store the listener; the
 * @CalledByNative callbacks read those fields and drop the event when none is set. For a finished
 * request, onMetricsCollected packs the timing and connection values into a CronetMetrics, builds
 * a UrlResponseInfoImpl from the header data, and passes both to the metrics listener.
 */
package org.chromium.meituan.net.meituan;

import com.dianping.nvnetwork.CoordMath;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.chromium.meituan.base.annotations.CalledByNative;
import org.chromium.meituan.base.annotations.JNINamespace;
import org.chromium.meituan.net.impl.CronetMetrics;
import org.chromium.meituan.net.impl.UrlResponseInfoImpl;

@JNINamespace("net")
public class MTRequestMetricsReportAdaptor {

    public interface Natives {
        void setDelegate();
        void setNQEDelegate();
    }

    /**
     * Called by native code once per request report; the parameter order is fixed by that native
     * caller, so adding, removing or reordering parameters needs the matching native change.
     */
    @CalledByNative
    private static void onMetricsCollected(
            long requestStartMs,
            long requestStartTimestampMs,
            long dnsStartMs,
            long dnsEndMs,
            long connectStartMs,
            long connectEndMs,
            long sslStartMs,
            long sslEndMs,
            long sendStartMs,
            long sendEndMs,
            long pushStart,
            long pushEnd,
            long responseStartMs,
            boolean socketReused,
            int bytesReceived,
            long ttfbMs,
            long totalTimeMs,
            String protocol,
            boolean ssl_handshake_failed,
            int ssl_handshake_error_code,
            int ssl_handshake_net_error_code,
            int ssl_handshake_veri_info,
            int sslConnectStatus,
            String remoteAddr,
            String protocolCrossedRemoteAddr,
            int spdy_created_stream_count,
            int spdy_pushed_stream_count,
            int spdy_pushed_and_claimed_stream_count,
            boolean quic_handshake_failed,
            int host_resolve_time_ms,
            int total_sent_bytes,
            int total_recv_bytes,
            boolean is_request_hedged,
            int rtt,
            int recommended_connect_timeout_ms,
            int bandwidth_kbps,
            String server_ip,
            String formattedHeadString,

            int http_status_code,
            String location,
            String[] extra, boolean isServerIp, String clientIp, String proxyServer,

            String retryInfoString) {

        // Checked first so that no metrics or response objects are built while nobody listens.
        if (sMetricsReportListener == null) {
            return;
        }

        CronetMetrics metrics = new CronetMetrics(
                requestStartMs, requestStartTimestampMs,
                dnsStartMs, dnsEndMs,
                connectStartMs, connectEndMs,
                sslStartMs, sslEndMs,
                sendStartMs, sendEndMs,
                pushStart, pushEnd,
                responseStartMs, socketReused,
                bytesReceived, ttfbMs,
                totalTimeMs, protocol,
                ssl_handshake_failed,
                ssl_handshake_error_code,
                ssl_handshake_net_error_code,
                ssl_handshake_veri_info,
                sslConnectStatus, remoteAddr,
                protocolCrossedRemoteAddr,
                spdy_created_stream_count,
                spdy_pushed_stream_count,
                spdy_pushed_and_claimed_stream_count,
                quic_handshake_failed,
                host_resolve_time_ms,
                total_sent_bytes,
                total_recv_bytes,
                is_request_hedged,
                rtt);

        // Retry info is attached after construction because the CronetMetrics constructor takes no
        // such value.
        metrics.setRetryInfo(retryInfoString);

        // extra holds header names and values in alternating order.
        List<Map.Entry<String, String>> allHeadersList = new ArrayList<>();
        // Steps by two, reading extra[index] as a header name and extra[index + 1] as its value;
        // an extra of length 4 yields two entries, so the array length must be even.
        for (int index = 0; index < extra.length; index += 2)
            allHeadersList.add(new AbstractMap.SimpleImmutableEntry<>(extra[index], extra[index + 1]));

        // These headers and allHeadersList are separate inputs to UrlResponseInfoImpl: this list
        // is parsed from formattedHeadString, the other comes from the extra pairs.
        List<String> headers = CoordMath.parseStringList(formattedHeadString);

        // totalTimeMs goes into the response info as well as into CronetMetrics.
        UrlResponseInfoImpl info = new UrlResponseInfoImpl(headers, http_status_code, location,
                allHeadersList, isServerIp, clientIp, proxyServer, totalTimeMs);

        // The adaptor keeps neither object after this call returns.
        sMetricsReportListener.onMetricsCollected(metrics, info);
    }

    @CalledByNative
    private static void nqeInfoUpdate(int netType, int downstreamThroughputKbps, int rttMs){
        // Both NQE callbacks share sNQEListener and drop updates while it is null.
        if (sNQEListener == null) {
            return;
        }

        sNQEListener.nqeInfoUpdate(netType, downstreamThroughputKbps, rttMs);
    }

    @CalledByNative
    private static void nqeStatusUpdate(int effectiveConnectionType){
        if (sNQEListener == null) {
            return;
        }

        sNQEListener.nqeStatusUpdate(effectiveConnectionType);
    }

    /**
     * Static, so one metrics listener serves the whole process; a later setListener replaces the
     * earlier one.
     */
    private static MTRequestMetricsReportListener sMetricsReportListener;
    private static NQEListener sNQEListener;

    /**
     * The native delegate is set before the listener is stored, so a report arriving in between
     * finds a null listener and is dropped; passing null still calls setDelegate but silences
     * later reports.
     */
    public static void setListener(MTRequestMetricsReportListener metricsReportListener) {
        MTRequestMetricsReportAdaptorJni.get().setDelegate();
        sMetricsReportListener = metricsReportListener;
    }

    /**
     * Same order as setListener: the native NQE delegate is set first, then the listener that
     * nqeInfoUpdate and nqeStatusUpdate read.
     */
    public static void setNQEListener(NQEListener nqeListener) {
        MTRequestMetricsReportAdaptorJni.get().setNQEDelegate();
        sNQEListener = nqeListener;
    }

    public interface MTRequestMetricsReportListener {
        void onMetricsCollected(CronetMetrics metrics, UrlResponseInfoImpl info);
    }

    /**
     * Implementations get the int codes and measurements exactly as native code passed them.
     */
    public interface NQEListener {
        void nqeStatusUpdate(int effectiveConnectionType);
        void nqeInfoUpdate(int netType, int downstreamThroughputKbps, int rttMs);
    }

}
