/*
 * Builds one OkHttpClient from a TunnelConfig and runs upload requests on it synchronously. init
 * sets up a 100 MiB disk cache, millisecond timeouts, a connection pool, a per-call
 * MetricsEventListener, optional CDN recovery and TunnelDns. init must run before execute2, which
 * reads the client field.
 */
package com.sankuai.statictunnel.Tunnel.OkHttpTunnel;

import com.dianping.video.model.AppUtils2;
import com.meituan.android.httpdns.HttpDns2;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.metrics.traffic.reflection.OkHttp3Wrapper;
import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.core.ClientConfigurer;
import com.sankuai.statictunnel.LogAndMonitor.StaticTunnelLog;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.RequestInfo;
import com.sankuai.statictunnel.upload.UploadRequest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpTunnelClient {

    /**
     * Null until init runs; each later init replaces it with a newly built client.
     */
    public OkHttpClient client;

    public OkHttpTunnelClient() {
        new ConcurrentHashMap<>();
    }

    public final void init(TunnelConfig tunnelConfig) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttp3Wrapper.addInterceptorToBuilder(builder);

        final TunnelConfig config = tunnelConfig;
        File cacheDir;
        // When the app context is null the cache directory is a relative path, resolved against the
        // process working directory.
        if (ContextProvider.getInstance().getContext() != null) {
            cacheDir = new File(ContextProvider.getInstance().getContext().getCacheDir(), "static_tunnel_ok_cache");
        } else {
            cacheDir = new File("static_tunnel_ok_cache");
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // 100 * 1024 * 1024 = 104857600 bytes, the same 102400 KB that TunnelConfig.toString
        // reports as cacheSizeKB.
        builder.cache(new Cache(cacheDir, Integer.toUnsignedLong((1024 * 1024) * 100)));

        // Every duration is read in TunnelConfig.TIME_UNIT, which is milliseconds, so the default
        // 60000 means 60 seconds. The callTimeout default of 0 means OkHttp applies no overall
        // limit.
        builder.connectTimeout(tunnelConfig.getConnectTimeout(), TunnelConfig.TIME_UNIT);
        builder.readTimeout(tunnelConfig.getReadTimeout(), TunnelConfig.TIME_UNIT);
        builder.writeTimeout(tunnelConfig.getWriteTimeout(), TunnelConfig.TIME_UNIT);

        builder.connectionPool(new ConnectionPool(tunnelConfig.getMaxIdleConnections(), tunnelConfig.getKeepAliveDuration(), TunnelConfig.TIME_UNIT));
        builder.callTimeout(tunnelConfig.getCallTimeout(), TunnelConfig.TIME_UNIT);

        // The factory runs once per call, so each call gets its own listener with its own timing
        // fields and log.
        builder.eventListenerFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                // The check on a null text always holds, so the listener gets the bizId.
                String bizId = AppUtils2.isEmptySequence(null) ? config.getBizId() : null;
                return new MetricsEventListener(call, bizId);
            }
        });

        if (tunnelConfig.isUseCDNRecovery()) {
            List<String> list = tunnelConfig.getCdnRecoveryKeyList();
            // Each recovery key becomes a request whose configurer is applied to the same builder,
            // in list order. A null or empty list skips this step.
            if (list != null && list.size() != 0) {
                for (String key : list) {
                    Phoenix.createRequest(key).applyTo(new ClientConfigurer(builder));
                }
            }
        }

        boolean useHttpDns = tunnelConfig.isUseHttpDNS();
        boolean ipv4First = tunnelConfig.isIpv4First();
        // The HTTP DNS resolver is built even when useHttpDns is false; TunnelDns then never calls
        // it. It is given HttpDnsLogger, so its messages go to Logan. ipv4First becomes
        // TunnelDns's sort flag.
        HttpDns2.Builder httpDnsBuilder = new HttpDns2.Builder();
        httpDnsBuilder.setConfig(new StaticTunnelLog.HttpDnsLogger());
        HttpDns2 httpDns = httpDnsBuilder.build(ContextProvider.getInstance().getContext());
        builder.dns(new TunnelDns(useHttpDns, httpDns, ipv4First));
        client = builder.build();
    }

    public final Response execute2(RequestInfo info, RequestBody body, UploadRequest uploadRequest) throws IOException {
        OkHttpClient okHttpClient = client;
        Request.Builder builder = new Request.Builder();
        // Any method other than POST, compared case-insensitively, is sent as PUT with the same
        // body.
        if ("POST".equalsIgnoreCase(info.method)) {
            builder.post(body);
        } else {
            builder.put(body);
        }
        // info.host must hold a full http or https URL, since Request.Builder.url rejects text it
        // cannot parse. headers must not be null.
        builder.url(info.host);
        HashMap<String, String> headers = info.headers;
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }
        Call call = okHttpClient.newCall(builder.build());
        // The call is stored on the upload request before the blocking execute, so code holding
        // that request can reach the live call while it runs.
        uploadRequest.okHttpCall = call;
        return call.execute();
    }

}
