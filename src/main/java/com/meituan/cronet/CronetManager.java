/*
 * Holds the process-wide Cronet engine and the per-thread request state used around each request.
 * getInstance and getOrCreateEngine create the singleton and the engine lazily under the same
 * class lock, and volatile fields let other threads see the finished objects. The engine is built
 * by CronetEngineFactory, then tuned from the config and optionally given a log listener. Request
 * code sets the report, trace id, retry state, network type, scene and response info on its own
 * thread. It must call clearThreadLocals afterwards, because pooled threads keep these values into
 * later tasks.
 */
package com.meituan.cronet;

import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.report.FinishedRequestInfo;
import com.meituan.cronet.report.RetryState;
import com.meituan.cronet.util.CronetLogger;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutorService;

import org.chromium.meituan.net.CronetEngine;
import org.chromium.meituan.net.ExperimentalCronetEngine;
import org.chromium.meituan.net.NetworkLogListener;
import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.urlconnection.CronetHttpURLConnection;

public final class CronetManager {
    public static final ExecutorService logExecutor = JarvisExecutors.createExecutor("cronet-log-thread");
    /**
     * Cronet log messages arrive on the log executor, and each one may pack several entries joined
     * by the marker x=x. Each piece is written to the debug log separately. Errors while splitting
     * or logging are swallowed so they do not propagate out of the callback.
     */
    public static final NetworkLogListener logListener = new NetworkLogListener(logExecutor) {
        @Override
        public final void onLog(String message, int level) {
            if (message == null) {
                return;
            }
            try {
                String[] messages = message.split("x=x");

                for (String messageItem : messages) {
                    if (messageItem == null) {
                        continue;
                    }
                    CronetLogger.logDebug("message:" + messageItem);
                }
            } catch (Throwable t) {
                // Ignored
            }
        }
    };

    public volatile static CronetManager instance = null;

    public volatile ExperimentalCronetEngine engine = null;

    /**
     * reportLocal: 使用ThreadLocal保存当前线程临时的上报对象
     */
    public final ThreadLocal<FinishedRequestInfo> reportLocal = new ThreadLocal<>();

    /**
     * traceIdLocal: 使用ThreadLocal存储traceId
     */
    public final TraceIdLocal traceIdLocal = new TraceIdLocal();

    /**
     * metricsLocal: 使用ThreadLocal存储RetryState
     */
    public final MetricsLocal metricsLocal = new MetricsLocal();

    /**
     * networkTypeLocal: 使用ThreadLocal存储NetworkType
     */
    public final NetworkTypeLocal networkTypeLocal = new NetworkTypeLocal();

    /**
     * sceneLocal: 用于收集场景，默认是空串
     */
    public final SceneLocal sceneLocal = new SceneLocal();

    /**
     * responseInfoLocal: 用于保存Cronet生成的UrlResponseInfo
     */
    public final ResponseInfoLocal responseInfoLocal = new ResponseInfoLocal();


    public static CronetManager getInstance() {
        if (instance == null) {
            synchronized (CronetManager.class) {
                if (instance == null) {
                    instance = new CronetManager();
                }
            }
        }
        return instance;
    }

    public ExperimentalCronetEngine getEngine() {
        return engine;
    }

    public FinishedRequestInfo getReport() {
        return reportLocal.get();
    }

    public UrlResponseInfo getResponseInfo() {
        return responseInfoLocal.get();
    }

    /*
     * 懒加载创建cronetEngine对象
     */
    public ExperimentalCronetEngine getOrCreateEngine(CronetConfig config) {
        // The field is read once into a local and read again inside the lock, so concurrent first
        // callers do not both build an engine and the common path takes no lock.
        ExperimentalCronetEngine temp = engine;
        if (temp == null) {
            synchronized (CronetManager.class) {
                temp = engine;
                if (temp == null) {
                    temp = CronetEngineFactory.createEngine(CronetConfigManager.getAppContext(), config);
                    // configureEngine and the listener step both tolerate a null engine. A null
                    // result is stored, and the next call then tries to build again.
                    configureEngine(temp, config);
                    if (temp != null && CronetConfigManager.isLogListenerEnabled()) {
                        temp.addLogListener(logListener);
                    }
                    engine = temp;
                }
            }
        }
        return temp;
    }

