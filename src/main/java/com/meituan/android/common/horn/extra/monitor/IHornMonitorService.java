/*
 * Declares the hooks Horn calls for monitoring: report logging, exception capture, a per-group
 * check on whether changes are monitored, and config-change notification.
 */
package com.meituan.android.common.horn.extra.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface IHornMonitorService {

    void logReport(String tag, Map<String, Object> data);

    void catchException(@Nullable String className, int code, @Nullable Throwable throwable);

    boolean shouldMonitorChange(@NonNull String groupName);

    void onConfigChange(@NonNull Map<String, Object> params);
}
