/*
 * Mutable holder of tunnel settings, with defaults set in the constructor. OkHttpTunnelClient
 * reads timeouts, pool size, DNS, CDN recovery and bizId from it when building the client, and
 * TunnelMonitor reads both sampling rates on every report. Durations are in milliseconds, per
 * TIME_UNIT. The final fields ipv4First, httpToHttps, cdnRecoveryKeyList and raptorSamplingRate
 * keep their defaults for the object's whole life.
 */
package com.sankuai.statictunnel.Tunnel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class TunnelConfig {

    /**
     * Unit for every timeout and for keepAliveDuration when they are passed to OkHttp.
     */
    public static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;

    public final boolean httpToHttps;
    /**
     * Always true. TunnelDns receives it as the flag that sorts IPv4 addresses first.
     */
    public final boolean ipv4First;
    public final List<String> cdnRecoveryKeyList;
    /**
     * Passed unchanged as the last argument of pv4 in reportPv.
     */
    public final int raptorSamplingRate;
    public boolean useCDNRecovery;
    public boolean useHttpDNS;
    public long callTimeout;
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
    public int maxDownloadConcurrent;
    public int maxUploadConcurrent;
    public int maxIdleConnections;
    public long keepAliveDuration;
    public boolean raptorUpload;
    public String bizId;
    public boolean useJarvis;
    /**
     * Raw list; getRetryCodeList hands it out as List<String> without checking element types.
     */
    public ArrayList retryCodeList;
    public int retryCount;
    /**
     * Probability in [0, 1] that a metric batch is sent: a report goes out only when a random
     * float falls below it.
     */
    public float metricUploadSamplingRate;
    public int sizeLimitKB;
    public int dispatcherMaxConcurrent;
    public int progressCacheSizeKB;
    public int progressUploadCacheSizeKB;
    public boolean supportDownloadPriority;

    public TunnelConfig() {
        // 60 seconds as 60000 ms. The read and write timeouts copy this value, so all three start
        // at 60000.
        this.connectTimeout = TimeUnit.SECONDS.toMillis(60);
        this.readTimeout = connectTimeout;
        this.writeTimeout = connectTimeout;
        // 0 is OkHttp's value for no call timeout, which leaves only the per-phase limits.
        this.callTimeout = 0;
        this.maxDownloadConcurrent = 5;
        this.maxUploadConcurrent = 5;
        this.dispatcherMaxConcurrent = 3;
        this.useCDNRecovery = true;
        this.useHttpDNS = true;
        this.httpToHttps = true;
        this.maxIdleConnections = 8;
        // 300 seconds, i.e. 300000 ms, that an idle pooled connection may stay before it can be
        // evicted.
        this.keepAliveDuration = TimeUnit.SECONDS.toMillis(300);
        this.raptorUpload = true;
        this.ipv4First = true;
        // Immutable single-element list, so callers cannot add keys to it.
        this.cdnRecoveryKeyList = Collections.singletonList("network_tool_image_config");
        this.raptorSamplingRate = 10;
        // An empty bizId means MetricsEventListener adds no tag suffix.
        this.bizId = "";
        this.useJarvis = false;
        this.retryCodeList = new ArrayList();
        // About one in ten download and TLS metrics is sent.
        this.metricUploadSamplingRate = 0.1f;
        this.progressCacheSizeKB = 50;
        this.progressUploadCacheSizeKB = 1024;
        // 100 * 1024 = 102400 KB, which is 100 MB.
        this.sizeLimitKB = 100 * 1024;
        this.supportDownloadPriority = false;
    }

    /**
     * Setters change only this object; a client already built by OkHttpTunnelClient.init keeps the
     * values it read.
     */
    public final void setUseCDNRecovery(boolean useCDNRecovery) {
        this.useCDNRecovery = useCDNRecovery;
    }

    public final void setUseHttpDNS(boolean useHttpDNS) {
        this.useHttpDNS = useHttpDNS;
    }

    public final void setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public final void setCallTimeout(long callTimeout) {
        this.callTimeout = callTimeout;
    }

    public final String getBizId() {
        return this.bizId;
    }

    public final long getCallTimeout() {
        return this.callTimeout;
    }

    public final List<String> getCdnRecoveryKeyList() {
        return this.cdnRecoveryKeyList;
    }

    public final long getConnectTimeout() {
        return this.connectTimeout;
    }

    public final long getKeepAliveDuration() {
        return this.keepAliveDuration;
    }

    public final void setKeepAliveDuration(long keepAliveDuration) {
        this.keepAliveDuration = keepAliveDuration;
    }

    public final int getMaxIdleConnections() {
        return this.maxIdleConnections;
    }

    public final void setMaxDownloadConcurrent(int maxDownloadConcurrent) {
        this.maxDownloadConcurrent = maxDownloadConcurrent;
    }

    public final int getRaptorSamplingRate() {
        return this.raptorSamplingRate;
    }

    public final long getReadTimeout() {
        return this.readTimeout;
    }

    public final List<String> getRetryCodeList() {
        return this.retryCodeList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through.
     */
    public final void setRetryCodeList(ArrayList retryCodeList) {
        this.retryCodeList = retryCodeList;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final long getWriteTimeout() {
        return this.writeTimeout;
    }

    public final void setMaxIdleConnections(int maxIdleConnections) {
        this.maxIdleConnections = maxIdleConnections;
    }

    public final boolean isIpv4First() {
        return this.ipv4First;
    }

    public final boolean isUseCDNRecovery() {
        return this.useCDNRecovery;
    }

    public final boolean isUseHttpDNS() {
        return this.useHttpDNS;
    }

    public final boolean isUseJarvis() {
        return this.useJarvis;
    }

    public final void setUseJarvis(boolean useJarvis) {
        this.useJarvis = useJarvis;
    }

    public final void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public final void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * The only method that changes bizId. Tags then carry a suffix built from s3, for example on
     * the connect and DNS pvs.
     */
    public final void setBizIdToS3() {
        this.bizId = "s3";
    }

    /**
     * One-way switch: no method in this class sets raptorUpload back to true.
     */
    public final void disableRaptorUpload() {
        raptorUpload = false;
    }

    /**
     * cachePath is always printed empty, and cacheSizeKB is the constant 102400 rather than a
     * field, matching the 100 MiB cache OkHttpTunnelClient creates. chooseSTPriorityQueue is
     * always printed as false.
     */
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TunnelConfig{");
        stringBuilder.append("cachePath='");
        stringBuilder.append("', cacheSizeKB=");
        stringBuilder.append(102400);
        stringBuilder.append(", connectTimeout=");
        stringBuilder.append(connectTimeout);
        stringBuilder.append(", readTimeout=");
        stringBuilder.append(readTimeout);
        stringBuilder.append(", writeTimeout=");
        stringBuilder.append(writeTimeout);
        stringBuilder.append(", callTimeout=");
        stringBuilder.append(callTimeout);
        stringBuilder.append(", maxDownloadConcurrent=");
        stringBuilder.append(maxDownloadConcurrent);
        stringBuilder.append(", maxUploadConcurrent=");
        stringBuilder.append(maxUploadConcurrent);
        stringBuilder.append(", useCDNRecovery=");
        stringBuilder.append(useCDNRecovery);
        stringBuilder.append(", useHttpDNS=");
        stringBuilder.append(useHttpDNS);
        stringBuilder.append(", httpToHttps=");
        stringBuilder.append(httpToHttps);
        stringBuilder.append(", maxIdleConnections=");
        stringBuilder.append(maxIdleConnections);
        stringBuilder.append(", keepAliveDuration=");
        stringBuilder.append(keepAliveDuration);
        stringBuilder.append(", raptorUpload=");
        stringBuilder.append(raptorUpload);
        stringBuilder.append(", ipv4First=");
        stringBuilder.append(ipv4First);
        stringBuilder.append(", cdnRecoveryKeyList=");
        stringBuilder.append(cdnRecoveryKeyList);
        stringBuilder.append(", raptorSamplingRate=");
        stringBuilder.append(raptorSamplingRate);
        stringBuilder.append(", bizId='");
        stringBuilder.append(bizId);
        stringBuilder.append('\'');
        stringBuilder.append(", useJarvis=");
        stringBuilder.append(useJarvis);
        stringBuilder.append(", retryCodeList=");
        stringBuilder.append(retryCodeList);
        stringBuilder.append(", retryCount=");
        stringBuilder.append(retryCount);
        stringBuilder.append(", metricUploadSamplingRate=");
        stringBuilder.append(metricUploadSamplingRate);
        stringBuilder.append(", sizeLimitKB=");
        stringBuilder.append(sizeLimitKB);
        stringBuilder.append(", dispatcherMaxConcurrent=");
        stringBuilder.append(dispatcherMaxConcurrent);
        stringBuilder.append(", progressCacheSizeKB=");
        stringBuilder.append(progressCacheSizeKB);
        stringBuilder.append(", progressUploadCacheSizeKB=");
        stringBuilder.append(progressUploadCacheSizeKB);
        stringBuilder.append(", supportDownloadPriority=");
        stringBuilder.append(supportDownloadPriority);
        stringBuilder.append(", chooseSTPriorityQueue=");
        boolean stPriorityQueueDiff = false;
        stringBuilder.append(stPriorityQueueDiff);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
