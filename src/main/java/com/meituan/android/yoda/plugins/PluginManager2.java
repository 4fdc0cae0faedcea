package com.meituan.android.yoda.plugins;

import com.meituan.android.yoda.network.PluginObserver;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The verification SDK's plug-ins from the host app. The network environment plug-in picks the
 * verification pages' base URL: the system property yoda.base.url, else the production or test host.
 */
public final class PluginManager2 {
    private static final PluginManager2 INSTANCE = new PluginManager2();
    private volatile IntValueSource netEnvSource;
    private final CopyOnWriteArrayList<PluginObserver> listeners = new CopyOnWriteArrayList<>();

    private PluginManager2() {
    }

    public static PluginManager2 getInstance() {
        return INSTANCE;
    }

    public void setIntValueSource(IntValueSource source) {
        this.netEnvSource = source;
        for (PluginObserver listener : listeners) {
            listener.onPluginChanged();
        }
    }

    public void addListener(PluginObserver listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(PluginObserver listener) {
        listeners.remove(listener);
    }

    /** The device fingerprint plug-in: the host app registers none. */
    public PluginBase getFingerprintPlugin() {
        return null;
    }

    public void registerPlugin(IntValueSource plugin) {
        setIntValueSource(plugin);
    }

    /** 1 (production) unless a plug-in says otherwise. */
    public int getNetEnv() {
        IntValueSource source = netEnvSource;
        return source == null ? 1 : source.getNetEnv();
    }

    /** Ends with "/". */
    public String getBaseUrl() {
        String url = System.getProperty("yoda.base.url");
        if (url == null || url.isEmpty()) {
            url = getNetEnv() == 5 ? "https://verify.test.example/" : "https://verify.example/";
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
