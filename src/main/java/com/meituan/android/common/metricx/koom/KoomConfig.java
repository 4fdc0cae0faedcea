package com.meituan.android.common.metricx.koom;

/**
 * What Koom watches: the app's switch, whether a heap over the memory threshold is dumped, and the
 * dump size (in MB) up to which a dump is kept for upload on any network.
 */
public abstract class KoomConfig {
    public abstract boolean isEnable();

    public abstract boolean isMemoryThresholdDumpEnable();

    public abstract int getUnrestrictedUploadSizeLimit();
}
