/*
 * Stand-in for the Cronet engine (native, not served): it keeps the settings the app pushes, opens each
 * connection as a CronetHttpURLConnection over java.net, tells the added request-finished listeners of every
 * request that ends, and hands nothing to the log and RTT listeners (no native network stack reports).
 */
package org.chromium.meituan.net;

import android.content.Context;

import org.chromium.meituan.net.urlconnection.CronetHttpURLConnection;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExperimentalCronetEngine extends CronetEngine {
    /** The settings pushed through the setters, by name (as the engine would hand them to the native side). */
    public final Map<String, Object> settings = new ConcurrentHashMap<>();
    public final List<RequestFinishedInfo.Listener> finishedListeners = new CopyOnWriteArrayList<>();
    public final List<NetworkLogListener> logListeners = new CopyOnWriteArrayList<>();
    public final List<NetworkQualityRttListener> rttListeners = new CopyOnWriteArrayList<>();
    public volatile boolean httpDnsStopped;

    public ExperimentalCronetEngine(Builder builder) {
        settings.putAll(builder.options);
    }

    @Override
    public URLConnection openConnection(URL url) {
        return new CronetHttpURLConnection(url, this);
    }

    @Override
    public void shutdown() {
        finishedListeners.clear();
        logListeners.clear();
        rttListeners.clear();
    }

    /** Called by the connections when a request ends (success, failure or cancel). */
    public void notifyRequestFinished(final RequestFinishedInfo info) {
        for (final RequestFinishedInfo.Listener listener : finishedListeners) {
            listener.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestFinished(info);
                }
            });
        }
    }

    public void addRequestFinishedListener(RequestFinishedInfo.Listener listener) {
        finishedListeners.add(listener);
    }

    public void addLogListener(NetworkLogListener listener) {
        logListeners.add(listener);
    }

    public void addRttListener(NetworkQualityRttListener listener) {
        rttListeners.add(listener);
    }

    public void stopHttpDns() {
        httpDnsStopped = true;
    }

    public void setUseComplexConnect(boolean value) { settings.put("useComplexConnect", value); }
    public void setComplexConnectTimeout(int value) { settings.put("complexConnectTimeout", value); }
    public void setComplexConnectTimes(int value) { settings.put("complexConnectTimes", value); }
    public void setNormalConnectInterval(int value) { settings.put("normalConnectInterval", value); }
    public void setUseParallelConnect(boolean value) { settings.put("useParallelConnect", value); }
    public void setParallelConnectDelayInterval(int value) { settings.put("parallelConnectDelayInterval", value); }
    public void setComplexParallelFirstConnectCount(int value) { settings.put("complexParallelFirstConnectCount", value); }
    public void updateNqeEstimatorPercentile(int value) { settings.put("nqeEstimatorPercentile", value); }
    public void setTotalPicTimeout(int value) { settings.put("totalPicTimeout", value); }
    public void setTotalApiTimeout(int value) { settings.put("totalApiTimeout", value); }
    public void setPicReadWriteTimeout(int value) { settings.put("picReadWriteTimeout", value); }
    public void setLocalDnsTimeout(int value) { settings.put("localDnsTimeout", value); }
    public void setConnectTimeout(int value) { settings.put("connectTimeout", value); }
    public void setTimeoutEnable(boolean value) { settings.put("timeoutEnable", value); }
    public void setNQEEnable(boolean value) { settings.put("nqeEnable", value); }
    public void setHttpDnsRetryInterval(int value) { settings.put("httpDnsRetryInterval", value); }
    public void setDnsPreFetchMarginTime(int value) { settings.put("dnsPreFetchMarginTime", value); }
    public void setQuicDomainList(String value) { settings.put("quicDomainList", value); }
    public void setAppId(String value) { settings.put("appId", value); }
    public void setUserUUID(String value) { settings.put("userUUID", value); }
    public void setDnsConfig(String value) { settings.put("dnsConfig", value); }

    public static class Builder extends CronetEngine.Builder {
        public final Context context;
        public final Map<String, Object> options = new ConcurrentHashMap<>();
        public final List<String> quicHints = new ArrayList<>();
        public LibraryLoader libraryLoader;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableNetworkQualityEstimator(boolean value) { options.put("nqe", value); return this; }
        public Builder setLibraryLoader(LibraryLoader loader) { libraryLoader = loader; return this; }
        public Builder enableHttp2(boolean value) { options.put("http2", value); return this; }
        public Builder enableQuic(boolean value) { options.put("quic", value); return this; }
        public Builder setExperimentalOptions(String value) { options.put("experimentalOptions", value); return this; }
        public Builder setCheckSameSchemeRedirect(boolean value) { options.put("checkSameSchemeRedirect", value); return this; }
        public Builder setThreadPriority(int value) { options.put("threadPriority", value); return this; }

        public Builder addQuicHint(String host, int port, int alternatePort) {
            quicHints.add(host + ":" + port + ":" + alternatePort);
            return this;
        }

        /** Asks the library loader for the engine's library first, as the engine does before it starts. */
        public ExperimentalCronetEngine build() {
            if (libraryLoader != null) {
                libraryLoader.loadLibrary("cronet");
            }
            if (context != null) {
                NetworkChangeNotifier.init(context);
            }
            return new ExperimentalCronetEngine(this);
        }
    }
}
