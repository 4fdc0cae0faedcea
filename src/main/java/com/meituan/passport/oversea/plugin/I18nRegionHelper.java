/*
 * Provides a lazily created singleton that reads the city and region from the i18n SDK's compass
 * info, keeps a register region taken from the user center, and caches an encoded form of the
 * current region. The static getters set the SDK tag before each SDK call and return an empty
 * string when no compass info is available. getEncodedRegion re-encodes only when the region read
 * from the SDK differs from the one last encoded or the cache is empty.
 */
package com.meituan.passport.oversea.plugin;

import android.text.TextUtils;

import com.bumptech.glide.AppHelpers;
import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.passport.UserCenter;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

/**
 * I18N 区域助手
 */
public final class I18nRegionHelper {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile I18nRegionHelper sInstance;

    public String mRegion;
    public String cachedEncodedRegion;
    public String lastRegion;

    public static I18nRegionHelper getInstance() {
        if (sInstance == null) {
            synchronized (I18nRegionHelper.class) {
                // Checked again inside the lock so that two threads passing the first check
                // together create only one instance.
                if (sInstance == null) {
                    sInstance = new I18nRegionHelper();
                }
            }
        }
        return sInstance;
    }

    public static String getAppId() {
        I18nBiz.setTag("MTPT.Passport");
        return I18nManager.getInstance().getAppId();
    }

    public static String getCityId() {
        I18nBiz.setTag("MTPT.Passport");
        String cityId = "";
        I18nCompassInfo compassInfo = I18nManager.getInstance().getCompassInfo();
        if (compassInfo != null) {
            cityId = compassInfo.cityId;
        }
        return cityId;
    }

    public static String getRegion() {
        I18nBiz.setTag("MTPT.Passport");
        String region = "";
        I18nCompassInfo compassInfo = I18nManager.getInstance().getCompassInfo();
        if (compassInfo != null) {
            region = compassInfo.region;
        }
        return region;
    }

    public String loadRegisterRegion() {
        String region = UserCenter.getInstance(PushLogger.getContext()).getRegisterRegion();
        // A null or empty register region leaves mRegion as it was, so the result may be an
        // earlier value or null.
        if (!TextUtils.isEmpty(region)) {
            setRegion(region);
        }
        return mRegion;
    }

    /**
     * 按当前 region 缓存转换结果，region 未变时直接复用
     */
    public String getEncodedRegion() {
        String region = getRegion();
        // For example, two calls that both read region "X" encode once and then reuse the cache;
        // an empty cached result forces a new encoding on the next call.
        if (TextUtils.equals(region, lastRegion) && !TextUtils.isEmpty(cachedEncodedRegion)) {
            return cachedEncodedRegion;
        }
        this.cachedEncodedRegion = AppHelpers.tokenContextPlain(region);
        this.lastRegion = region;
        return cachedEncodedRegion;
    }

    public void setRegion(String region) {
        this.mRegion = region;
    }
}
