/*
 * Serves as a process-wide hub for network quality monitoring. Constructing it registers the
 * instance with NetLogManager, LongLinkMonitor and ShortLinkMonitor. Its public report methods
 * drop events unless monitoring is enabled, and otherwise queue them on MonitorExecutor. Request
 * start, end and delay go to BandwidthEstimator. Connection and network events go to the long- and
 * short-link evaluators, and metric and bandwidth values go to the link monitors. Evaluated
 * records return through onQualityRecord, which updates the snapshot and publishes quality changes
 * to NetStatusHolder.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.meituan.multiprocess.LogUtil;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkEvaluator;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkMonitor;
import com.dianping.nvnetwork.shark.monitor.longlink.ResourceHolder;
import com.dianping.nvnetwork.shark.monitor.shortlink.DispatchFunction;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkEvaluator;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkMonitor;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkSnapshot;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtils2;
import com.dianping.nvnetwork.shark.monitor.util.UrlTypeUtil;
import com.meituan.metrics.traffic.report.NetLogManager;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SharkNetworkMonitor {

    /**
     * Flipped once by start via compareAndSet; every report method checks it together with the
     * config flag.
     */
    public final AtomicBoolean started = new AtomicBoolean();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile SharkNetworkMonitor INSTANCE;

    public final Context context;

    public final BandwidthEstimator bandwidthEstimator;
    /**
     * Turns each incoming QualityRecord into the NetQualityReport stored as snapshot.
     */
    public volatile NetQualityManager qualityEvaluator;
    /**
     * Receives every report produced by updateSnapshot.
     */
    public volatile QualityRecordStore resultCache;
    // hold the network net quality
    public volatile NetworkQuality quality = NetworkQuality.UNKNOWN;
    // store quality related data
    public volatile NetQualityReport snapshot;

    /**
     * Built with the configured ping throughput and normal and weak-network intervals; reset when
     * start succeeds.
     */
    public final ResourceHolder longLinkSampler;
    public final DispatchFunction shortLinkSampler;

    public final LongLinkEvaluator longLinkListener;
    public final ShortLinkEvaluator shortLinkListener;

    /**
     * Only the first call's context is used; it is reduced to the application context, and later
     * callers get the same instance whatever they pass.
     */
    public static SharkNetworkMonitor getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (SharkNetworkMonitor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SharkNetworkMonitor(context.getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    /**
     * The samplers are assigned before the evaluators because each evaluator takes its sampler.
     */
    public SharkNetworkMonitor(@NonNull final Context appContext) {
        this.context = appContext;
        NetworkUtils2.init(appContext);
        // init config mgr
        final MonitorConfig config = MonitorConfig.getInstance();
        // network request listener
        NetLogManager.addRequestListener(new RequestLogListener(this));
        // init resource holder
        this.longLinkSampler = new ResourceHolder(
                config.getPingTp(),
                config.getPingInterval(),
                config.getPingIntervalForWeak(),
                this);
        this.shortLinkSampler = new DispatchFunction(
                config.getHttpPingTp(),
                config.getPingInterval(),
                config.getPingIntervalForWeak(),
                this);
        // init monitor
        LongLinkMonitor.getInstance().setListener(this);
        ShortLinkMonitor.getInstance().setListener(this);
        // init listeners
        this.longLinkListener = new LongLinkEvaluator(this, longLinkSampler);
        this.shortLinkListener = new ShortLinkEvaluator(this, shortLinkSampler);
        // init calculator
        this.bandwidthEstimator = new BandwidthEstimator();
        this.qualityEvaluator = NetQualityManager.getInstance();
        this.resultCache = new QualityRecordStore();
    }

    public final boolean isMonitoringEnabled() {
        return MonitorConfig.getInstance().isEnabled() && started.get();
    }

    /**
     * Returns false until the first snapshot exists, and for URL types other than 2 and 3. Type 2
     * compares image TTFB against the first TTFB threshold, and type 3 compares file TTFB against
     * the second.
     */
    public final boolean isLatencyExceeded(@NonNull final String key) {
        if (this.snapshot == null) {
            return false;
        }
        switch (UrlTypeUtil.getUrlType(key)) {
            case 2:
                if (snapshot.imgTtfb > MonitorConfig.getInstance().getTtfbQuicFirstThreshold()) {
                    return true;
                }
                break;
            case 3:
                if (snapshot.fileTtfb > MonitorConfig.getInstance().getTtfbQuicSecondThreshold()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Compares TCP RTT, not a loss figure. Type 1 uses the API RTT against the first RTT
     * threshold, type 4 uses the conf RTT against the second, and every other type returns false.
     */
    public final boolean isLossExceeded(@NonNull final String key) {
        if (snapshot == null) {
            return false;
        }
        switch (UrlTypeUtil.getUrlType(key)) {
            case 1:
                if (snapshot.apiTcpRtt > MonitorConfig.getInstance().getTcpRttQuicFirstThreshold()) {
                    return true;
                }
                break;
            case 4:
                if (snapshot.confTcpRtt > MonitorConfig.getInstance().getTcpRttQuicSecondThreshold()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }



    public final NetQualityReport getSnapshot() {
        return snapshot;
    }

    public final void onRequestStart(@NonNull String request) {
        if (!isMonitoringEnabled()) {
            return;
        }

        // Estimator state is only touched from MonitorExecutor tasks.
        MonitorExecutor.getInstance().execute(() -> bandwidthEstimator.recordAccess(request));
    }

    // short link quality evaluate
    public final void onNetworkEvent(int event, @NonNull String data) {
        if (!isMonitoringEnabled()) {
            return;
        }

        MonitorExecutor.getInstance().execute(new ShortLinkStateTask(this, event, data));
    }

    /**
     * Runs on the caller's thread with no enabled check. It stores and caches the new report, and
     * only when the evaluated quality differs from the last one does it log and push the new level
     * to NetStatusHolder.
     */
    public final void updateSnapshot(@NonNull final QualityRecord record) {
        snapshot = this.qualityEvaluator.recordQuality(record);
        resultCache.putRecord(snapshot);

        final NetworkQuality quality = snapshot.getQuality();
        if (quality != this.quality) {
            LogUtil.i("网络质量评估结果变更, " + this.quality + " ==> " + quality + ", source = "
                    + (snapshot == null ? 0 : snapshot.getType()));
            Objects.toString(this.quality);
            Objects.toString(quality);
            this.quality = quality;
            NetStatusHolder.getInstance().setStatus(this.quality);
        }
        if (record.getType() == 2) {
            if (record instanceof ShortLinkSnapshot) {
                MonitorConfig.getInstance();
            }
        }
    }

    public final void onRequestEnd(@NonNull String request) {
        if (!isMonitoringEnabled()) {
            return;
        }

        MonitorExecutor.getInstance().execute(() -> bandwidthEstimator.onRequestFinish(request));
    }

    // long link state changed
    public final void onConnectionState(int state) {
        if (!isMonitoringEnabled()) {
            return;
        }

        MonitorExecutor.getInstance().execute(new LongLinkStateTask(this, state));
    }

    public final void onRequestDelay(long delay, @NonNull String name) {
        if (!isMonitoringEnabled()) {
            return;
        }

        MonitorExecutor.getInstance().execute(() -> {
            // The delay is passed as recordRequest's start value, which is checked against the
            // estimator's reset time.
            bandwidthEstimator.recordRequest(delay, name);
        });
    }

    public final void onQualityRecord(QualityRecord record) {
        updateSnapshot(record);
    }

    /**
     * Only the first call made while the config is enabled resets both samplers and schedules
     * network-change registration. A call made while disabled leaves started false, so a later
     * call can still start.
     */
    public final void start() {
        MonitorConfig.getInstance();
        if (MonitorConfig.getInstance().isEnabled() && started.compareAndSet(false, true)) {
            longLinkSampler.reset();
            shortLinkSampler.reset();
            // register the network change listener
            MonitorExecutor.getInstance().scheduleDelayed(
                    () -> NetworkUtil.registerListener(context, new NetChangeListener(this)),
                    TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * Queued so the long-link monitor sample is added on the executor thread.
     */
    public final void reportLongLinkBandwidth(final double bandwidth) {
        if (!isMonitoringEnabled()) {
            return;
        }

        MonitorExecutor.getInstance().execute(new LongLinkBandwidthTask(bandwidth));
    }

    public final void reportShortLinkMetric(String metric, final double value) {
        if (!isMonitoringEnabled()) {
            return;
        }

        MonitorExecutor.getInstance().execute(new ShortLinkMetricTask(metric, value));
    }

    public final void reportLongLinkMetric(String metric, final double value) {
        if (!isMonitoringEnabled()) {
            return;
        }

        MonitorExecutor.getInstance().execute(new LongLinkMetricTask(metric, value));
    }
}
