package com.meituan.android.common.babel;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * What the host app tells the log-reporting SDK about itself, handed to Babel.init.
 */
public abstract class BabelConfig {
    public abstract String getApkHash();

    public abstract String getAppName();

    public abstract String getBuildVersion();

    public abstract String getChannel();

    public abstract String getUuid();

    public abstract String getAppVersion();

    public abstract boolean isReportExceptionLimited();

    public abstract boolean isSensitiveLocalEnable();

    public abstract String getToken();

    public abstract long getActivateDelayMils();

    @Nullable
    public abstract IDesensitizer desensitizer();

    public abstract Map<String, Object> getAppQuery();
}
