/*
 * Singleton metrics reporter built on BaseMonitorService. Page-view counts go through reportPv to
 * pv4 and pass along the configured Raptor rate. Download connect times and TLS handshake times
 * are sampled here and sent as metric batches tagged with app id and connection details. setConfig
 * must run before any report method, because each one reads config.
 */
package com.sankuai.statictunnel.LogAndMonitor;

import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.monitor.impl.MetricBatch;
import com.dianping.monitor.impl.FileUtils2;
import com.meituan.android.common.metricx.helpers.ContextProvider;

import dianping.com.nvlinker.NVLinker;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;

import java.util.Collections;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class TunnelMonitor extends BaseMonitorService {

    /**
     * The app id as text, computed once at class load and added as a tag to every metric batch.
     */
    public static final String appId = NVLinker.getAppID() + "";
    public static volatile TunnelMonitor instance;
    public final Random random;
    public TunnelConfig config;

    public TunnelMonitor() {
        super(ContextProvider.getInstance().getContext(), NVLinker.getAppID());
        ConcurrentHashMap<String, Integer> serveDownloadExceptionMap = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, Integer> serveUploadExceptionMap = new ConcurrentHashMap<>();
        random = new Random();
    }

    /**
     * Double-checked locking: because instance is volatile, a thread that sees it non-null also
     * sees the fully constructed monitor.
     */
    public static TunnelMonitor getInstance() {
        if (instance == null) {
            synchronized (TunnelMonitor.class) {
                if (instance == null) {
                    instance = new TunnelMonitor();
                }
            }
        }
        return instance;
    }

    public final void setConfig(TunnelConfig config) {
        Objects.requireNonNull(config);
        this.config = config;
    }

    public final void reportPv(int code, int size, int time, String tagName) {
        super.pv4(0, tagName, 0, 0, code, 0, size, time, null, null, config.getRaptorSamplingRate());
    }

    public final void reportDownload(String host, String protocol, int httpCode, float connectTimeMs, boolean isIpv6) {
        // nextFloat lies in [0, 1), so with the default rate 0.1 only draws below 0.1 pass, about
        // one report in ten. A rate of 0 drops every report and a rate of 1 keeps every one.
        if (this.random.nextFloat() >= config.metricUploadSamplingRate) {
            return;
        }
        MetricBatch metricBatch = new MetricBatch(ContextProvider.getInstance().getContext(), 387, FileUtils2.getUnionId());
        metricBatch.addTag("url_host", host);
        metricBatch.addTag("protocol", protocol);
        metricBatch.addTag("app_id", appId);
        metricBatch.addTag("http_code", httpCode + "");
        metricBatch.addTag("ip_protocol", isIpv6 ? "ipv6" : "ipv4");
        metricBatch.addMetric("download_connect_time", Collections.singletonList(connectTimeMs));
        metricBatch.send();
    }

    public final void reportTlsHandshake(long tlsHandshakeTime, String tlsVersion) {
        if (this.random.nextFloat() >= config.metricUploadSamplingRate) {
            return;
        }

        MetricBatch metricBatch = new MetricBatch(ContextProvider.getInstance().getContext(), 387, FileUtils2.getUnionId());
        metricBatch.addTag("app_id", appId);
        // An empty or null version is sent as unknown, so the tag always has a value.
        metricBatch.addTag("tls_ver", TextUtils.isEmpty(tlsVersion) ? "unknown" : tlsVersion);
        metricBatch.addMetric("tls_handshake_time", Collections.singletonList((float) tlsHandshakeTime));
        metricBatch.send();
    }

    @Override
    public final String getCommand(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        int indexOfQuestion = url.indexOf('?');
        if (indexOfQuestion < 0) {
            indexOfQuestion = url.length();
        }

        int indexOfProtocol = url.indexOf("://");
        if (indexOfProtocol < 0) {
            // -3 makes the start offset 3 + -3 = 0, so a URL without a scheme keeps its beginning.
            indexOfProtocol = -3;
        }

        return url.substring(3 + indexOfProtocol, indexOfQuestion);
    }

    @Override
    public final String getUnionid() {
        return FileUtils2.getUnionId();
    }
}
