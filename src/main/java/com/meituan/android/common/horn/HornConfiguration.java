package com.meituan.android.common.horn;

import androidx.annotation.Nullable;

import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;
import com.meituan.android.common.horn.extra.sharkpush.ISharkPushService;
import com.meituan.android.common.horn.extra.sync.ISyncService;
import com.meituan.android.common.horn.extra.uuid.IUUIDService;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The services the host app hands Horn at init; each defaults to none.
 */
public class HornConfiguration {

    @Nullable
    public RawCall.Factory callFactory() {
        return null;
    }

    @Nullable
    public IHornMonitorService monitorService() {
        return null;
    }

    @Nullable
    public HornRegionRefreshService hornRegionRefreshService() {
        return null;
    }

    @Nullable
    public IUUIDService uuidService() {
        return null;
    }

    @Nullable
    public ISyncService syncService() {
        return null;
    }

    @Nullable
    public ISharkPushService sharkPushService() {
        return null;
    }

    /** The device's performance level; 0 when unknown. */
    public int getDeviceLevel() {
        return 0;
    }

    /** The config server's base URL; null for the default. */
    @Nullable
    public String baseUrl() {
        return null;
    }
}
