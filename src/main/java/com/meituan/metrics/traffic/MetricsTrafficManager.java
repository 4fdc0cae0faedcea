package com.meituan.metrics.traffic;

import com.meituan.metrics.traffic.listener.OnTrafficInterceptedListener;
import com.meituan.metrics.traffic.listener.TrafficListenerProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older entry for traffic listeners: a listener added here hears every request through
 * TrafficListenerProxy, and removing it from getOnTrafficInterceptedListeners() silences it.
 */
public final class MetricsTrafficManager implements OnTrafficInterceptedListener {

    /** The status code a request the MTWebView served itself reports. */
    public static final int MTWEBVIEW_SUCCESS_CODE = 200;

    private static final MetricsTrafficManager INSTANCE = new MetricsTrafficManager();

    private final List<OnTrafficInterceptedListener> listeners = new CopyOnWriteArrayList<>();

    private MetricsTrafficManager() {
        TrafficListenerProxy.getInstance().register(this);
    }

    public static MetricsTrafficManager getInstance() {
        return INSTANCE;
    }

    public void addTrafficInterceptedListener(OnTrafficInterceptedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<OnTrafficInterceptedListener> getOnTrafficInterceptedListeners() {
        return listeners;
    }

    @Override
    public void onTrafficIntercepted(String url, long rxBytes, long txBytes, java.util.Map<String, List<String>> requestHeaders,
                                     java.util.Map<String, List<String>> responseHeaders) {
        for (OnTrafficInterceptedListener listener : listeners) {
            listener.onTrafficIntercepted(url, rxBytes, txBytes, requestHeaders, responseHeaders);
        }
    }
}
