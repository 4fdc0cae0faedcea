package com.meituan.android.common.metricx;

import androidx.annotation.NonNull;

import com.meituan.android.common.metricx.bytehook.ByteHookConfig;

/**
 * What the host gives the metrics SDK's native tools.
 */
public abstract class Config {
    @NonNull
    public abstract ByteHookConfig getByteHookConfig();
}
