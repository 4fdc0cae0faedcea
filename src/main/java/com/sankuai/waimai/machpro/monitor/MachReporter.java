/*
 * Turns bundle download, bundle load, JS thread, JS exception and image draw events into
 * monitoring reports, and passes FFP events and timing records straight through. The target is the
 * monitor held by the singleton, taken from DaltaVoManager when the singleton is first built. Each
 * custom report pairs a metric map (metric name to number) with a tag map. The tag map starts from
 * getBaseParams' platform, device level and app environment fields, then adds bundle details. When
 * the monitor is null, nothing is sent, although the tag maps and DiskManager reads are still
 * built first.
 */
package com.sankuai.waimai.machpro.monitor;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.sailor.launcher.task.DaltaVoTask;
import com.sankuai.waimai.mach.disk_manager.DiskManager;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.utils.MachUtils;
import com.sankuai.waimai.machpro.DaltaVoManager;

import java.util.HashMap;

public final class MachReporter {
    public static MachReporter instance = null;
    /**
     * Null when DaltaVoManager held no monitor at construction; each report method checks it
     * before casting.
     */
    public final Monitor2 reportListener;

    public MachReporter() {
        // The monitor is read once, when the singleton is built. A monitor set on DaltaVoManager
        // after that is never seen.
        this.reportListener = DaltaVoManager.getInstance().getMonitor();
    }

    /**
     * Returns a new map on each call, so every report can add its own keys without affecting
     * others. The app version, env and app name are added only when DaltaVoManager has env info,
     * and "env" is set to "prod" whatever that info holds.
     */
    public static HashMap getBaseParams() {
        HashMap params = com.alibaba.android.bindingx.core.internal.b.mapOf("platform", "android");
        params.put("device_level", DeviceUtil.getDeviceLevel(PushLogger.getContext()).name());
        if (DaltaVoManager.getInstance().getEnvInfo() != null) {
            params.put("app_version", DaltaVoManager.getInstance().getEnvInfo().version);
            DaltaVoManager.getInstance().getEnvInfo();
            params.put("env", "prod");
            params.put("app_name", DaltaVoManager.getInstance().getEnvInfo().appName);
        }
        return params;
    }

