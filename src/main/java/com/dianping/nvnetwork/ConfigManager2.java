package com.dianping.nvnetwork;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.meituan.mquic.base.probe.ProbeConfig;

import java.util.UUID;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.IHorn;
import dianping.com.nvlinker.stub.IHornCallback;

/**
 * The shark network config: the JSON of the "shark_config" Horn key, read as an ABTestConfig when
 * the manager is first used and again on each Horn change or refresh; the network monitor's and the
 * MQUIC probe's configs come from the same JSON. Each getter reads its key with the default that applies without one.
 */
public final class ConfigManager2 {

    private static final String HORN_KEY = "shark_config";

    private static volatile ConfigManager2 instance;

    /** When off, ForegroundTracker leaves the background flag alone. */
    public volatile boolean lifecycleTrackingEnabled = true;

    private volatile ABTestConfig config;
    private boolean registered;

    public static ConfigManager2 getInstance() {
        if (instance == null) {
            synchronized (ConfigManager2.class) {
                if (instance == null) {
                    ConfigManager2 manager = new ConfigManager2();
                    manager.refreshConfig(false);
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /** Reads the Horn cache again; an empty or broken value keeps the config held so far. */
    public synchronized void refreshConfig(boolean force) {
        IHorn horn = NVLinker.getHorn();
        if (horn == null) {
            return;
        }
        if (!registered) {
            registered = true;
            horn.register(HORN_KEY, new IHornCallback() {
                @Override
                public void onChanged(boolean success, String value) {
                    if (success) {
                        apply(value);
                    }
                }
            });
        }
        String cached = horn.accessCache(HORN_KEY);
        if (force || config == null) {
            apply(cached);
        }
    }

    private void apply(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            ABTestConfig parsed = new ABTestConfig(json);
            config = parsed;
            lifecycleTrackingEnabled = parsed.optBoolean("Shark.LifecycleTracking", true);
            MonitorConfig.getInstance().loadConfig(parsed);
            ProbeConfig.getInstance().applyConfig(parsed);
        } catch (Exception ignored) {
        }
    }

    private boolean optBoolean(String key, boolean fallback) {
        ABTestConfig current = config;
        return current == null ? fallback : current.optBoolean(key, fallback);
    }

    private int optInt(String key, int fallback) {
        ABTestConfig current = config;
        return current == null ? fallback : current.optInt(key, fallback);
    }

    private long optLong(String key, long fallback) {
        ABTestConfig current = config;
        return current == null ? fallback : current.optLong(key, fallback);
    }

    /** A new id for one request's timing. */
    public String createTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public boolean isMonitorEnabled() {
        return optBoolean("Shark.MonitorEnable", false);
    }

    public boolean isEarlyDataEnabled() {
        return optBoolean("Shark.Quic.EarlyData", false);
    }

    public boolean isNetworkTypeFixed() {
        return optBoolean("Shark.NetworkTypeFixed", false);
    }

    public boolean isPvEnabled() {
        return optBoolean("Shark.PvEnable", false);
    }

    public boolean isLongLinkEnabled() {
        return optBoolean("Shark.LongLink", false);
    }

    /** Per mille of requests reported to the overview metrics; 0 reports none. */
    public int getPvRate() {
        return optInt("Shark.PvRate", 0);
    }

    /** Bytes per bandwidth unit of the request timing. */
    public int getBandwidthUnit() {
        return optInt("Shark.BandwidthUnit", 1024);
    }

    public int getMaxConcurrentPings() {
        return optInt("Shark.Ping.MaxConcurrent", 3);
    }

    /** Seconds before the first tunnel ping. */
    public long getPingDelay() {
        return optLong("Shark.Ping.Delay", 5);
    }

    /** Seconds a ping result stays valid. */
    public long getPingExpireSeconds() {
        return optLong("Shark.Ping.ExpireSeconds", 300);
    }

    /** Milliseconds a connect notification waits before its listeners hear it. */
    public long getStateNotifyDelay() {
        return optLong("Shark.StateNotifyDelay", 0);
    }

    /** The mock proxy host; without a setting the host of MockInterceptor's mock address. */
    public String getMockProxyHost() {
        ABTestConfig current = config;
        String host = current == null ? null : current.optString("Shark.MockProxyHost", null);
        return TextUtils.isEmpty(host) ? Uri.parse(MockInterceptor.mockHost).getHost() : host;
    }

    /** Hears the connection state that ConnectionManager.schedule delivers (StateNotifyTask). */
    public interface StateListener {
        void onStateChanged(boolean connected);
    }
}
