/*
 * Keeps the push service's copy of the region "compass" in step with the i18n compass SDK. It
 * reads the region, the three push hosts, the city id and the app id from the SDK, turns them into
 * a PushI18nCompassInfo and stores that in PushPreferences. When a newly read compass differs from
 * the previous one in region or any push host, the stored push token and load-balance cache are
 * wiped. The change listener also stops push and restarts it later through PushTaskRunnable. The
 * compassInfo field is shared state: cacheCompassInfo and parseCompassInfoIntent write it, and
 * isSameCompassInfo and getPushI18nCompassInfo read it.
 */
package com.dianping.base.push.pushservice.dp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.base.push.pushservice.PushI18nCompassInfo;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushPreferences;
import com.dianping.base.push.pushservice.PushSdkInfo;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nCompassService;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassConfig;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

import java.util.Map;

public final class PushI18nSingleTon {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    public static volatile PushI18nSingleTon instance;

    /**
     * Filled lazily with the "MTPT.Push" manager by whichever entry point runs first.
     */
    public com.sankuai.sailor.i18n.sdk.I18nManager compassService = null;
    /**
     * Last known compass for push. It stays null until cacheCompassInfo or parseCompassInfoIntent
     * sets it, and it is the baseline for isSameCompassInfo.
     */
    public PushI18nCompassInfo compassInfo = null;

    /**
     * Lets registerCompassListener add its callback only once for this instance.
     */
    public volatile boolean compassListening = false;

    public static PushI18nSingleTon getInstance() {
        if (instance == null) {
            synchronized (PushI18nSingleTon.class) {
                if (instance == null) {
                    instance = new PushI18nSingleTon();
                }
            }
        }
        return instance;
    }

    /**
     * Host values are cast to String inside the try. If one is not a String, the cast throws and
     * the fields after it (including cityId and appId) stay unset. The error is logged and the
     * partial object is still returned.
     */
    public static PushI18nCompassInfo toPushCompassInfo(I18nCompassInfo compassInfo, String appId) {
        PushI18nCompassInfo pushCompassInfo = new PushI18nCompassInfo();
        pushCompassInfo.region = compassInfo.region;
        try {
            pushCompassInfo.commonUrl = (String) getPlatformHost(compassInfo, "Push.commonUrl");
            pushCompassInfo.ipFetchUrl = (String) getPlatformHost(compassInfo, "Push.IPFetchUrl");
            pushCompassInfo.medusaUrl = (String) getPlatformHost(compassInfo, "Push.medusaUrl");
            pushCompassInfo.cityId = compassInfo.cityId;
            pushCompassInfo.appId = appId;
        } catch (Exception e) {
            PushLogger.logNetworkTagged("PushI18nSingleTon", e.toString());
        }
        return pushCompassInfo;
    }

    /**
     * If the SDK has no compass, this returns early and leaves both the field and the stored copy
     * untouched.
     */
    public final void cacheCompassInfo(Context context) {
        if (compassService == null) {
            compassService = I18nBiz.getManager("MTPT.Push");
        }
        compassService.getClass();
        I18nCompassInfo compass = com.sankuai.sailor.i18n.sdk.I18nManager.getCompassService().getCompassInfo();
        compassService.getClass();
        String appId = com.sankuai.sailor.i18n.sdk.I18nManager.getCompassService().getAppId();
        if (compass == null) {
            return;
        }
        // The field is replaced before the comparison, so isSameCompassInfo checks the new compass
        // against the previously persisted one.
        compassInfo = toPushCompassInfo(compass, appId);
        try {
            // A missing stored value compares as different, so the token is cleared as well.
            if (!this.isSameCompassInfo((PushI18nCompassInfo) PushPreferences.getInstance(context).readParcelable(PushI18nCompassInfo.CREATOR))) {
                clearPushToken(context);
            }
            // Persisted only after the comparison, so the next run compares against this compass.
            PushPreferences.getInstance(context).writeParcelable(compassInfo);
        } catch (Exception e) {
            PushLogger.logNetworkTagged("PushI18nSingleTon", e.toString());
        }
        PushLogger.logNetworkTag("PushI18nSingleTon", "cacheCurrentCompassInfo " + compassInfo.toString());
    }

    /**
     * Returns the cached field when set. Otherwise it rebuilds from the SDK on every call, because
     * neither fallback writes compassInfo back. This path has no try/catch, so a non-String host
     * value throws to the caller.
     */
    public final PushI18nCompassInfo getPushI18nCompassInfo() {
        PushI18nCompassInfo info = compassInfo;
        String msg = "";
        if (info == null) {
            if (compassService == null) {
                compassService = I18nBiz.getManager("MTPT.Push");
            }
            compassService.getClass();
            I18nCompassService service = com.sankuai.sailor.i18n.sdk.I18nManager.getCompassService();
            I18nCompassInfo compass = service.getCompassInfo();
            //当前上下文中没有push compass情况下，重新从罗盘获取
            if (compass != null) {
                msg = "getPushI18nCompassInfo 兜底, 罗盘获取 ";
                PushLogger.logNetworkTag("PushI18nSingleTon", msg);
                PushI18nCompassInfo pushCompassInfo = new PushI18nCompassInfo();
                pushCompassInfo.region = compass.region;
                pushCompassInfo.commonUrl = (String) getPlatformHost(compass, "Push.commonUrl");
                pushCompassInfo.commonUrl = (String) getPlatformHost(compass, "Push.commonUrl");
                pushCompassInfo.ipFetchUrl = (String) getPlatformHost(compass, "Push.IPFetchUrl");
                pushCompassInfo.medusaUrl = (String) getPlatformHost(compass, "Push.medusaUrl");
                pushCompassInfo.cityId = compass.cityId;
                pushCompassInfo.appId = service.getAppId();
                return pushCompassInfo;
            } else {
                msg = "getPushI18nCompassInfo 兜底 ";
                PushLogger.logNetworkTag("PushI18nSingleTon", msg);
                // Last resort when the SDK has no compass: a fixed region and hosts, with cityId
                // and appId left unset.
                PushI18nCompassInfo pushCompassInfo = new PushI18nCompassInfo();
                pushCompassInfo.region = "GG";
                pushCompassInfo.commonUrl = "https://push.example";
                pushCompassInfo.medusaUrl = "https://push.example";
                pushCompassInfo.ipFetchUrl = "https://ipfetch.example";
                return pushCompassInfo;
            }


        } else {
            return info;
        }
    }

