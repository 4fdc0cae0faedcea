/*
 * Supplies the metrics library's Env with this app's values: version name and code from
 * MonitorUtils, a config disabled by default, non-debug and i18n flags, a string resource, and a
 * no-op implementation layer. LaunchActivityCallbacks, when registered for activity lifecycle
 * events, queues one LaunchDefenderInitTask on a serial executor at the first activity creation.
 * That task builds a HornLaunchConfig from the cached remote config and hands it to
 * LaunchDefender. HornLaunchConfig keeps every switch off and the sample rate at 0 unless the
 * cached JSON sets them.
 */
package com.sankuai.sailor.infra.commons.metrics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.monitor.MonitorUtils;
import com.meituan.android.common.horn.Horn;
import com.meituan.metrics.Config;
import com.meituan.metrics.Env;
import com.meituan.metrics.ILaunchDefender;
import com.meituan.metrics.LaunchDefenderAbsLayer;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.sailor.infra.StringAndXmlResources;

import java.util.HashMap;

import org.json.JSONObject;

public class SailorMetricsEnv extends Env {

    /**
     * Wraps a NoopLaunchDefender, so patch and safe-mode hooks do nothing; implLayerInstance
     * returns this same object on every call.
     */
    public final LaunchDefenderAbsLayer defenderLayer;

    public SailorMetricsEnv(Context base) {
        super(base);
        defenderLayer = new LaunchDefenderAbsLayer(new NoopLaunchDefender());
    }

    @Override
    public final String appVersion() {
        return MonitorUtils.getConfigName();
    }

    @Override
    public final int versionCode() {
        return MonitorUtils.getConfigType();
    }

    @Override
    public final Config defaultConfig() {
        return new DisabledConfig();
    }

    @Override
    public final boolean debug() {
        return false;
    }

    @Override
    public final boolean i18n() {
        return true;
    }

    @Override
    public final int string() {
        return StringAndXmlResources.defender_strings;
    }

    @Override
    public final ILaunchDefender implLayerInstance() {
        return defenderLayer;
    }

    public static final class LaunchActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Holder-class singleton: INSTANCE is created when Holder is first touched, and the JVM
         * runs class initialization only once, so one instance exists.
         */
        public static final class Holder {
            public static final LaunchActivityCallbacks INSTANCE = new LaunchActivityCallbacks();
        }

        /** 确保单例的实例化 */
        public static void ensureInstance() {
            // Reading Holder.INSTANCE triggers Holder's class initialization, creating the
            // singleton; the local variable itself is not used.
            LaunchActivityCallbacks ignore = Holder.INSTANCE;
        }

        /**
         * Guards onActivityCreated so the init task is queued once per instance, at the first
         * activity creation; it is never reset.
         */
        public boolean registered = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (registered) {
                return;
            }
            registered = true;
            // The serial executor moves the identifier and config work off the thread that
            // delivers lifecycle callbacks.
            JarvisExecutors.getSerialExecutor().execute(new LaunchDefenderInitTask());
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Config read from the cached JSON under "sailor_launch_protect_config"; the constructor sets
     * every switch to false and sampleRate to 0, and those stay if loadFromHorn is never called or
     * finds no usable value.
     */
    public static final class HornLaunchConfig extends Config {
        public boolean enabled;
        public int sampleRate;
        public boolean cleanEnabled;
        public boolean reportCorruption;
        public boolean reportHistoryExit;
        public boolean reportTrace;
        public boolean reportPerf;

        public HornLaunchConfig() {
            this.enabled = false;
            this.sampleRate = 0;
            this.cleanEnabled = false;
            this.reportCorruption = false;
            this.reportHistoryExit = false;
            this.reportTrace = false;
            this.reportPerf = false;
        }

        public final void loadFromHorn() {
            // horn保底逻辑
            String hornValue = Horn.accessCache("sailor_launch_protect_config");
            HashMap<String, Object> map = new HashMap<>();
            map.put("isTest", 0);
            System.out.println("isTest: " + false);
            Horn.register("sailor_launch_protect_config", new HornConfigCallback(), map);
            // A missing, empty or literal "null" cache leaves all defaults. Example:
            // {"enable":true,"sample":10} sets enabled true and sampleRate 10, and every absent
            // key falls back to false or 0.
            if (!"null".equals(hornValue) && !TextUtils.isEmpty(hornValue)) {
                try {
                    // 进行解析逻辑处理
                    JSONObject json = new JSONObject(hornValue);
                    this.enabled = json.optBoolean("enable", false);
                    this.sampleRate = json.optInt("sample", 0);
                    this.cleanEnabled = json.optBoolean("enable_clean", false);
                    this.reportCorruption = json.optBoolean("report_corruption", false);
                    this.reportHistoryExit = json.optBoolean("report_history_exit", false);
                    this.reportTrace = json.optBoolean("report_trace", false);
                    json.optBoolean("strict_mode", true);
                    this.reportPerf = json.optBoolean("report_perf", false);
                } catch (Throwable ignore) {
                    this.enabled = false;
                }
            }
        }


        @Override
        public boolean enable() {
            return enabled;
        }

        @Override
        public boolean enableClean() {
            return cleanEnabled;
        }

        @Override
        public boolean enableReportCorruption() {
            return reportCorruption;
        }

        @Override
        public boolean enableReportHistoryExitInfo() {
            return reportHistoryExit;
        }

        @Override
        public boolean enableReportTrace() {
            return reportTrace;
        }

        @Override
        public boolean report2Perf() {
            return reportPerf;
        }

        @Override
        public int reportSample() {
            return sampleRate;
        }

        @Override
        public long freezeThresholdMillis() {
            // Fixed at 60000 ms (one minute), independent of the remote config.
            return 60000;
        }
    }

    /**
     * Implementation layer that applies no patch and returns false from hotFixInSafeModeSync.
     */
    public static final class NoopLaunchDefender implements ILaunchDefender {
        @Override
        public void applyPatchWhenLaunch() {
            // no-op
        }

        @Override
        public boolean hotFixInSafeModeSync() {
            return false;
        }
    }
}
