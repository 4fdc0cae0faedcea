/*
 * Stand-in for the Cronet engine's metrics of one request (native engine, not served): the values the native
 * side reports through MTRequestMetricsReportAdaptor.onMetricsCollected. Times are epoch milliseconds, -1 when
 * the step did not happen.
 */
package org.chromium.meituan.net.impl;

import org.chromium.meituan.net.RequestFinishedInfo;

import java.util.Date;
import java.util.List;

public final class CronetMetrics extends RequestFinishedInfo.Metrics {
    private final long requestStartMs, requestStartTimestampMs, dnsStartMs, dnsEndMs, connectStartMs, connectEndMs,
            sslStartMs, sslEndMs, sendingStartMs, sendingEndMs, pushStartMs, pushEndMs, responseStartMs, ttfbMs,
            totalTimeMs;
    private final boolean socketReused;
    private final long receivedByteCount;
    private final long sentByteCount;
    private final String protocol;
    private final String remoteIp;
    private final boolean quicHandshakeFailed;
    private final int hostResolveTimeMs;
    private final int rtt;
    private String retryInfo;

    public CronetMetrics(long requestStartMs, long requestStartTimestampMs, long dnsStartMs, long dnsEndMs,
            long connectStartMs, long connectEndMs, long sslStartMs, long sslEndMs, long sendingStartMs,
            long sendingEndMs, long pushStartMs, long pushEndMs, long responseStartMs, boolean socketReused,
            int bytesReceived, long ttfbMs, long totalTimeMs, String protocol, boolean sslHandshakeFailed,
            int sslHandshakeErrorCode, int sslHandshakeNetErrorCode, int sslHandshakeVerifyInfo, int sslConnectStatus,
            String remoteAddress, String protocolCrossedRemoteAddress, int spdyCreatedStreamCount,
            int spdyPushedStreamCount, int spdyPushedAndClaimedStreamCount, boolean quicHandshakeFailed,
            int hostResolveTimeMs, int totalSentBytes, int totalReceivedBytes, boolean isRequestHedged, int rtt) {
        this.requestStartMs = requestStartMs;
        this.requestStartTimestampMs = requestStartTimestampMs;
        this.dnsStartMs = dnsStartMs;
        this.dnsEndMs = dnsEndMs;
        this.connectStartMs = connectStartMs;
        this.connectEndMs = connectEndMs;
        this.sslStartMs = sslStartMs;
        this.sslEndMs = sslEndMs;
        this.sendingStartMs = sendingStartMs;
        this.sendingEndMs = sendingEndMs;
        this.pushStartMs = pushStartMs;
        this.pushEndMs = pushEndMs;
        this.responseStartMs = responseStartMs;
        this.socketReused = socketReused;
        this.receivedByteCount = totalReceivedBytes > 0 ? totalReceivedBytes : bytesReceived;
        this.sentByteCount = totalSentBytes;
        this.ttfbMs = ttfbMs;
        this.totalTimeMs = totalTimeMs;
        this.protocol = protocol;
        this.remoteIp = remoteAddress;
        this.quicHandshakeFailed = quicHandshakeFailed;
        this.hostResolveTimeMs = hostResolveTimeMs;
        this.rtt = rtt;
    }

    private static Date toDate(long ms) {
        return ms == -1 ? null : new Date(ms);
    }

    public void setRetryInfo(String retryInfo) {
        this.retryInfo = retryInfo;
    }

    public String getProtocol() {
        return protocol;
    }

    public long getRequestStartTimestampMs() {
        return requestStartTimestampMs;
    }

    public int getHostResolveTimeMs() {
        return hostResolveTimeMs;
    }

    public int getRtt() {
        return rtt;
    }

    @Override public Date getRequestStart() { return toDate(requestStartMs); }
    @Override public Date getDnsStart() { return toDate(dnsStartMs); }
    @Override public Date getDnsEnd() { return toDate(dnsEndMs); }
    @Override public Date getConnectStart() { return toDate(connectStartMs); }
    @Override public Date getConnectEnd() { return toDate(connectEndMs); }
    @Override public Date getSslStart() { return toDate(sslStartMs); }
    @Override public Date getSslEnd() { return toDate(sslEndMs); }
    @Override public Date getSendingStart() { return toDate(sendingStartMs); }
    @Override public Date getSendingEnd() { return toDate(sendingEndMs); }
    @Override public Date getPushStart() { return toDate(pushStartMs); }
    @Override public Date getPushEnd() { return toDate(pushEndMs); }
    @Override public Date getResponseStart() { return toDate(responseStartMs); }
    @Override public Date getRequestEnd() { return requestStartMs == -1 ? null : new Date(requestStartMs + totalTimeMs); }
    @Override public boolean getSocketReused() { return socketReused; }
    @Override public Long getTtfbMs() { return ttfbMs; }
    @Override public Long getTotalTimeMs() { return totalTimeMs; }
    @Override public Long getSentByteCount() { return sentByteCount; }
    @Override public Long getReceivedByteCount() { return receivedByteCount; }
    @Override public String getRemoteIp() { return remoteIp; }
    @Override public boolean getZeroRtt() { return false; }
    @Override public int getQuicEarlyDataReason() { return 0; }
    @Override public int getAlternateProtocolUsage() { return 0; }
    @Override public boolean getTimeoutEnable() { return false; }
    @Override public boolean getUseComplexConnect() { return false; }
    @Override public int getConnectionTryNum() { return 0; }
    @Override public int getConnectionFailedNum() { return quicHandshakeFailed ? 1 : 0; }
    @Override public int getSuccessConnectionIndex() { return 0; }
    @Override public int getRequestStep() { return 0; }
    @Override public int getProtocolType() { return 0; }
    @Override public int getTlsVersion() { return 0; }
    @Override public int getOcspRes() { return 0; }
    @Override public int getDnsLookupType() { return 0; }
    @Override public boolean getEnable0Rtt() { return false; }
    @Override public int getTlsHandshakeType() { return 0; }
    @Override public String getHostName() { return null; }
    @Override public int getRequestSentTimes() { return 1; }
    @Override public String getRetryInfo() { return retryInfo; }
    @Override public List<String> getDnsIpList() { return null; }
}
