/*
 * Per-call OkHttp listener that times each network phase, then both reports and logs it. Each
 * start callback stores a timestamp in a field, and the matching end callback subtracts it,
 * reports a pv under a phase tag, and appends a pipe-separated segment to the log builder. The
 * builder is written out by callEnd on success, or by callFailed together with the stack trace.
 * Connect outcomes and TLS handshakes also feed the sampled metric batches in TunnelMonitor.
 */
package com.sankuai.statictunnel.Tunnel.OkHttpTunnel;

import android.text.TextUtils;

import androidx.camera.camera2.internal.StringAndListSteps;

import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.sankuai.statictunnel.LogAndMonitor.StaticTunnelLog;
import com.sankuai.statictunnel.LogAndMonitor.TunnelMonitor;
import com.sankuai.statictunnel.common.ExceptionCodes;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 统计dns、connect等各个阶段耗时
 */
public final class MetricsEventListener extends EventListener {

    static {
        // Runs once at class load, so NetworkUtils gets the app context before any listener
        // queries network state in callFailed.
        NetworkUtils.init(ContextProvider.getInstance().getContext());
    }

    /**
     * Accumulates this call's trace. The client's factory creates a listener per call, which keeps
     * the traces of concurrent calls apart.
     */
    public final StringBuilder log;

    public final TunnelMonitor tunnelMonitor;
    /**
     * Wall-clock millisecond timestamps, set by the start callbacks and read by the matching end
     * callbacks.
     */
    public long dnsStartTime;
    public long connectStartTime;
    public long secureConnectStartTime;
    public long callStartTime;
    public long requestHeadersStartTime;
    public long requestBodyStartTime;
    public long responseHeadersStartTime;
    public long responseBodyStartTime;
    public final String tagSuffix;

    public MetricsEventListener(Call call, String bizId) {
        log = new StringBuilder();
        log.append("call:").append(call.hashCode()).append('|');
        tunnelMonitor = TunnelMonitor.getInstance();
        // An empty bizId gives no suffix. Otherwise a suffix built from "_" and bizId is appended
        // to every phase tag except the CDN cache one.
        tagSuffix = TextUtils.isEmpty(bizId) ? "" : StringAndListSteps.concat("_", bizId);
    }