    /**
     * Takes the third underscore-separated segment of the bundle name, for example "a_b_c_d" gives
     * "c". A name with fewer than three segments, such as "a_b", gives "", as does a null or empty
     * name.
     */
    public static String extractBiz(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return "";
        }
        String[] split = bundleName.split("_");
        return split.length >= 3 ? split[2] : "";
    }

    /**
     * The first call creates the reporter under the class lock, and later calls return that same
     * object.
     */
    public static MachReporter getInstance() {
        if (instance == null) {
            synchronized (MachReporter.class) {
                if (instance == null) {
                    instance = new MachReporter();
                }
            }
        }
        return instance;
    }

    public final void reportImageViewDrawException(String message) {
        // The tag text is a non-empty literal, so only a null or empty message stops the report.
        if (TextUtils.isEmpty("MPImageView draw exception") || TextUtils.isEmpty(message)) {
            return;
        }
        // Unlike the other reports, this one sends a single JSON string built from the tags
        // instead of a metric and tag map pair.
        HashMap baseParams = getBaseParams();
        baseParams.put("tag", "MPImageView draw exception");
        baseParams.put("message", message);
        Monitor2 monitor2 = this.reportListener;
        // Every report casts the listener to DaltaVoTask.MPMonitorAdapter. Any other Monitor2
        // implementation throws ClassCastException here.
        if (monitor2 != null) {
            ((DaltaVoTask.MPMonitorAdapter) monitor2).reportDrawException(MachUtils.toJsonString(baseParams));
        }
    }

    /**
     * Sends a success flag of 0. The tags carry the business name derived from the bundle name,
     * the error code as a string, and the DiskManager count and disk path at the moment of
     * failure.
     */
    public final void reportBundleDownloadFailure(int errorCode, String bundleName, String bundleVersion) {
        HashMap hashMap = new HashMap();
        hashMap.put("MPBundleDownloadSuccess", 0);
        HashMap baseParams = getBaseParams();
        baseParams.put("bundle_name", bundleName);
        baseParams.put("bundle_version", bundleVersion);
        baseParams.put("biz", extractBiz(bundleName));
        baseParams.put("error_code", String.valueOf(errorCode));
        baseParams.put("lfls", String.valueOf(DiskManager.getInstance().getCount()));
        baseParams.put("auto_clean_test", DiskManager.getInstance().getDiskPath());
        Monitor2 monitor2 = this.reportListener;
        if (monitor2 != null) {
            ((DaltaVoTask.MPMonitorAdapter) monitor2).reportCustom(hashMap, baseParams);
        }
    }

    /**
     * Same as reportBundleDownloadFailure, plus an underlying_error tag joining the code and the
     * detail with a dash, for example 404 and "timeout" give "404-timeout".
     */
    public final void reportBundleDownloadFailureWithError(int errorCode, String bundleName, String bundleVersion, String errorDetail) {
        HashMap hashMap = new HashMap();
        hashMap.put("MPBundleDownloadSuccess", 0);
        HashMap baseParams = getBaseParams();
        baseParams.put("bundle_name", bundleName);
        baseParams.put("bundle_version", bundleVersion);
        baseParams.put("biz", extractBiz(bundleName));
        baseParams.put("error_code", String.valueOf(errorCode));
        baseParams.put("lfls", String.valueOf(DiskManager.getInstance().getCount()));
        baseParams.put("auto_clean_test", DiskManager.getInstance().getDiskPath());
        baseParams.put("underlying_error", errorCode + "-" + errorDetail);
        Monitor2 monitor2 = this.reportListener;
        if (monitor2 != null) {
            ((DaltaVoTask.MPMonitorAdapter) monitor2).reportCustom(hashMap, baseParams);
        }
    }

    /**
     * Sends a success flag of 1 and a fixed error code of "0", with the same disk tags as the
     * failure reports, so successes and failures can be compared on the same keys.
     */
    public final void reportBundleDownloadSuccess(String bundleName, String bundleVersion) {
        HashMap hashMap = new HashMap();
        hashMap.put("MPBundleDownloadSuccess", 1);
        HashMap baseParams = getBaseParams();
        baseParams.put("bundle_name", bundleName);
        baseParams.put("bundle_version", bundleVersion);
        baseParams.put("biz", extractBiz(bundleName));
        baseParams.put("error_code", "0");
        baseParams.put("lfls", String.valueOf(DiskManager.getInstance().getCount()));
        baseParams.put("auto_clean_test", DiskManager.getInstance().getDiskPath());
        Monitor2 monitor2 = this.reportListener;
        if (monitor2 != null) {
            ((DaltaVoTask.MPMonitorAdapter) monitor2).reportCustom(hashMap, baseParams);
        }
    }

    /**
     * Carries only the bundle name, version and derived business name as tags, with no error code
     * or disk fields.
     */
    public final void reportBundleDownloadTime(long duration, String bundleName, String bundleVersion) {
        HashMap hashMap = new HashMap();
        hashMap.put("MPBundleDownloadTime", Long.valueOf(duration));
        HashMap baseParams = getBaseParams();
        baseParams.put("bundle_name", bundleName);
        baseParams.put("bundle_version", bundleVersion);
        baseParams.put("biz", extractBiz(bundleName));
        Monitor2 monitor2 = this.reportListener;
        if (monitor2 != null) {
            ((DaltaVoTask.MPMonitorAdapter) monitor2).reportCustom(hashMap, baseParams);
        }
    }

    /**
     * The load reports take the business name and result code from the caller instead of deriving
     * the name with extractBiz.
     */
    public final void reportBundleLoadFailure(int errorCode, String bundleName, String bundleVersion, String resultCode, String biz) {
        HashMap hashMap = new HashMap();
        hashMap.put("MPBundleLoadSuccess", 0);
        HashMap baseParams = getBaseParams();
        baseParams.put("bundle_name", bundleName);
        baseParams.put("bundle_version", bundleVersion);
        baseParams.put("biz", biz);
        baseParams.put("error_code", String.valueOf(errorCode));
        baseParams.put("result_code", resultCode);
        baseParams.put("lfls", String.valueOf(DiskManager.getInstance().getCount()));
        baseParams.put("auto_clean_test", DiskManager.getInstance().getDiskPath());
        Monitor2 monitor2 = this.reportListener;
        if (monitor2 != null) {
            ((DaltaVoTask.MPMonitorAdapter) monitor2).reportCustom(hashMap, baseParams);
        }
    }

    /**
     * Sends the success flag and the load time together in one metric map, so a single report
     * feeds both metrics.
     */
    public final void reportBundleLoadSuccess(long loadTime, String bundleName, String bundleVersion, String resultCode, String biz) {
        HashMap hashMap = new HashMap();
        hashMap.put("MPBundleLoadSuccess", 1);
        hashMap.put("MPBundleLoadTime", Long.valueOf(loadTime));
        HashMap baseParams = getBaseParams();
        baseParams.put("bundle_name", bundleName);
        baseParams.put("bundle_version", bundleVersion);
        baseParams.put("biz", biz);
        baseParams.put("error_code", String.valueOf(0));
        baseParams.put("result_code", resultCode);
        baseParams.put("lfls", String.valueOf(DiskManager.getInstance().getCount()));
        baseParams.put("auto_clean_test", DiskManager.getInstance().getDiskPath());
        Monitor2 monitor2 = this.reportListener;
        if (monitor2 != null) {
            ((DaltaVoTask.MPMonitorAdapter) monitor2).reportCustom(hashMap, baseParams);
        }
    }

    /**
     * Passes the event and the caller's map through unchanged; no base params are added.
     */
    public final void reportEvent(final FFPReportListener.IReportEvent iReportEvent, HashMap hashMap) {
        Monitor2 monitor2 = this.reportListener;
        if (monitor2 != null) {
            ((DaltaVoTask.MPMonitorAdapter) monitor2).reportFFP(iReportEvent, hashMap);
        }
    }

    /**
     * The metric value is always 1, so each call counts as one event. Whether the JS thread was
     * used goes in the js_thread tag as "1" or "0".
     */
    public final void reportJsThread(String bundleName, String bundleVersion, String biz, String gundamId, boolean jsThread) {
        HashMap hashMap = new HashMap();
        hashMap.put("MPJSThreadV2", 1);
        HashMap baseParams = getBaseParams();
        baseParams.put("bundle_name", bundleName);
        baseParams.put("bundle_version", bundleVersion);
        baseParams.put("biz", biz);
        baseParams.put("gundam_id", gundamId);
        baseParams.put("js_thread", jsThread ? "1" : "0");
        Monitor2 monitor2 = this.reportListener;
        if (monitor2 != null) {
            ((DaltaVoTask.MPMonitorAdapter) monitor2).reportCustom(hashMap, baseParams);
        }
    }

    /**
     * bundleInfo must not be null, since its fields are read directly. The JS exception log entry
     * is written only when a monitor exists.
     */
    public final void reportJsException(BundleInfo bundleInfo, String biz) {
        HashMap hashMap = new HashMap();
        hashMap.put("MPJSException", 1);
        HashMap baseParams = getBaseParams();
        baseParams.put("bundle_name", bundleInfo.bundleName);
        baseParams.put("bundle_version", bundleInfo.bundleVersion);
        baseParams.put("biz", biz);
        Monitor2 monitor2 = this.reportListener;
        if (monitor2 != null) {
            ((DaltaVoTask.MPMonitorAdapter) monitor2).reportCustom(hashMap, baseParams);
            MachUtils.logJsException(bundleInfo);
        }
    }

    /**
     * Hands over the record itself rather than a copy, so the monitor sees whatever timings it
     * holds when it reads them.
     */
    public final void reportTiming(final TimingRecord timingRecord) {
        Monitor2 monitor2 = this.reportListener;
        if (monitor2 != null) {
            ((DaltaVoTask.MPMonitorAdapter) monitor2).reportMetrics(timingRecord);
        }
    }
}
