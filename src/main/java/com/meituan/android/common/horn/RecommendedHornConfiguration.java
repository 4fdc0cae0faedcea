/*
 * Supplies a HornConfiguration whose service hooks return instances taken from static accessors:
 * UUID and shark push services come through their managers' get().service(), while monitor and
 * sync services come from getInstance().
 */
package com.meituan.android.common.horn;

import androidx.annotation.Nullable;

import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;
import com.meituan.android.common.horn.extra.sharkpush.ISharkPushService;
import com.meituan.android.common.horn.extra.sharkpush.PikeSyncService;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushServiceMgr;
import com.meituan.android.common.horn.extra.sync.ISyncService;
import com.meituan.android.common.horn.extra.uuid.IUUIDService;
import com.meituan.android.common.horn.extra.uuid.UUIDServiceMgr;
import com.meituan.android.common.horn.monitor.HornMonitor;

/**
 * 推荐的Horn配置，使用Horn SDK内的服务。
 */
public class RecommendedHornConfiguration extends HornConfiguration {
    /**
     * The manager is asked on every call, so the service it holds at that moment is returned.
     */
    @Override
    public IUUIDService uuidService() {
        return UUIDServiceMgr.get().service();
    }

    /**
     * Declared nullable, so any caller of this hook must cope with a null monitor service.
     */
    @Nullable
    @Override
    public IHornMonitorService monitorService() {
        return HornMonitor.getInstance();
    }

    @Nullable
    @Override
    public ISyncService syncService() {
        return PikeSyncService.getInstance();
    }


    @Override
    public ISharkPushService sharkPushService() {
        return SharkPushServiceMgr.get().service();
    }

    /**
     * Only delegates to the superclass, so the device level returned is unchanged.
     */
    @Override
    public int getDeviceLevel() {
        return super.getDeviceLevel();
    }
}
