package com.meituan.metrics;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.MetricX;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.lifecycle.MetricsActivityLifecycleManager;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficTraceManager;
import com.meituan.metrics.traffic.listener.OnTrafficInterceptedListener;
import com.meituan.metrics.traffic.listener.TrafficListenerProxy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry of the metrics SDK: holds the app context and config, and the launch-speed steps (each
 * step's time since the process started) until the launch meter is disabled.
 */
public class Metrics {

    public static boolean debug;

    private static volatile Metrics sInstance;

    private Context context;
    private MetricsConfig appConfig;
    private volatile boolean launchSpeedMeterDisabled;
    private final Map<String, Long> launchSteps = new LinkedHashMap<>();

    public static Metrics getInstance() {
        if (sInstance == null) {
            synchronized (Metrics.class) {
                if (sInstance == null) {
                    sInstance = new Metrics();
                }
            }
        }
        return sInstance;
    }

    public Metrics init(Context context, MetricsConfig config) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        this.appConfig = config;
        if (this.context instanceof Application) {
            MetricsActivityLifecycleManager.register((Application) this.context);
        }
        startTrafficTrace(this.context);
        return this;
    }

    /** Starts the traffic accounting on its thread: the traces, then the system traffic poll. */
    private static void startTrafficTrace(final Context context) {
        if (context == null) {
            return;
        }
        MetricsTrafficManager.TrafficHandler.post(new Runnable() {
            @Override
            public void run() {
                TrafficTraceManager.getInstance().init(context);
                MetricsTrafficManager.getInstance().startSysTrafficPolling(context);
            }
        });
    }

    /** The reports' environment, or null until the app has set its MetricX environment (MetricXEnvTask). */
    public static Environment getEnvironment() {
        MetricX.AppEnvironment app = Internal.getAppEnvironment();
        return app == null ? null : new Environment(app);
    }

    public Context getContext() {
        return context;
    }

    public MetricsConfig getAppConfig() {
        return appConfig;
    }

    /** Hears every network request the traffic interceptors report. */
    public void registerTrafficListener(OnTrafficInterceptedListener listener) {
        TrafficListenerProxy.getInstance().register(listener);
    }

    /** Keeps the first time of each step; ignored once the launch meter is disabled. */
    public void recordLaunchStep(String step) {
        if (launchSpeedMeterDisabled || step == null) {
            return;
        }
        long sinceStart = SystemClock.uptimeMillis() - Process.getStartUptimeMillis();
        synchronized (launchSteps) {
            if (!launchSteps.containsKey(step)) {
                launchSteps.put(step, sinceStart);
            }
        }
    }

    /**
     * The JS heap in bytes of each running MRN bundle, by bundle name, for crash reports. MRN's JS
     * engines are native and none runs in this build, so no bundle reports one.
     */
    public Map<String, Long> collectMrnJsMemory() {
        return new LinkedHashMap<>();
    }

    /** Stops the launch meter (a launch that is not measured, e.g. not a cold start to the home page). */
    public void disableLaunchSpeedMeter() {
        launchSpeedMeterDisabled = true;
        synchronized (launchSteps) {
            launchSteps.clear();
        }
    }
}
