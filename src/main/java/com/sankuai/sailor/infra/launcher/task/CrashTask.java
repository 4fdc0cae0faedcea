/*
 * Starts the crash reporter during UI launch and gives it configuration plus a filter that decides
 * whether each captured crash is uploaded. runTask registers a CrashResultReporter, then starts
 * CrashReporter with a CrashReporterConfig. That config's getReportHosts reads the crash upload
 * URL from the compass info, and its getCrashCallback returns a CrashReportStrategy.
 * CrashReportStrategy.shouldReport first forwards any matching native crash file to the config
 * provider. It then drops the crash if the device uuid or the stack trace is blacklisted, if the
 * daily count for that crash kind has reached five, or if DeviceUtil2 flags the device as x86
 * Android, an emulator or an Intel/AMD CPU. Blacklist and limit drops also remove the stored crash
 * file rule and report a discard event.
 */
package com.sankuai.sailor.infra.launcher.task;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.crash.CrashConfigManager;
import com.sankuai.sailor.infra.base.crash.bean.CrashInfoBean;
import com.sankuai.sailor.infra.base.crash.bean.CrashReportConfig;
import com.sankuai.sailor.infra.base.crash.util.CrashCatchUtils;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.utils.DeviceUtil2;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.launcher.task.InfraTask.InfraConfigProvider;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class CrashTask extends MeasurableUITask {

    public CrashTask() {
        super("crash");
    }

    @Override
    public void runTask(Application application) {
        super.runTask(application);

        com.meituan.crashreporter.CrashReporter.setLauncherTask(new CrashResultReporter());
        // The config keeps the Application so getCrashCallback can give each CrashReportStrategy a
        // context; a null context there makes shouldReport report every crash.
        com.meituan.crashreporter.CrashReporter.getInstance().start(application, new CrashReporterConfig(application));
    }

    /**
     * Inner non-static class, so creating it needs an enclosing CrashTask, as runTask provides.
     * City and region are read from PlatformInfo on each call, not at construction.
     */
    public final class CrashReporterConfig extends com.meituan.crashreporter.CrashConfig2 {

        public final Application application;

        public CrashReporterConfig(Application application) {
            this.application = application;
        }

        public String getCityId() {
            return PlatformInfo.getInstance().getCityId();
        }

        public String getRegion() {
            return PlatformInfo.getInstance().getRegion();
        }

        @Override
        public HashMap getReportHosts() {
            // Stays empty when the compass info or its config is missing, so the hosts map is then
            // built from an empty URL.
            String crashUrl = "";
            // Sets the MTPT.Crash biz tag ahead of the compass lookup; the same tag name is
            // printed in the log lines below.
            I18nBiz.setBizTag("MTPT.Crash");
            I18nCompassInfo i18nCompassInfo = I18nManager.getInstance().getCompassInfo();
            if (i18nCompassInfo != null) {
                com.dianping.codelog.Utils.SLLogger.warnFormat("SailorCompass", "[罗盘]信息获取, compassBiz: {0}, region: {1}, cityId: {2}", "MTPT.Crash", i18nCompassInfo.getRegion(),
                    i18nCompassInfo.getCityId());
                if (i18nCompassInfo.getConfig() != null) {
                    // Only the Crash.CrashUrl entry of the platform hosts map is read; the cast
                    // assumes a String value.
                    crashUrl = (String) i18nCompassInfo.getConfig().getPlatformtHostsMap().get("Crash.CrashUrl");
                }
            } else {
                com.dianping.codelog.Utils.SLLogger.warnFormat("SailorCompass", "[罗盘]信息获取, 获取罗盘信息为空, compassBiz: {0}", "MTPT.Crash");
            }
            com.dianping.codelog.Utils.SLLogger.warnFormat("SailorCompass", "[罗盘]信息获取, crashUrl: {0}", crashUrl);
            HashMap<String, String> reportHosts = new HashMap<>();
            android.support.v4.media.RandomAndTextSteps.putPairs(0, 1, crashUrl, crashUrl, reportHosts);
            return reportHosts;
        }

        @Override
        public com.meituan.crashreporter.crash.CrashFilter getCrashCallback() {
            return new CrashReportStrategy(this.application);
        }

        public String getAppName2() {
            ProviderRegistry.getInstance().getConfigProvider();
            return "Sailor Courier";
        }

        public String getDefaultValue() {
            ProviderRegistry.getInstance().getConfigProvider();
            String appName2 = null;
            return TextUtils.isEmpty(appName2) ? "" : appName2;
        }
    }

    /**
     * Static nested class, so it can be built without a CrashTask; its helpers are static and can
     * be called on their own.
     */
    public static final class CrashReportStrategy implements com.meituan.crashreporter.crash.CrashFilter {
        public final Context context;

        public CrashReportStrategy(Context context) {
            this.context = context;
        }

        @Override
        public synchronized boolean shouldReport(String crashContent, boolean jCrash) {
            try {
                // Without a context all filtering is skipped and the crash is reported.
                if (context == null) {
                    return true;
                }
                InfraConfigProvider infraConfig = ProviderRegistry.getInstance().getConfigProvider();
                // native层崩溃上报
                com.meituan.snare.FileFilterRule fileFilterRule = findCrashFile(crashContent);
                // A crash file rule whose content equals crashContent is passed to
                // reportNativeCrash. This happens before any filtering, so it runs even for
                // crashes dropped below.
                if (fileFilterRule != null) {
                    infraConfig.reportNativeCrash(fileFilterRule);
                }
                // uuid 黑名单校验
                CrashReportConfig crashReportConfig = CrashConfigManager.Holder.instance.getCrashReportConfig();
                // This check is skipped when the config, the list or the uuid is missing or empty.
                // An exact match of the device uuid drops the crash and deletes its stored file
                // rule.
                if (crashReportConfig != null) {
                    List<String> uuidBlackList = crashReportConfig.uuidBlackList;
                    if (uuidBlackList != null && !uuidBlackList.isEmpty()) {
                        String uuid = PlatformInfo.getInstance().getUuid();
                        if (!TextUtils.isEmpty(uuid)) {
                            for (String s : crashReportConfig.uuidBlackList) {
                                if (uuid.equals(s)) {
                                    com.dianping.codelog.Utils.SLLogger.warn("CrashReportStrategy", "uuid in black list");
                                    deleteTombstone(crashContent);
                                    return false;
                                }
                            }
                        }
                    }
                }
                // 堆栈黑名单校验
                if (!passesBlackList(crashContent)) {
                    com.dianping.codelog.Utils.SLLogger.warn("CrashReportStrategy", "stacktrace in black list");
                    deleteTombstone(crashContent);
                    return false;
                }
                // The window start time and both counters are read from and written to this one
                // CipStorage instance.
                com.meituan.android.cipstorage.CipStorage preferences = com.meituan.android.cipstorage.CipStorage.getInstance(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext(), 1, "CrashReportStrategy_CrashReporter");
                String key = null;
                // Java and JNI crashes keep separate counts but share one window start time.
                if (jCrash) {
                    key = KEY_JAVA_CRASH_REPORT_COUNT;
                } else {
                    key = KEY_JNI_CRASH_REPORT_COUNT;
                }
                if (!TextUtils.isEmpty(key)) {
                    long now = System.currentTimeMillis();
                    long lastTime = preferences.getLong(KEY_BASE_CRASH_REPORT_TIME, 0L);
                    // Time elapsed since the window start. With no stored start, the default 0
                    // makes this the full current epoch time, so the first crash opens a new
                    // window.
                    long duration = now - lastTime;
                    int count = preferences.getInt(key, 0);
                    // A duration of zero or less (clock set back, or the same millisecond), or one
                    // of a day or more, resets both counters. It then starts a new window at now,
                    // with this crash stored as 1. For example, a start at 10:00 and a crash at
                    // 10:00 the next day is exactly one day, so it resets.
                    if (duration <= 0 || duration >= TimeUnit.DAYS.toMillis(1)) {
                        // 距计数基准时间超过一天（或时间异常），重置计数
                        preferences.setLong(now, KEY_BASE_CRASH_REPORT_TIME);
                        preferences.setInt(0, KEY_JAVA_CRASH_REPORT_COUNT);
                        preferences.setInt(0, KEY_JNI_CRASH_REPORT_COUNT);
                        preferences.setInt(1, key);
                    } else {
                        // 一天内上报次数达到上限，丢弃本次崩溃
                        if (count >= TOTAL_REPORT_COUNT) {
                            // With TOTAL_REPORT_COUNT at 5, the first crash in a window is stored
                            // as 1 and the next four raise the count to 5. The sixth finds count 5
                            // and is dropped, so at most five crashes of each kind pass per
                            // window.
                            com.dianping.codelog.Utils.SLLogger.warn("CrashReportStrategy", (jCrash ? "Java Crash" : "JNI Crash") + " report count exceeds limit");
                            //上报监控
                            deleteTombstone(crashContent);
                            return false;
                        }
                        preferences.setInt(count + 1, key);
                    }
                    String tag = "CrashTask";
                    boolean intercept;
                    // The counter has already been incremented before this device check. So
                    // crashes from flagged devices use up the daily quota even though they are not
                    // reported, and their file rule is not deleted.
                    if (DeviceUtil2.isAndroidX86()) {
                        com.dianping.codelog.Utils.SLLogger.warnFormat(tag, "black device-androidx86");
                        intercept = true;
                    } else if (DeviceUtil2.isEmulator()) {
                        com.dianping.codelog.Utils.SLLogger.warnFormat(tag, "black device-Simulator");
                        intercept = true;
                    } else if (DeviceUtil2.isIntelOrAmdCpu()) {
                        com.dianping.codelog.Utils.SLLogger.warnFormat(tag, "black device-cpu not real");
                        intercept = true;
                    } else {
                        intercept = false;
                    }
                    return !intercept;
                }
            } catch (Throwable e) {
                // Any Throwable from the checks falls back to reporting the crash.
                return true;
            }
            return true;
        }

        /**
         * 匹配黑名单
         * 如果找到匹配的黑名单信息，返回 false ，没有找到返回 true
         */
        public static boolean passesBlackList(String crashContent) {
            try {
                CrashConfigManager crashConfig = CrashConfigManager.Holder.instance;
                // Blacklist matching is off unless the ActivityThread crash-catch switch is
                // enabled; a disabled switch or an empty list passes every crash.
                if (!crashConfig.isActivityThreadCrashCatch()) {
                    return true;
                }

                List<CrashInfoBean> crashCatchList = crashConfig.getActivityThreadCrashCatchList();
                if (crashCatchList == null || crashCatchList.isEmpty()) {
                    return true;
                }

                // An entry applies only when device brand, model and OS version all match
                // according to CrashCatchUtils. Its non-empty exceptionName and exceptionTrace
                // must then each appear as a substring of crashContent. Empty fields match
                // anything, so an entry with both empty drops every crash on matching devices. For
                // example, exceptionName NullPointerException with an empty trace drops any crash
                // whose text contains that name.
                for (CrashInfoBean crashInfoBean : crashCatchList) {
                    if (!CrashCatchUtils.matchesDeviceBrand(crashInfoBean)) {
                        continue;
                    }
                    if (!CrashCatchUtils.matchesDeviceModel(crashInfoBean)) {
                        continue;
                    }
                    if (!CrashCatchUtils.matchesOsVersion(crashInfoBean)) {
                        continue;
                    }

                    boolean exceptionNameMatch = true;
                    if (!TextUtils.isEmpty(crashInfoBean.exceptionName)) {
                        String exceptionName = crashInfoBean.exceptionName;
                        // A null crashContent throws here; the catch below logs it and the crash
                        // passes.
                        exceptionNameMatch = crashContent.contains(exceptionName);
                    }
                    boolean exceptionTraceMatch = true;
                    if (!TextUtils.isEmpty(crashInfoBean.exceptionTrace)) {
                        String exceptionTrace = crashInfoBean.exceptionTrace;
                        exceptionTraceMatch = crashContent.contains(exceptionTrace);
                    }
                    if (exceptionNameMatch && exceptionTraceMatch) {
                        return false;
                    }
                }
            } catch (Exception e) {
                com.dianping.codelog.Utils.SLLogger.warn("throw exception when check exception need report", e);
            }

            return true;
        }

        @Nullable
        public static com.meituan.snare.FileFilterRule findCrashFile(String contentTag) {
            for (com.meituan.snare.FileFilterRule rule : com.meituan.snare.CrashReportManager.getInstance().getCrashFileRules()) {
                if (rule != null && TextUtils.equals(contentTag, rule.getContent())) {
                    return rule;
                }
            }

            return null;
        }

        /**
         * Called on the blacklist and limit drop paths. With no matching rule it only logs.
         * Otherwise it removes the rule, reports a reportDiscardCrash event and sends the crash
         * text as a Throwable through ExceptionReporter.
         */
        public static void deleteTombstone(String tombstone) {
            String tag = "CrashReportStrategy";
            com.meituan.snare.FileFilterRule rule = findCrashFile(tombstone);
            if (rule == null) {
                com.dianping.codelog.Utils.SLLogger.warn(tag, "no crash file in local");
                return;
            }
            com.dianping.codelog.Utils.SLLogger.warn(tag, "delete tomb stone: " + tombstone);
            com.meituan.snare.CrashReportManager.getInstance().removeCrashFileRule(rule);
            CourierMonitor.getInstance().reportEvent("reportDiscardCrash");
            ExceptionReporter.reportException(CrashReportStrategy.class, new Throwable(tombstone));
        }

        /**
         * Per-kind cap on reports within one window, checked in shouldReport.
         */
        private static final int TOTAL_REPORT_COUNT = 5;
        private static final String KEY_JAVA_CRASH_REPORT_COUNT = "java_crash_report_count";
        private static final String KEY_JNI_CRASH_REPORT_COUNT = "jni_crash_report_count";
        /**
         * Window start time in milliseconds, shared by both counters.
         */
        private static final String KEY_BASE_CRASH_REPORT_TIME = "baseCrashReportTime";
    }
}