    /**
     * Reads config.bizConfig["platformHosts"][biz]. It yields null when config is missing,
     * bizConfig is null or empty, platformHosts is not a Map, or the key is absent. Example:
     * platformHosts {"Push.medusaUrl": "h"} with biz "Push.medusaUrl" returns "h".
     */
    public static Object getPlatformHost(@NonNull I18nCompassInfo compassInfo, String biz) {
        I18nCompassConfig config = compassInfo.config;
        if (config == null) {
            return null;
        }
        Map<String, Object> bizConfig = config.bizConfig;
        if (bizConfig != null && !bizConfig.isEmpty()) {
            Object platformHosts = bizConfig.get("platformHosts");
            if (platformHosts instanceof Map) {
                Object res = ((Map<String, Object>) platformHosts).get(biz);
                return res;
            }
        }
        return null;
    }

    /**
     * Only the three URLs and the region are compared, so a change in cityId or appId alone counts
     * as the same compass. A null on either side counts as different.
     */
    public final boolean isSameCompassInfo(PushI18nCompassInfo compassInfo2) {
        if (compassInfo == null || compassInfo2 == null) {
            return false;
        }
        if (!TextUtils.equals(compassInfo.ipFetchUrl, compassInfo2.ipFetchUrl) ||
                !TextUtils.equals(compassInfo.commonUrl, compassInfo2.commonUrl) ||
                !TextUtils.equals(compassInfo.medusaUrl, compassInfo2.medusaUrl) ||
                !TextUtils.equals(compassInfo.region, compassInfo2.region)) {
            return false;
        }
        return true;
    }

    /**
     * Overwrites both keys with empty strings rather than removing them; any failure is only
     * logged.
     */
    public static void clearPushToken(Context context) {
        try {
            PushLogger.logNetworkTag("PushI18nSingleTon", "clearPushToken");
            PushPreferences.getInstance(context).putString("pushToken", "");
            PushPreferences.getInstance(context).putString("loadBalanceCache", "");
        } catch (Exception e) {
            PushLogger.logNetworkTagged("PushI18nSingleTon", e.toString());
        }
    }

    /**
     * The manager is set before the guard, so repeat calls still work but add no second listener.
     */
    public final void registerCompassListener(final Context context) {
        if (compassService == null) {
            compassService = I18nBiz.getManager("MTPT.Push");
        }
        if (compassListening) {
            return;
        }
        compassListening = true;
        compassService.addCompassChangeListener(new com.sankuai.sailor.i18n.sdk.I18nManager.CompassChangeCallback() {
            @Override
            public void OnCompassChange(I18nCompassChangeEventParams i18nCompassChangeEventParams) {
                // Only events whose fromType is 1 are acted on; all others are ignored.
                if (i18nCompassChangeEventParams.fromType == 1) {
                    I18nCompassInfo compass = com.sankuai.sailor.i18n.sdk.I18nManager.getCompassService().getCompassInfo();
                    String appId = com.sankuai.sailor.i18n.sdk.I18nManager.getCompassService().getAppId();
                    PushI18nCompassInfo pushCompassInfo = toPushCompassInfo(compass, appId);
                    // Compares against the compassInfo field, which this callback does not update.
                    // The stored preferences are not rewritten here either.
                    if (!isSameCompassInfo(pushCompassInfo)) {
                        clearPushToken(context);
                        PushSdkInfo.stopPush(context);
                        // Push restarts 500 ms after stopPush, through PushTaskRunnable action 0.
                        Handler handler = new Handler();
                        Runnable task = new PushTaskRunnable(context, 0);
                        handler.postDelayed(task, 500);
                    }
                }
            }
        });
    }

    /**
     * The field is replaced only when the extra is a PushI18nCompassInfo; otherwise the current
     * value stays. The result is not persisted.
     */
    public final void parseCompassInfoIntent(Intent intent) {
        Parcelable res = intent.getParcelableExtra("Push_Compass_Params_Map");
        PushLogger.logNetworkTag("PushI18nSingleTon", "parseCompassInfoIntent res = " + (res != null ? res.toString() : ""));
        if (res instanceof PushI18nCompassInfo) {
            this.compassInfo = (PushI18nCompassInfo) res;
        }
    }
}
