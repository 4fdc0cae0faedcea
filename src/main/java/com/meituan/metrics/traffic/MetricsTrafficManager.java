package com.meituan.metrics.traffic;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.NetWorkUtils;
import com.meituan.metrics.Trace;
import com.meituan.metrics.traffic.listener.OnTrafficInterceptedListener;
import com.meituan.metrics.traffic.listener.TrafficListenerProxy;
import com.meituan.metrics.traffic.trace.MTWebviewTrafficTrace;
import com.meituan.metrics.traffic.trace.TrafficTrace;
import com.meituan.metrics.util.BasicTrafficUnit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The traffic accounting's hub: each request the interceptors see becomes a TrafficRecord that every traffic trace
 * counts (as does a custom record, such as a finished download); the system's count of the app's traffic is polled
 * every 30 s on the traffic thread (TrafficHandler) and handed to the system traffic listeners. Listeners added here
 * (the older entry) hear every request, until removed from getOnTrafficInterceptedListeners().
 */
public final class MetricsTrafficManager implements OnTrafficInterceptedListener {

    /** The status code a request the MTWebView served itself reports. */
    public static final int MTWEBVIEW_SUCCESS_CODE = 200;

    /** The level of a request seen by the traffic interceptors. */
    private static final int LEVEL_INTERCEPTED = 1000;
    private static final long SYS_POLL_INTERVAL = 30 * 1000;

    /** The traffic accounting's own thread. */
    public static final Handler TrafficHandler;

    static {
        HandlerThread thread = new HandlerThread("metrics-traffic");
        thread.start();
        TrafficHandler = new Handler(thread.getLooper());
    }

    private static final MetricsTrafficManager INSTANCE = new MetricsTrafficManager();

    private final List<OnTrafficInterceptedListener> listeners = new CopyOnWriteArrayList<>();
    private final Trace webViewTrace = new MTWebviewTrafficTrace();
    private final BasicTrafficUnit sysUnit = new BasicTrafficUnit();
    private Context context;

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

    /** The web view's traffic trace. */
    public Trace getWebViewTrace() {
        return webViewTrace;
    }

    /** Counts a record that no interceptor saw in every traffic trace. */
    public void addCustomTraffic(TrafficRecord record) {
        for (TrafficTrace trace : TrafficTraceManager.getInstance().getTrafficTraceMap().values()) {
            trace.onTrafficIntercepted(record, LEVEL_INTERCEPTED);
        }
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
        TrafficRecord record = new TrafficRecord(url);
        record.channel = channel;
        record.rxBytes = rxBytes;
        record.txBytes = txBytes;
        record.total = rxBytes + txBytes;
        addCustomTraffic(record);
        for (OnTrafficInterceptedListener listener : listeners) {
            listener.onTrafficIntercepted(url, rxBytes, txBytes, requestHeaders, responseHeaders);
        }
    }

    /** Starts the system traffic poll: the first in 30 s, then every 30 s. */
    public void startSysTrafficPolling(Context context) {
        this.context = context;
        TrafficHandler.postDelayed(sysPoll, SYS_POLL_INTERVAL);
    }

    private final Runnable sysPoll = new Runnable() {
        @Override
        public void run() {
            pollSysTraffic();
            TrafficHandler.postDelayed(this, SYS_POLL_INTERVAL);
        }
    };

    /**
     * Reads the system's count of the app's bytes; the bytes since the last poll made in the background on a mobile
     * network add to the background mobile counts. A system without per-app counts is not polled.
     */
    private void pollSysTraffic() {
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        long tx = TrafficStats.getUidTxBytes(Process.myUid());
        if (rx < 0 || tx < 0) {
            return;
        }
        boolean background = !AppBus.getInstance().isForeground();
        BasicTrafficUnit unit = new BasicTrafficUnit();
        if (background && !NetWorkUtils.isWifiConnected(context) && sysUnit.total > 0) {
            sysUnit.rxBgMobileBytes += TrafficTraceUtil.calDiffTrafficBytes(rx, sysUnit.rxBytes);
            sysUnit.txBgMobileBytes += TrafficTraceUtil.calDiffTrafficBytes(tx, sysUnit.txBytes);
        }
        sysUnit.rxBytes = rx;
        sysUnit.txBytes = tx;
        sysUnit.total = rx + tx;
        unit.rxBytes = rx;
        unit.txBytes = tx;
        unit.total = rx + tx;
        unit.rxBgMobileBytes = sysUnit.rxBgMobileBytes;
        unit.txBgMobileBytes = sysUnit.txBgMobileBytes;
        TrafficListenerProxy.getInstance().onSysTrafficChanged(unit, background);
    }
}
