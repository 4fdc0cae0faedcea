/*
 * Keeps a cached device UUID from the GetUUID library for the risk module. getUuid loads it once
 * from GetUUID's self cache and registers listeners, and the two listener fields then update the
 * volatile uuid whenever the library reports a new value. fetchSyncUuid is a separate static path
 * that calls getSyncUUID through reflection without touching the cache.
 */
package com.meituan.android.risk.mtretrofit.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.SystemUtils2;
import com.dianping.video.model.AppUtils2;
import com.meituan.android.risk.mtretrofit.monitor.log.MtRetrofitLog;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

public final class UuidManager {

    public static volatile UuidManager instance = null;
    public volatile String uuid;
    public volatile boolean uuidLoaded;
    /**
     * Prefers the new UUID. If that is empty, it falls back to the previous one when that differs
     * from the cached value, so a change to an empty UUID never clears the cache.
     */
    public final UUIDChangedListener changeListener = new UUIDChangedListener() {
        @Override
        public final void notifyChanged(final String lastUuid, final String newUuid) {
            MtRetrofitLog.log("GetUUIDManager", "notifyChanged, oldUUID:" + lastUuid + ", currentUUID:" + newUuid);
            if (!TextUtils.isEmpty(newUuid)) {
                uuid = newUuid;
            } else if (!TextUtils.isEmpty(lastUuid) && !lastUuid.equals(uuid)) {
                uuid = lastUuid;
            }
        }
    };

    public final UUIDListener uuidListener = new UUIDListener() {
        @Override
        public final void notify(Context context, String newUuid) {
            MtRetrofitLog.log("GetUUIDManager", "notify, uuid:" + newUuid);
            if (!TextUtils.isEmpty(newUuid)) {
                uuid = newUuid;
            }
        }
    };

    public final static UuidManager getInstance() {
        if (instance == null) {
            synchronized (UuidManager.class) {
                if (instance == null) {
                    instance = new UuidManager();
                }
            }
        }
        return instance;
    }

    /**
     * 同步获取UUID
     */
    public static String fetchSyncUuid(int bizCode, Context context) {
        // Returns "" when GetUUID's instance cannot be obtained or the reflective call throws; in
        // the latter case risk_uuid_fail is also reported with the caller's bizCode. A null from
        // getSyncUUID is returned as is.
        String result = "";
        try {
            Object getUUIDInstanceObj = SystemUtils2.invokeStaticNoArg("com.meituan.uuid.GetUUID", "getInstance");
            if (getUUIDInstanceObj != null) {
                result = (String) SystemUtils2.invokeObjectMethod(getUUIDInstanceObj, "getSyncUUID", new Class[]{Context.class, UUIDListener.class}, new Object[]{context, null});
            }
        } catch (Exception ex) {
            AppUtils2.reportRiskEvent(bizCode, 100, 0, "risk_uuid_fail");
        }
        return result;
    }

    /**
     * 从缓存获取uuid，首次调用时注册uuid变更监听
     */
    public final String getUuid(Context context) {
        // A non-empty cache returns at once. After uuidLoaded is set, an empty value is returned
        // without retrying the load, so only the listeners can fill it later.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        if (uuidLoaded) {
            return uuid;
        }

        // The class lock plus the uuidLoaded recheck makes the self-cache load and the
        // registration of uuidListener happen once, even with concurrent callers; changeListener
        // is passed into that load.
        synchronized (UuidManager.class) {
            if (!uuidLoaded) {
                uuid = GetUUID.getInstance().loadUUIDFromSelfCache(context, changeListener);
                GetUUID.getInstance().registerUUIDListener(uuidListener);
                uuidLoaded = true;
            }
        }

        return uuid;
    }
}