    public final void reportConnectMetric(Call call, int code, long time, Protocol protocol, boolean isIpv6) {
        // Zero or negative times are not reported, such as a connect end with no recorded start.
        if (time <= 0) {
            return;
        }
        // Any failure while reading the request or reporting is swallowed, so metrics never break
        // the call.
        try {
            String tagHost = call.request().url().host();
            tagHost = TextUtils.isEmpty(tagHost) ? "unknow" : tagHost;

            String tagProtocol = protocol != null ? protocol.toString() : "unknow";
            tunnelMonitor.reportDownload(tagHost, tagProtocol, code, time, isIpv6);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void callEnd(Call call) {
        // Total call time. The accumulated trace is flushed here when the call succeeds.
        long time = System.currentTimeMillis() - this.callStartTime;
        StringBuilder log = this.log;
        android.support.v4.media.BuilderText.appendMeasure(log, "call time:", time, "ms");
        log.append('|');
        StaticTunnelLog.log2(log.toString());
    }

    @Override
    public final void callFailed(Call call, IOException exception) {
        StringBuilder log = this.log;
        log.append("call failed, exception:").append(exception.getMessage());
        log.append('|');
        log.append("isNetworkConnected:").append(NetworkUtils.isNetworkConnected()).append('|');
        log.append("network info:").append(NetworkUtils.getNetworkTypeName());
        // Logs the failure with its stack trace under the exception tag, and appends connectivity
        // and network type so offline failures can be told apart.
        StaticTunnelLog.logException(exception, this.log.toString());
    }

    @Override
    public final void callStart(Call call) {
        this.callStartTime = System.currentTimeMillis();
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        long time = 0;
        // connectStartTime is cleared after use. A later end or failure without a new connectStart
        // then gives time 0, which reportConnectMetric skips.
        if (this.connectStartTime > 0) {
            time = System.currentTimeMillis() - this.connectStartTime;
            this.connectStartTime = 0;
        }
        StringBuilder log = this.log;
        android.support.v4.media.BuilderText.appendMeasure(log, "connect time:", time, "ms");
        log.append(";protocol:").append(protocol);
        log.append('|');
        String tagName = "static_tunnel_connect" + this.tagSuffix;
        // The pv reports code 200 here, and the sampled metric also gets an IPv6 flag taken from
        // the connected address.
        this.tunnelMonitor.reportPv(200, 0, (int) time, tagName);
        reportConnectMetric(call, 200, time, protocol, inetSocketAddress.getAddress() instanceof Inet6Address);
        Objects.toString(inetSocketAddress.getAddress());
    }

    @Override
    public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException exception) {
        long time = 0;
        if (this.connectStartTime > 0) {
            time = System.currentTimeMillis() - this.connectStartTime;
            this.connectStartTime = 0;
        }

        StringBuilder log = this.log;
        log.append("connect failed,");
        log.append("protocol:").append(protocol);
        log.append(", exception:").append(exception.getMessage());
        log.append('|');
        // Failure metrics carry the error code derived from the exception instead of 200, and no
        // pv is sent for a failed connect.
        reportConnectMetric(call, ExceptionCodes.toErrorCode(exception), time, protocol, inetSocketAddress.getAddress() instanceof Inet6Address);
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // The address is logged only when present, but the start time is set either way.
        if (inetSocketAddress != null) {
            StringBuilder log = this.log;
            log.append("connectStart address:").append(inetSocketAddress.toString());
            log.append('|');
        }
        this.connectStartTime = System.currentTimeMillis();
    }

    @Override
    public final void dnsEnd(Call call, String hostName, List<InetAddress> addresses) {
        long dnsTimeCost = System.currentTimeMillis() - this.dnsStartTime;

        StringBuilder log = this.log;
        android.support.v4.media.BuilderText.appendMeasure(log, "dns time:", dnsTimeCost, "ms");
        log.append('|');
        String dnsTagName = "static_tunnel_dns" + this.tagSuffix;
        // DNS time is only reported as a pv and has no sampled metric batch.
        this.tunnelMonitor.reportPv(200, 0, (int) dnsTimeCost, dnsTagName);
    }

    @Override
    public final void dnsStart(Call call, String hostName) {
        this.dnsStartTime = System.currentTimeMillis();
    }

    @Override
    public final void requestBodyEnd(Call call, long byteCount) {
        long requestBodyTime = System.currentTimeMillis() - this.requestBodyStartTime;
        long requestHeaderTime = System.currentTimeMillis() - this.requestHeadersStartTime;
        StringBuilder log = this.log;
        log.append("requestBodyTime:").append(requestBodyTime);
        log.append('|');

        String requestTagName = "static_tunnel_request" + this.tagSuffix;
        // The request pv is timed from requestHeadersStart, so it spans headers and body, while
        // the log line shows the body time alone.
        this.tunnelMonitor.reportPv(200, 0, (int) requestHeaderTime, requestTagName);
    }

    @Override
    public final void requestBodyStart(Call call) {
        this.requestBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request) {
        long requestHeaderTime = System.currentTimeMillis() - this.requestHeadersStartTime;

        StringBuilder log = this.log;
        log.append("requestHeaderTime:").append(requestHeaderTime);
        log.append('|');
    }

    @Override
    public final void requestHeadersStart(Call call) {
        this.requestHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public final void responseBodyEnd(Call call, long byteCount) {
        // Also timed from requestHeadersStart, so the response pv spans from sending the headers
        // to the last body byte. The byte count is cast to int for the size field.
        long responseHeaderTime = System.currentTimeMillis() - this.requestHeadersStartTime;

        StringBuilder log = this.log;
        log.append("responseBodySize:").append(byteCount);
        log.append('|');
        log.append("responseBodyTime:").append(System.currentTimeMillis() - this.responseBodyStartTime).append("ms");
        log.append('|');
        String responseBodyTag = "static_tunnel_response" + this.tagSuffix;
        this.tunnelMonitor.reportPv(200, (int) byteCount, (int) responseHeaderTime, responseBodyTag);
    }

    @Override
    public final void responseBodyStart(Call call) {
        this.responseBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        long responseHeadersTime = System.currentTimeMillis() - this.responseHeadersStartTime;

        StringBuilder log = this.log;
        log.append("responseHeaderTime:").append(responseHeadersTime);
        log.append('|');
        try {
            String tagUrl = call.request().url().toString();
            if (!TextUtils.isEmpty(tagUrl)) {
                int metricsCode;
                // Only URLs containing qcloud.dpfile.com are checked. They get code 200 when the
                // first X-Cache-Lookup value exists and is not Hit From Upstream, and -2001 when
                // the header is missing or equals that value. Any other URL reports -2000.
                if (tagUrl.contains("qcloud.dpfile.com")) {
                    List<String> list = response.headers("X-Cache-Lookup");
                    metricsCode = -2001;
                    if (list != null && list.size() > 0) {
                        String lookupHeader = list.get(0);
                        if (lookupHeader != null && !lookupHeader.equals("Hit From Upstream")) {
                            metricsCode = 200;
                        }
                    }
                } else {
                    metricsCode = -2000;
                }
                // This tag has no biz suffix, so all businesses share one CDN cache series.
                this.tunnelMonitor.reportPv(metricsCode, 0, (int) responseHeadersTime, "static_tunnel_cdn_cache");
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public final void responseHeadersStart(Call call) {
        this.responseHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        String tlsVersion;
        long secureConnectCost = System.currentTimeMillis() - this.secureConnectStartTime;

        // A null handshake gives an empty version, which reportTlsHandshake sends as unknown.
        if (handshake != null) {
            tlsVersion = handshake.tlsVersion().javaName();
        } else {
            tlsVersion = "";
        }

        StringBuilder log = this.log;
        android.support.v4.media.BuilderText.appendMeasure(log, "secure connect time:", secureConnectCost, "ms");
        log.append(";tlsVersion:").append(tlsVersion);
        log.append('|');

        String secureTag = "static_tunnel_secure" + this.tagSuffix;
        this.tunnelMonitor.reportPv(200, 0, (int) secureConnectCost, secureTag);
        this.tunnelMonitor.reportTlsHandshake(secureConnectCost, tlsVersion);
    }

    @Override
    public final void secureConnectStart(Call call) {
        this.secureConnectStartTime = System.currentTimeMillis();
    }
}
