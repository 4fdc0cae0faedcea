package com.meituan.metrics.traffic.listener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one place traffic listeners register: each intercepted request is handed on to all of them.
 */
public final class TrafficListenerProxy implements OnTrafficInterceptedListener {

    private static final TrafficListenerProxy INSTANCE = new TrafficListenerProxy();

    private final List<OnTrafficInterceptedListener> listeners = new CopyOnWriteArrayList<>();

    public static TrafficListenerProxy getInstance() {
        return INSTANCE;
    }

    public void register(OnTrafficInterceptedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(OnTrafficInterceptedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onTrafficIntercepted(String url, long rxBytes, long txBytes, Map<String, List<String>> requestHeaders,
                                     Map<String, List<String>> responseHeaders) {
        for (OnTrafficInterceptedListener listener : listeners) {
            listener.onTrafficIntercepted(url, rxBytes, txBytes, requestHeaders, responseHeaders);
        }
    }
}
