/*
 * Sends courier metrics through MetricBatch objects built with product value 515, and writes some
 * of those sends to the warn log as well. A lazily built singleton overrides the parent's tag
 * hooks, so any batch passing through addTags or addPageTags also gets a common set of courier,
 * device, network and time tags, read at send time. The send methods each build a fresh batch, add
 * metrics and caller tags, then default and common tags, and send it. The many alias methods only
 * forward to the parent's recordEvent and recordIncrement, or to recordValue and reportMetrics.
 * reportDau and reportCount skip the common tags, while the login and locate reports add them
 * before their own tags.
 */
package com.sankuai.sailor.baseadapter.extension.courier.monitor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.monitor.impl.MetricBatch;
import com.dianping.nvnetwork.shark.monitor.NetStatusHolder;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.system.DeviceInfo2;
import com.sankuai.sailor.baseadapter.extension.courier.system.TemperatureMonitorUtil;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.monitor.SailorMonitor;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CourierMonitor extends SailorMonitor {

    /**
     * Holder idiom: the JVM builds instance only when getInstance first loads this class, and
     * class initialization makes that single construction thread-safe. It takes whatever context
     * PushLogger holds at that moment.
     */
    public static final class InstanceHolder {

      public static final CourierMonitor instance = new CourierMonitor(PushLogger.getContext(), 515);

    }

    /**
     * Runs the parent's page tags first, then appends the common courier tags, so a page batch
     * carries both sets.
     */
    @Deprecated
    @Override
    public final void addPageTags(String pageName, @NonNull MetricBatch batch) {
        super.addPageTags(pageName, batch);
        addCommonTags(batch);
    }
    public CourierMonitor(Context context, int product) {
        super(context, product);
    }

    public static CourierMonitor getInstance() {
        return InstanceHolder.instance;
    }
    /**
     * Every value is read fresh on each call, so the tags reflect state at send time, and strings
     * missing from CourierCipStorage become empty. Two formatters are built per call because
     * SimpleDateFormat keeps mutable state and cannot be shared by concurrent callers of this
     * static method.
     */
    public static void addCommonTags(@NonNull MetricBatch batch) {
        SimpleDateFormat timestampDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS", Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // workStatus is this stored integer turned into text; what getInt gives for a missing key
        // is up to CourierCipStorage.
        int status = CourierCipStorage.getInstance().getInt("sp_courier_work_status");
        batch.addTag("userId", LoginManager.getInstance().getUserId());
        batch.addTag("courierId", CourierCipStorage.getInstance().getString("courier_id", ""));
        batch.addTag("workStatus", String.valueOf(status));
        batch.addTag("courierRegion", PlatformInfo.getInstance().getRegion());
        batch.addTag("courierCityId", PlatformInfo.getInstance().getCityId());
        batch.addTag("pushToken", PlatformInfo.getInstance().getDeviceId());
        // 增加网络状态
        batch.addTag("networkStatus", String.valueOf(NetStatusHolder.getInstance().getStatus().ordinal()));
        // preciseTime, sqlSelectTime and timestamp each read the clock separately, so they can
        // differ by a few milliseconds, and right at midnight sqlSelectTime may already show the
        // next day.
        batch.addTag("preciseTime", timestampDateFormat.format(new Date()));
        batch.addTag("sqlSelectTime", sdf.format(new Date()));
        batch.addTag("isVersion2Route", CourierCipStorage.getInstance().getString("is_keeta_rider_version_2", ""));
        batch.addTag("countryCode", CourierCipStorage.getInstance().getString("courier_countryCode", ""));
        batch.addTag("mobile", CourierCipStorage.getInstance().getString("courier_mobile", ""));
        batch.addTag("timestamp", String.valueOf(System.currentTimeMillis()));
        batch.addTag("process", ProcessUtil2.getCurrentProcessName());
        batch.addTag("thermalStatus", String.valueOf(TemperatureMonitorUtil.getDeviceThermalStatus(PushLogger.getContext())));
    }



    /**
     * Adds the parent's tags first, then the common courier tags. recordValue, reportMetrics,
     * reportLocate and the three login reports call this; reportDau and reportCount do not.
     */
    @Override
    public final void addTags(@NonNull MetricBatch batch) {
        super.addTags(batch);
        addCommonTags(batch);
    }
    /**
     * Logs "raptorKey:" plus the key, and appends " tags:" and the map's toString only when tags
     * is non-empty. For example, key net_status_change with {netType=Wifi} logs
     * "raptorKey:net_status_change tags:{netType=Wifi}". Any Exception is swallowed, so a logging
     * failure does not interrupt the send that called it.
     */
    public static void logRaptorKey(String key, Map tags) {
        try {
            String content = "raptorKey:" + key;
            if (tags != null && !tags.isEmpty()) {
                content += " tags:" + tags;
            }
            SailorUtils.logWarnWithTagCopy("DefaultMonitorService", content);
        } catch (Exception ignored) {
        }
    }
    /**
     * Builds the same log line from two maps: the first is labelled raptorKey and the second tags.
     * If both are null or empty, the content stays empty and an empty string is still logged.
     */
    public static void logRaptorTags(Map tags, Map tags2) {
        try {
            String content = "";
            if (tags != null && !tags.isEmpty()) {
                content += "raptorKey:" + tags;
            }
            if (tags2 != null && !tags2.isEmpty()) {
                content = content + " tags:" + tags2;
            }
            SailorUtils.logWarnWithTagCopy("DefaultMonitorService", content);
        } catch (Exception ignored) {
        }
    }
    /**
     * Caller tags go in first, skipping null or empty keys, and a null or empty map just means no
     * caller tags. Default and common tags follow, then the batch is sent and the tag and caller
     * tags are logged.
     */
    @Override
    public final void recordValue(String tag, float value, Map<String, String> tags) {
        MetricBatch metricBatch = new MetricBatch(515, PushLogger.getContext());
        metricBatch.addMetric(tag, Collections.singletonList(value));
        if (tags != null && tags.size() > 0) {
            for (String key : tags.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    metricBatch.addTag(key, tags.get(key));
                }
            }
        }
        addDefaultTags(metricBatch);
        addTags(metricBatch);
        metricBatch.send();
        logRaptorKey(tag, tags);
    }

    /**
     * Sends several metrics in one batch, each Number turned into a float. This constructor also
     * passes the platform uuid. Because of the cast, metrics must be a non-null HashMap, while
     * tags may be null. After sending, the metrics map is logged as the raptorKey part and tags as
     * the tags part.
     */
    @Override
    public final void reportMetrics(Map<String, Number> metrics, Map<String, String> tags) {
        MetricBatch metricBatch = new MetricBatch(PushLogger.getContext(), 515, PlatformInfo.getInstance().getUuid());
        HashMap<String, Number> metricsMap = (HashMap<String, Number>) metrics;
        if (metricsMap.size() > 0) {
            for (Map.Entry<String, Number> entry : metricsMap.entrySet()) {
                metricBatch.addMetric(entry.getKey(), Collections.singletonList(entry.getValue().floatValue()));
            }
        }
        if (tags != null && tags.size() > 0) {
            for (String key : tags.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    metricBatch.addTag(key, tags.get(key));
                }
            }
        }
        addDefaultTags(metricBatch);
        addTags(metricBatch);
        metricBatch.send();
        logRaptorTags(metrics, tags);
    }
    /**
     * The names callers use for recordEvent, recordIncrement, recordValue and reportMetrics: one
     * count, one count with tags, one value, or several values.
     */
    public final void reportEvent(String name) {
        recordEvent(name);
    }

    public final void report(String name) {
        recordEvent(name);
    }

    public final void logEvent(String name) {
        recordEvent(name);
    }

    public final void reportError(String name) {
        recordEvent(name);
    }

    public final void trackCount(String name) {
        recordEvent(name);
    }

    public final void reportEvent(String name, Map tags) {
        recordIncrement(name, tags);
    }

    public final void reportEventWithTags(String name, Map tags) {
        recordIncrement(name, tags);
    }

    public final void logEvent(String name, Map tags) {
        recordIncrement(name, tags);
    }

    public final void reportError(String name, Map tags) {
        recordIncrement(name, tags);
    }

    public final void reportWithTags(String name, Map tags) {
        recordIncrement(name, tags);
    }

    public final void reportTags(String name, Map tags) {
        recordIncrement(name, tags);
    }

    public final void logTags(String name, Map tags) {
        recordIncrement(name, tags);
    }

    public final void trackEvent(String name, Map tags) {
        recordIncrement(name, tags);
    }

    public final void trackMetric(String name, Map tags) {
        recordIncrement(name, tags);
    }

    public final void reportMetric(String name, float value, Map tags) {
        recordValue(name, value, tags);
    }

    public final void report(String name, float value, Map tags) {
        recordValue(name, value, tags);
    }

    public final void reportValue(String name, float value, Map tags) {
        recordValue(name, value, tags);
    }

    public final void logValue(String name, float value, Map tags) {
        recordValue(name, value, tags);
    }

    /**
     * Forwards a raw Map, so the HashMap requirement of reportMetrics holds here too.
     */
    public final void logMetrics(Map metrics, Map tags) {
        reportMetrics(metrics, tags);
    }

    /**
     * Sends a dau value of 1 tagged with the given courierId, the PlatformInfo user id and the
     * device model. Only default tags are added, not the common ones, and nothing is logged.
     */
    public final void reportDau(String courierId) {
        MetricBatch metricBatch = new MetricBatch(515, PushLogger.getContext());
        metricBatch.addMetric("dau", Collections.singletonList(1.0f));
        metricBatch.addTag("courierId", courierId);
        metricBatch.addTag("userId", PlatformInfo.getInstance().getUserId());
        metricBatch.addTag("deviceType", PlatformInfo.getInstance().getDeviceModel());
        addDefaultTags(metricBatch);
        metricBatch.send();
    }
    /**
     * Sends a count of 1 under tag with the caller's non-empty-key tags and the default tags.
     * Unlike recordValue, it skips the common courier tags. The send is then logged through
     * logRaptorKey.
     */
    public final void reportCount(String tag, Map<String,String> tags) {
        MetricBatch metricBatch = new MetricBatch(515, PushLogger.getContext());
        metricBatch.addMetric(tag, Collections.singletonList(1.0f));
        if (tags != null && tags.size() > 0) {
            for (String key : tags.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    metricBatch.addTag(key, tags.get(key));
                }
            }
        }
        addDefaultTags(metricBatch);
        metricBatch.send();
        logRaptorKey(tag, tags);
    }
    /**
     * Sent only when Play services are available for this context.
     */
    public final void reportGmsInfo(Context context)
    {
        if(DeviceInfo2.isPlayServicesAvailable(context))
        {
            // Version code, version name and uuid become tags of a GmsInfo count, so reportCount
            // also logs the event.
            HashMap<String,String> tags = new HashMap<>();
            tags.put("gmsVersionCode", String.valueOf(DeviceInfo2.getPlayServicesVersionCode(context)));
            tags.put("gmsVersionName", String.valueOf(DeviceInfo2.getPlayServicesVersionName(context)));
            tags.put("uuid",PlatformInfo.getInstance().getUuid());
            reportCount("GmsInfo", tags);
        }
    }
    // 定位
    public final void reportLocate(String from, String locate_result, String code, String type, boolean isSuccess) {
        // Common tags go in before the caller's location tags. Exactly one of locateSuccess or
        // locateFail is counted as 1, chosen by isSuccess.
        MetricBatch metricBatch = new MetricBatch(515, PushLogger.getContext());
        addTags(metricBatch);
        // 定位来自何处
        metricBatch.addTag("from", from);
        // 得到定位结果
        metricBatch.addTag("provider", locate_result);
        metricBatch.addTag("code", code);
        metricBatch.addTag("type", type);
        if(isSuccess) {
            metricBatch.addMetric("locateSuccess", Collections.singletonList(1.0f));
        } else {
            metricBatch.addMetric("locateFail", Collections.singletonList(1.0f));
        }
        addDefaultTags(metricBatch);
        metricBatch.send();
    }
    // 登录失败
    public final void reportLoginFail(String code) {
        // The failure code is added after the common tags, then the default tags.
        MetricBatch metricBatch = new MetricBatch(515, PushLogger.getContext());
        addTags(metricBatch);
        metricBatch.addMetric("loginFail", Collections.singletonList(1.0f));
        metricBatch.addTag("code", code);
        addDefaultTags(metricBatch);
        metricBatch.send();
    }
    // 登录启动
    public final void reportLoginStart() {
        // Login start, success and failure each send one counter of 1 carrying common and default
        // tags.
        MetricBatch metricBatch = new MetricBatch(515, PushLogger.getContext());
        addTags(metricBatch);
        metricBatch.addMetric("loginStart", Collections.singletonList(1.0f));
        addDefaultTags(metricBatch);
        metricBatch.send();
    }
    // 登录成功
    public final void reportLoginSuccess() {
        MetricBatch metricBatch = new MetricBatch(515, PushLogger.getContext());
        addTags(metricBatch);
        metricBatch.addMetric("loginSuccess", Collections.singletonList(1.0f));
        addDefaultTags(metricBatch);
        metricBatch.send();
    }
}
