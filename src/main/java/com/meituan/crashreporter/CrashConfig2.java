/*
 * Supplies default crash-reporting settings for subclasses to override: a filter that reports
 * everything, report hosts, empty app and process names and a snare config. It also offers a
 * static phone-number masker.
 */
package com.meituan.crashreporter;

import android.text.TextUtils;

import com.meituan.crashreporter.crash.CrashFilter;
import com.sankuai.sailor.infra.launcher.task.CrashTask.CrashReporterConfig;

import java.util.HashMap;

/**
 * Crash上报的配置基类，子类可覆盖各项配置。
 */
public abstract class CrashConfig2 {

    public static String maskPhoneNumber(String phoneNum) {
        // Empty input, or input shorter than 11 characters, is returned unchanged. The unanchored
        // pattern keeps the first three and last four characters of a matched run. For example,
        // 12345678901 matches through the four-digit branch and becomes 123****8901, and a
        // trailing X survives as the last character.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 11) {
            // (\\d{3})(\\d{9,12}|\\d{4}) 捕获前三位和后面的数字
            // (\\d{3})(\\d|X) 捕获后四位
            return phoneNum.replaceAll("(\\d{3})(\\d{9,12}|\\d{4})(\\d{3})(\\d|X)", "$1****$3$4");
        } else {
            return phoneNum;
        }
    }

    /**
     * 是否上报指定类型的crash
     *
     * @return 决定是否上报的过滤器
     */
    public CrashFilter getCrashCallback() {
        return new AlwaysReportCallback();
    }

    /**
     * 默认的上报地址，如果使用方需要自行自定义服务器地址，请覆盖此方法
     */
    public HashMap getReportHosts() {
        // A new map is built on each call, so a caller changing it does not affect later calls.
        HashMap defaultHosts = new HashMap<>();
        android.support.v4.media.RandomAndTextSteps.putPairs(0, 1, "c1.d.crash-report.example/perf/crash/",
                "c1.d.crash-backup.example/perf/crash/", defaultHosts);
        return defaultHosts;
    }

    public String getAppName() {
        return "";
    }

    @Deprecated
    public String getAppId() {
        return null;
    }

    @Deprecated
    public String getAppSecret() {
        return null;
    }

    public String getProcessName() {
        return "";
    }

    public com.meituan.snare.CrashConfig2 getSnareConfig() {
        return new com.meituan.snare.CrashConfig2();
    }

    public boolean isSailorConfig() {
        // Both methods run the same instanceof test, so they always return the same answer.
        return this instanceof CrashReporterConfig;
    }

    public boolean isSailorLauncher() {
        return this instanceof CrashReporterConfig;
    }

}
