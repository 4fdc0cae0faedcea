/*
 * Builds and sends monitoring metrics: each report method creates a fresh MetricBatch, adds its
 * metrics and tags, stamps the common tags through addCommonTags and sends at once. The only
 * shared state is the filter read at construction; report, reportLoginFail, reportLoginStart and
 * reportLoginSuccess consult it and drop the metric when it answers true, while the image reports
 * are never filtered. The shared instance comes from InstanceHolder, built with the application
 * context and 515, the same number every batch is built with.
 */
package com.sankuai.sailor.baseadapter.commons.monitor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.monitor.impl.MetricBatch;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reports app metrics through MetricBatch batches, each carrying the common tags. A single shared instance
 * is reached through getInstance().
 */
public final class SailorMonitor extends BaseMonitorService {
    /**
     * Looked up once, when the instance is built. A null filter lets every report through, and a
     * filter check that returns true drops that report before any batch is created.
     */
    public final MonitorFilter filter = (MonitorFilter) ServiceLocator.getInstance().getService(MonitorFilter.class);

    public SailorMonitor(Context context, int appId) {
        super(context, appId);
    }

    public static SailorMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null or empty pageName falls back to the page ActivityTracker reports as current. slEnv is
     * fixed to prod and slPlatform to Android whatever the build, and the empty-string
     * concatenation turns a null RELEASE into the text null.
     */
    public final void addCommonTags(String pageName, @NonNull MetricBatch metricBatch) {
        String currentPage = pageName;
        if (TextUtils.isEmpty(pageName)) {
            currentPage = ActivityTracker.INSTANCE.getCurrentPageName();
        }
        metricBatch.addTag("slDistId", PlatformInfo.getInstance().getDistributeId());
        metricBatch.addTag("slEnv", "prod");
        metricBatch.addTag("slAppVer", PlatformInfo.getInstance().getVersionName());
        metricBatch.addTag("slSysVer", "" + Build.VERSION.RELEASE);
        metricBatch.addTag("slPlatform", "Android");
        metricBatch.addTag("slCurPage", currentPage);
    }

    /**
     * Goes through report, so the filter sees the name positiveLogout with a one-entry tag map
     * holding the reason.
     */
    public final void reportPositiveLogout(String reason) {
        HashMap<String, String> tags = new HashMap<>(1);
        tags.put("reason", reason);
        report("positiveLogout", 1.0f, tags);
    }

