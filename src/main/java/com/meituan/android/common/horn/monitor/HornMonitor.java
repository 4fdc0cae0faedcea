package com.meituan.android.common.horn.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;

import java.util.HashMap;
import java.util.Map;

/**
 * Horn's own monitor: reports and caught exceptions go to Babel; config changes are not watched.
 */
public final class HornMonitor implements IHornMonitorService {
    private static final HornMonitor INSTANCE = new HornMonitor();

    private HornMonitor() {
    }

    public static HornMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    public void logReport(String tag, Map<String, Object> data) {
        Babel.log(tag, "", data);
    }

    @Override
    public void catchException(@Nullable String className, int code, @Nullable Throwable throwable) {
        Map<String, Object> data = new HashMap<>();
        data.put("class", className);
        data.put("code", code);
        Babel.log("horn_exception", String.valueOf(throwable), data);
    }

    @Override
    public boolean shouldMonitorChange(@NonNull String groupName) {
        return false;
    }

    @Override
    public void onConfigChange(@NonNull Map<String, Object> params) {
    }
}
