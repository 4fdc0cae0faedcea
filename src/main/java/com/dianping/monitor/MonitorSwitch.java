package com.dianping.monitor;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Switches of the monitor uploads: broker hosts, location parameters and the refresh interval.
 * The broker hosts are a setting; empty means the default broker.
 */
public final class MonitorSwitch {

    private static final CopyOnWriteArrayList<String> brokerHosts = new CopyOnWriteArrayList<>();
    private static volatile long refreshIntervalMillis = 60 * 1000L;

    public static CopyOnWriteArrayList<String> getBrokerHosts() {
        return brokerHosts;
    }

    /** On once the region's compass names its monitor host (Raptor.url): uploads go there with its city and region. */
    public static boolean isLocationEnabled() {
        return !TextUtils.isEmpty(MonitorUtils.getRaptorUrl());
    }

    public static long getRefreshIntervalMillis() {
        return refreshIntervalMillis;
    }

    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }
}