    /**
     * tags must be null or a HashMap, since it is cast to HashMap before use. Caller tags go in
     * first, skipping null or empty keys, then the common tags; with tags null or empty only the
     * common tags are sent.
     */
    public final void report(String metricName, float value, Map<String, String> tags) {
        MonitorFilter monitorFilter = this.filter;
        if (monitorFilter == null || !monitorFilter.isFiltered(metricName, (HashMap) tags)) {
            HashMap metrics = new HashMap(1);
            // the metric is always counted once, whatever value is passed
            metrics.put(metricName, Float.valueOf(1.0f));
            ServiceProvider.getInstance();
            // Unlike the other report methods, this batch is built with the constructor that also
            // takes the uuid, the same value getUnionid returns.
            MetricBatch metricBatch = new MetricBatch(ApplicationContextHolder.getContext(), 515, PlatformInfo.getInstance().getUuid());
            if (metrics.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) metrics.entrySet()) {
                    metricBatch.addMetric((String) entry.getKey(), Collections.singletonList(Float.valueOf(((Number) entry.getValue()).floatValue())));
                }
            }
            if (tags != null && ((HashMap<String, String>) tags).size() > 0) {
                for (String tagKey : ((HashMap<String, String>) tags).keySet()) {
                    if (!TextUtils.isEmpty(tagKey)) {
                        metricBatch.addTag(tagKey, ((HashMap<String, String>) tags).get(tagKey));
                    }
                }
            }
            addCommonTags(null, metricBatch);
            metricBatch.send();
        }
    }

    public final void reportImageLoadFailure(String pageName, String host, String code) {
        ServiceProvider.getInstance();
        MetricBatch metricBatch = new MetricBatch(515, ApplicationContextHolder.getContext());
        addCommonTags(pageName, metricBatch);
        metricBatch.addTag("host", host);
        metricBatch.addTag("code", code);
        metricBatch.addMetric("imageLoadFailure", Collections.singletonList(Float.valueOf(1.0f)));
        metricBatch.send();
    }

    /**
     * imageSize and loadSpan are converted to float, so values above 2^24 are rounded: 16777217 is
     * sent as 16777216. The success count is always 1.
     */
    public final void reportImageLoadSuccess(String pageName, String host, long imageSize, long loadSpan) {
        ServiceProvider.getInstance();
        MetricBatch metricBatch = new MetricBatch(515, ApplicationContextHolder.getContext());
        addCommonTags(pageName, metricBatch);
        metricBatch.addTag("host", host);
        metricBatch.addMetric("imageLoadSuccess", Collections.singletonList(Float.valueOf(1.0f)));
        metricBatch.addMetric("imageSize", Collections.singletonList(Float.valueOf((float) imageSize)));
        metricBatch.addMetric("imageLoadSpan", Collections.singletonList(Float.valueOf((float) loadSpan)));
        metricBatch.send();
    }

    /**
     * The filter is asked with the failure code alone; when it lets the report pass, one loginFail
     * count is sent tagged with that code.
     */
    public final void reportLoginFail(String code) {
        MonitorFilter monitorFilter = this.filter;
        if (monitorFilter == null || !monitorFilter.isLoginFailFiltered(code)) {
            ServiceProvider.getInstance();
            MetricBatch metricBatch = new MetricBatch(515, ApplicationContextHolder.getContext());
            addCommonTags(null, metricBatch);
            metricBatch.addMetric("loginFail", Collections.singletonList(Float.valueOf(1.0f)));
            metricBatch.addTag("code", code);
            metricBatch.send();
        }
    }

    /**
     * Returns the same uuid that report attaches to its batch.
     */
    @Override // com.dianping.monitor.impl.BaseMonitorService
    public final String getUnionid() {
        return PlatformInfo.getInstance().getUuid();
    }

    /**
     * Filtered by isLoginStartFiltered only; the batch carries just the common tags and a
     * loginStart count of 1.
     */
    public final void reportLoginStart() {
        MonitorFilter monitorFilter = this.filter;
        if (monitorFilter == null || !monitorFilter.isLoginStartFiltered()) {
            ServiceProvider.getInstance();
            MetricBatch metricBatch = new MetricBatch(515, ApplicationContextHolder.getContext());
            addCommonTags(null, metricBatch);
            metricBatch.addMetric("loginStart", Collections.singletonList(Float.valueOf(1.0f)));
            metricBatch.send();
        }
    }

    public final void reportLoginSuccess() {
        MonitorFilter monitorFilter = this.filter;
        if (monitorFilter == null || !monitorFilter.isLoginSuccessFiltered()) {
            ServiceProvider.getInstance();
            MetricBatch metricBatch = new MetricBatch(515, ApplicationContextHolder.getContext());
            addCommonTags(null, metricBatch);
            metricBatch.addMetric("loginSuccess", Collections.singletonList(Float.valueOf(1.0f)));
            metricBatch.send();
        }
    }

    /**
     * Forwards every argument unchanged to the base pv3 overload, adding 100 as its last argument.
     */
    @Override // com.dianping.monitor.impl.BaseMonitorService
    public final void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip) {
        super.pv3(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, 100);
    }

    /**
     * Every check returns false by default, so a subclass overrides only the checks it needs;
     * returning true drops the matching report.
     */
    public static abstract class MonitorFilter {
        public boolean isFiltered(String metricName, HashMap tags) {
            return false;
        }

        public boolean isLoginFailFiltered(String code) {
            return false;
        }

        public boolean isLoginStartFiltered() {
            return false;
        }

        public boolean isLoginSuccessFiltered() {
            return false;
        }
    }

    /**
     * INSTANCE is created when getInstance first touches this class, and class initialization
     * makes that happen once even across threads. The application context must already be set by
     * then.
     */
    public static final class InstanceHolder {
        public static final SailorMonitor INSTANCE;

        static {
            Context context = ApplicationContextHolder.getContext();
            ServiceProvider.getInstance();
            INSTANCE = new SailorMonitor(context, 515);
        }
    }
}
