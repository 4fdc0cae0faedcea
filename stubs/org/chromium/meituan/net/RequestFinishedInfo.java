/*
 * Stand-in for the Cronet engine's finished-request report (native engine, not served): what a request-finished
 * listener receives, with the request's timing metrics and response info.
 */
package org.chromium.meituan.net;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class RequestFinishedInfo {
    public static final int SUCCEEDED = 0;
    public static final int FAILED = 1;
    public static final int CANCELED = 2;

    public abstract static class Listener {
        private final Executor executor;

        public Listener(Executor executor) {
            if (executor == null) {
                throw new IllegalStateException("Executor must not be null");
            }
            this.executor = executor;
        }

        public abstract void onRequestFinished(RequestFinishedInfo requestInfo);

        public Executor getExecutor() {
            return executor;
        }
    }

    public abstract static class Metrics {
        public abstract Date getRequestStart();
        public abstract Date getDnsStart();
        public abstract Date getDnsEnd();
        public abstract Date getConnectStart();
        public abstract Date getConnectEnd();
        public abstract Date getSslStart();
        public abstract Date getSslEnd();
        public abstract Date getSendingStart();
        public abstract Date getSendingEnd();
        public abstract Date getPushStart();
        public abstract Date getPushEnd();
        public abstract Date getResponseStart();
        public abstract Date getRequestEnd();
        public abstract boolean getSocketReused();
        public abstract Long getTtfbMs();
        public abstract Long getTotalTimeMs();
        public abstract Long getSentByteCount();
        public abstract Long getReceivedByteCount();
        public abstract String getRemoteIp();
        public abstract boolean getZeroRtt();
        public abstract int getQuicEarlyDataReason();
        public abstract int getAlternateProtocolUsage();
        public abstract boolean getTimeoutEnable();
        public abstract boolean getUseComplexConnect();
        public abstract int getConnectionTryNum();
        public abstract int getConnectionFailedNum();
        public abstract int getSuccessConnectionIndex();
        public abstract int getRequestStep();
        public abstract int getProtocolType();
        public abstract int getTlsVersion();
        public abstract int getOcspRes();
        public abstract int getDnsLookupType();
        public abstract boolean getEnable0Rtt();
        public abstract int getTlsHandshakeType();
        public abstract String getHostName();
        public abstract int getRequestSentTimes();
        public abstract String getRetryInfo();
        public abstract List<String> getDnsIpList();
    }

    public abstract String getUrl();

    public abstract Collection<Object> getAnnotations();

    public abstract Metrics getMetrics();

    public abstract int getFinishedReason();

    public abstract UrlResponseInfo getResponseInfo();

    public abstract CronetException getException();

    public abstract int getConnectionType();

    public abstract int getDownstreamThroughputKbps();

    public abstract int getHttpRttMs();

    public abstract int getNetStatus();

    public abstract int getTransportRttMs();
}
