package com.meituan.sankuai.navisdk.init;

import android.text.TextUtils;

import com.dianping.monitor.impl.MonitorUtils;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.routeplan.RoutePlanCallback;
import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;
import com.meituan.uuid.GetUUID;

/**
 * 初始化管理器
 *
 */
public final class InitManager {
    public InfoProvider infoProvider;

    /**
     * 获取Info提供者
     */
    public final InfoProvider getInfoProvider() {
        return infoProvider;
    }

    /**
     * The provider's uuid wins when it is non-empty. Otherwise the device uuid is used, which may
     * itself be empty.
     */
    public final String resolveUuid() {
        String uuid = (infoProvider == null ? null : infoProvider.getUuid());
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        return MonitorUtils.getDeviceUuid(null);
    }

    /**
     * 获取uuid
     */
    public final void fetchUuid(RoutePlanCallback callback) {
        String uuid = resolveUuid();

        if (!TextUtils.isEmpty(uuid)) {
            // With a uuid already known, the callback runs synchronously, before the log entry is
            // written.
            callback.onUuidResolved(uuid);
            StatisticLogFactory.createWithEntry("uuid", uuid).logWithLevel(2, "InitManager#getUuid");
        } else {
            final UuidCallbackAdapter callback2 = new UuidCallbackAdapter(callback);
            // The returned syncUUID is only logged, never passed to the callback. Delivery is left
            // to the adapter's notify.
            final String syncUUID = GetUUID.getInstance().getSyncUUID(null, callback2);
            StatisticLogFactory.createWithEntry("syncUUID", syncUUID).logWithLevel(2, "InitManager#getUuid");
        }
    }

    /**
     * 设置Info提供者
     */
    public final void setInfoProvider(InfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }
}