    /**
     * Copies the connection, timeout and quality-estimation settings onto the engine, and does
     * nothing if either argument is null. The DNS retry, prefetch margin and HTTP DNS settings are
     * applied only when isHttpDnsUrlDisabled returns true.
     */
    public static void configureEngine(ExperimentalCronetEngine engine, CronetConfig config) {
        if (config == null || engine == null) {
            return;
        }

        // complex connect
        engine.setUseComplexConnect(config.useComplexConnect);
        engine.setComplexConnectTimeout(config.complexConnectTimeout);
        engine.setComplexConnectTimes(config.complexConnectTimes);
        engine.setNormalConnectInterval(config.normalConnectInterval);

        // parallel connect
        engine.setUseParallelConnect(config.useParallelConnect);
        engine.setParallelConnectDelayInterval(config.parallelConnectDelayInterval);
        engine.setComplexParallelFirstConnectCount(config.complexParallelFirstConnectCount);
        engine.updateNqeEstimatorPercentile(config.nqeEstimatorPercentile);

        engine.setTotalPicTimeout(config.totalPicTimeout);
        engine.setTotalApiTimeout(config.totalApiTimeout);
        engine.setPicReadWriteTimeout(config.picReadWriteTimeout);
        engine.setLocalDnsTimeout(config.localDnsTimeout);
        engine.setConnectTimeout(config.connectTimeout);
        engine.setTimeoutEnable(config.timeoutEnable);

        engine.setNQEEnable(config.nqeEnable);

        // dns
        if (CronetConfigManager.isHttpDnsUrlDisabled()) {
            engine.setHttpDnsRetryInterval(config.httpDnsRetryInterval);
            // The config's dnsPreFetchExpireTime, which defaults to 20, is passed as the prefetch
            // margin.
            engine.setDnsPreFetchMarginTime(config.dnsPreFetchExpireTime);
        }

        if (config.domainQuicList != null) {
            engine.setQuicDomainList(config.domainQuicList.toString());
        }

        if (CronetConfigManager.isHttpDnsUrlDisabled()) {
            // When HTTP DNS is off in the config, the engine's HTTP DNS is stopped and dnsConfig
            // is ignored. Otherwise the city id as text, the UUID and the DNS JSON are passed, but
            // only if dnsConfig is present.
            if (!config.httpdnsEnable) {
                engine.stopHttpDns();
            } else if (config.dnsConfig != null) {
                engine.setAppId(String.valueOf(CronetConfigManager.getCityId()));
                engine.setUserUUID(CronetConfigManager.getUuid());
                engine.setDnsConfig(config.dnsConfig.toString());
            }
        }
    }

    public boolean isEngineReady() {
        // True only when the native library has loaded and an engine exists; the engine stays null
        // after a failed build.
        return CronetLibraryLoader2.isLoaded() && engine != null;
    }

    /**
     * Returns null rather than creating an engine when none exists, so callers must check for null
     * or call getOrCreateEngine first.
     */
    public CronetHttpURLConnection openConnection(URL url) throws IOException {
        CronetEngine current = engine;
        if (current == null) {
            return null;
        } else {
            return (CronetHttpURLConnection) current.openConnection(url);
        }
    }

    /**
     * After remove, the next get on this thread returns each local's initial value again. That is
     * null for the report and response info, Unknown for the network type, empty strings for the
     * trace id and scene, and a fresh RetryState.
     */
    public void clearThreadLocals() {
        reportLocal.remove();
        traceIdLocal.remove();
        metricsLocal.remove();
        networkTypeLocal.remove();
        sceneLocal.remove();
        responseInfoLocal.remove();
    }

    public void setReport(FinishedRequestInfo report) {
        reportLocal.set(report);
    }

    /** Each URL a request is sent to through the engine, first try and retry, goes to the debug log. */
    public void recordRequestUrl(String url) {
        CronetLogger.logDebug("request url: ", url);
    }

    public void setTraceId(String traceId) {
        traceIdLocal.set(traceId);
    }

    public void setNetworkType(String networkType) {
        networkTypeLocal.set(networkType);
    }

    public void setScene(String scene) {
        sceneLocal.set(scene);
    }

    public void setMetrics(RetryState metricsLocal) {
        this.metricsLocal.set(metricsLocal);
    }
}
