/*
 * Metric reporting on top of BaseMonitorService that tags every batch with environment data.
 * recordEvent, recordIncrement and recordValue all lead into reportMetrics. reportMetrics builds
 * one MetricBatch, adds each metric and each tag with a non-empty key, calls addTags (which by
 * default adds the environment tags), and sends the batch. pv3 forwards to the parent overload
 * with the last argument fixed. The deprecated addDefaultTags and addPageTags pair sets the older
 * tag names and is not reached from reportMetrics.
 */
package com.sankuai.sailor.infra.base.monitor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.monitor.MonitorUtils;
import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.monitor.impl.MetricBatch;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 监控上报，为指标统一补充环境标签
 */
public class SailorMonitor extends BaseMonitorService {

    public SailorMonitor(Context context, int businessId) {
        super(context, businessId);
    }

    /**
     * 以固定采样率 100 调用父类 pv3
     */
    @Override
    public final void pv3(long startTime, String requestCode, int isSucceed,
            int elapsedTime, int netType, int speedType, int speed, int actionSource, String extendKey) {

        super.pv3(startTime, requestCode, isSucceed, elapsedTime, netType, speedType, speed, actionSource, extendKey, 100);
    }

    // region 基础数据

    /**
     * 以当前页面名添加旧版标签
     *
     * @param reportMetric 上报的指标
     */
    @Deprecated
    public final void addDefaultTags(@NonNull MetricBatch reportMetric) {
        // The name of the top activity at call time stands for the current page.
        String currentPageName = ProviderRegistry.getInstance().getActivityProvider().getTopActivityName();
        addPageTags(currentPageName, reportMetric);
    }

    /**
     * @param currentPageName 当前页面名
     * @param reportMetric 上报的指标
     */
    @Deprecated
    public void addPageTags(String currentPageName, @NonNull MetricBatch reportMetric) {
        reportMetric.addTag("platform", "Android");
        // SDK_INT as text, for example "33".
        reportMetric.addTag("osVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
        reportMetric.addTag("appVersion", MonitorUtils.getConfigName());
        reportMetric.addTag("env", "prod");
        reportMetric.addTag("slCurPage", currentPageName);
    }

    /**
     * @param metricBatch 上报对象
     */
    public void addTags(@NonNull MetricBatch metricBatch) {
        addEnvTags(metricBatch);
    }

    /**
     * 添加环境、版本、系统、平台及当前页面标签
     *
     * @param metricBatch 上报对象
     */
    public void addEnvTags(@NonNull MetricBatch metricBatch) {
        // Starts as null, so the top activity name is always fetched.
        String slCurPage = null;
        if (TextUtils.isEmpty(slCurPage)) {
            slCurPage = ProviderRegistry.getInstance().getActivityProvider().getTopActivityName();
        }
        // "prod" is fixed here rather than read from any build setting.
        metricBatch.addTag("slEnv", "prod");
        metricBatch.addTag("slAppVer", PlatformInfo.getInstance().getVersionName());
        // RELEASE is the user-visible Android version string, for example "13".
        metricBatch.addTag("slSysVer", "" + Build.VERSION.RELEASE);
        metricBatch.addTag("slPlatform", "Android");
        metricBatch.addTag("slCurPage", slCurPage);
    }
    // endregion

    // region 指标（Metric）上报

    /**
     * 事件数递增1
     * <p>等效于{@link #recordIncrement}, 区别在于传入tags参数为空</p>
     * <p>注：{@code recordIncrement} 相比 {@code recordEvent} 更通用</p>
     *
     * @param name 指标名称
     */
    public final void recordEvent(@NonNull final String name) {
        // The chain is recordIncrement(name, null), then recordValue(name, 1.0f, null), then
        // reportMetrics with one entry and no tags.
        recordIncrement(name, null);
    }

    /**
     * 记录指标值
     * <p>{@code metricName = value }</p>
     *
     * @param metricName 指标名
     * @param value 指标值
     * @param tags 标签
     */
    public void recordValue(@NonNull final String metricName,
            final float value, @Nullable final Map<String, String> tags) {
        // Capacity 1, because the map holds a single metric.
        Map<String, Number> metrics = new HashMap<>(1);
        metrics.put(metricName, value);
        reportMetrics(metrics, tags);
    }

    /**
     * 递增事件数量
     * <p>等效于于{@link #recordValue(String, float, Map)   recordValue(name, 1.0f, tags)},
     * 区别在于传入{@code value}默认为 1.0f </p>
     *
     * <p>{@code metricName += value }</p>
     *
     * <p>注，如果参数{@code tags}为空，等效于{@link #recordEvent}</p>
     *
     * @param metricName 指标名
     */
    public final void recordIncrement(@NonNull final String metricName,
            @Nullable final Map<String, String> tags) {
        // Each call sends its own batch; increments are not combined locally.
        recordValue(metricName, 1.0F, tags);
    }
    // endregion

    // region 底层上报

    /**
     * @return UUID
     */
    @Override
    public String getUnionid() {
        // The same uuid is used when reportMetrics builds each MetricBatch.
        return PlatformInfo.getInstance().getUuid();
    }

    /**
     * 上报指标
     * @param metric 指标名
     * @param tags 自定义标签
     */
    public void reportMetrics(@NonNull final Map<String, Number> metric,
            @Nullable final Map<String, String> tags) {
        // The context comes from PushLogger, and the batch is keyed by the platform uuid.
        MetricBatch metricBatch = new MetricBatch(PushLogger.getContext(),
                                                  515, PlatformInfo.getInstance().getUuid());

        // 添加指标
        if (metric.size() > 0) {
            for (Map.Entry<String, Number> entry: metric.entrySet()) {
                // Each value is sent as a one-element float list; a null Number here throws
                // NullPointerException.
                metricBatch.addMetric(entry.getKey(), Collections.singletonList(entry.getValue().floatValue()));
            }
        }
        if (tags != null && tags.size() > 0) {
            for (String key: tags.keySet()) {
                // Null or empty keys are skipped; null values are passed through unchanged.
                if (!TextUtils.isEmpty(key)) {
                    metricBatch.addTag(key, tags.get(key));
                }
            }
        }
        // Environment tags go in after the caller's tags. addTags can be overridden, so a subclass
        // can change what every batch carries.
        addTags(metricBatch);
        // One send per reportMetrics call.
        metricBatch.send();
    }
    // endregion 底层上报
}
