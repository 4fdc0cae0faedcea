package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.util.BasicTrafficUnit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one place traffic listeners register: each intercepted request is handed on to all request listeners, each
 * poll of the system's traffic counts to all system listeners; trace report listeners hear each trace report.
 */
public final class TrafficListenerProxy implements OnTrafficInterceptedListener, ISysTrafficListener {

    private static final TrafficListenerProxy INSTANCE = new TrafficListenerProxy();

    private final List<OnTrafficInterceptedListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ISysTrafficListener> sysListeners = new CopyOnWriteArrayList<>();
    private final List<OnTraceReportListener> traceReportListeners = new CopyOnWriteArrayList<>();

    public static TrafficListenerProxy getInstance() {
        return INSTANCE;
    }

    public void register(OnTrafficInterceptedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void register(ISysTrafficListener listener) {
        if (listener != null && !sysListeners.contains(listener)) {
            sysListeners.add(listener);
        }
    }

    public void unregister(OnTrafficInterceptedListener listener) {
        listeners.remove(listener);
    }

    public List<OnTraceReportListener> getTraceReportListeners() {
        return traceReportListeners;
    }

    @Override
    public void onTrafficIntercepted(String url, long rxBytes, long txBytes, Map<String, List<String>> requestHeaders,
                                     Map<String, List<String>> responseHeaders) {
        onTrafficIntercepted(null, url, rxBytes, txBytes, requestHeaders, responseHeaders);
    }

    @Override
    public void onTrafficIntercepted(String channel, String url, long rxBytes, long txBytes,
                                     Map<String, List<String>> requestHeaders,
                                     Map<String, List<String>> responseHeaders) {
        for (OnTrafficInterceptedListener listener : listeners) {
            listener.onTrafficIntercepted(channel, url, rxBytes, txBytes, requestHeaders, responseHeaders);
        }
    }

    @Override
    public void onSysTrafficChanged(BasicTrafficUnit unit, boolean isBackground) {
        for (ISysTrafficListener listener : sysListeners) {
            listener.onSysTrafficChanged(unit, isBackground);
        }
    }
}
