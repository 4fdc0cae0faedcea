package com.meituan.metrics.traffic.report;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Hub of the per-request network logs: listeners get each finished request's fields and timing
 * details, and the latest network-quality snapshot (the "dolphin" map) is kept for the reports.
 */
public final class NetLogManager {

    /**
     * Receives one finished request: its fields (url, host, tunnel, response code ...) and its
     * timing details.
     */
    public interface NetLogListener {
        void onRequestLog(Map<String, Object> singleRequestMap, JSONObject detailJson);
    }

    private static final List<NetLogListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile Map<String, Object> dolphinMap;

    private NetLogManager() {
    }

    public static void addRequestListener(NetLogListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Hands a finished request to every listener.
     */
    public static void onRequestLog(Map<String, Object> singleRequestMap, JSONObject detailJson) {
        for (NetLogListener listener : listeners) {
            listener.onRequestLog(singleRequestMap, detailJson);
        }
    }

    public static void setDolphinMap(Map<String, Object> map) {
        dolphinMap = map;
    }

    public static Map<String, Object> getDolphinMap() {
        return dolphinMap;
    }
}
