/*
 * Lifecycle contract for a launch stage, covering init, launch and defend begin/end, hotfix and
 * safe mode, failure counting, reporting, self-corruption marking and configuration setters.
 * DeviceLevelEnum is the device tier passed to setDeviceLevel.
 */
package com.meituan.metrics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public interface IStage {
    enum DeviceLevelEnum {
        HIGH, MIDDLE, LOW, UNKNOWN;

    }

    void init();

    boolean hotfix(boolean immediately);

    void zygote();

    void autoClean(int keepCount);

    void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState);

    void customReport(String tag, String message, double value, Map<String, String> labels);

    void report(String tag, int exitCode, Map<String, String> labels, CountDownLatch countDownLatch);

    boolean hasLaunchEnd();

    void launchBegin();

    boolean enable();

    boolean enableSafeMode();

    boolean isLastLaunchGood();

    int updateFailedCount();

    void continuousLaunchFailed(int count);

    void launchEnd();

    void setHornConfig(Config config);

    void dump();

    void hookActivityLifecycle();

    boolean isSelfCorruption();

    boolean isFirstLaunch();

    void selfCorruption(String msg);

    void defineLaunchEnd();

    void setExitReason(String exitReason);

    void setUUID(String uuid);

    void findLchException(int updateFailedCount);

    void applyIfEverHotFixed();

    /**
     * FreezeMonitor and JavaCrashCatcher keep launch state in this store, such as
     * freeze_threshold_millis, is_freeze, exception_str and launch_stat.
     */
    SharedPreferences sp();

    void safeMode(int reason);

    int exceptionCount();

    void defendBegin();

    void setUserId(String id);

    File logFile(String s);

    void setAppBuildVersion(String version);

    void setDeviceLevel(DeviceLevelEnum level);

    void defendEnd();

    boolean loadSo(String name);
}
