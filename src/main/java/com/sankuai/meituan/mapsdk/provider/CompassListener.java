/*
 * Bridges the I18n SDK's compass-change events to one CompassCallback. registerCallback stores the
 * callback and subscribes this object with the manager. Each OnCompassChange turns the SDK's
 * compass info into CompassData through buildCompassData and passes it on while holding this
 * object's lock. fetchCompassInfo reads the current info on demand through the same conversion,
 * and getAppId4 caches the app id lazily. SDK failures are logged instead of thrown, giving null
 * data or leaving the app id unchanged.
 */
package com.sankuai.meituan.mapsdk.provider;

import android.text.TextUtils;

import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassConfig;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

import org.json.JSONObject;

public final class CompassListener extends CompassBase implements I18nManager.CompassChangeCallback {

    public String appId = "";
    /**
     * Manager for the "MTDT.Ori" business key; only registerCallback subscribes through it, while
     * fetchCompassInfo and getAppId4 go through I18nManager.getSdk() instead.
     */
    public final I18nManager sdk = I18nBiz.getManager("MTDT.Ori");

    /**
     * 接收到Compass变更后会回调至此处.
     * @param event CompassChange事件描述
     */
    @Override
    public final void OnCompassChange(final I18nCompassChangeEventParams event) {
        I18nCompassInfo info = event.getValueCompassInfo();
        // Holding this object's lock serializes deliveries, so concurrent events reach the
        // callback one at a time.
        synchronized (this) {
            CompassData compassData = buildCompassData(info);
            if (callback != null) {
                callback.onCompassDataChanged(compassData);
            }
        }
    }

    public static CompassData buildCompassData(I18nCompassInfo info) {
        // Null info yields null, which the MapServiceConfig callback ignores; a null config still
        // returns region and city id with an empty regeoUrl.
        if (info == null) {
            return null;
        }
        CompassData compassData = new CompassData();
        compassData.region = info.getRegion();
        compassData.cityId = info.getCityId();
        I18nCompassConfig config = info.getConfig();
        if (config == null) {
            return compassData;
        }
        try {
            JSONObject bizConfig = config.getBizConfig();
            // regeoUrl is set only when bizConfig holds a platformHosts object with a Locate.Regeo
            // entry, as in {"platformHosts":{"Locate.Regeo":"..."}}; otherwise it stays empty. A
            // null bizConfig or a non-object platformHosts throws, is logged, and the partly
            // filled data is still returned.
            if (bizConfig.has("platformHosts")) {
                JSONObject jsonObject2 = bizConfig.getJSONObject("platformHosts");
                if (jsonObject2.has("Locate.Regeo")) {
                    compassData.regeoUrl = jsonObject2.optString("Locate.Regeo", "");
                }
            }
        } catch (Exception e) {
            LogCenter.e(CompassListener.class.getName() + ", e=" + e.getLocalizedMessage());
        }
        return compassData;
    }

    /**
     * 注册CompassChange回调
     * @param newCallback 指定回调对象
     */
    public final void registerCallback(CompassCallback newCallback) {
        // Replaces any earlier callback, and this listener is registered with the manager again on
        // every call.
        callback = newCallback;
        if (sdk != null) {
            sdk.registerCompassListener(this);
        }
    }

    public final CompassData fetchCompassInfo() {
        I18nCompassInfo info = null;
        try {
            info = I18nManager.getSdk().getCompassInfo();
        } catch (Exception e) {
            LogCenter.e(CompassListener.class.getName() + ", e=" + e.getLocalizedMessage());
        }
        return buildCompassData(info);
    }

    public final String getAppId4() {
        // Queries the SDK only while appId is empty, so a failed or empty lookup is retried on the
        // next call.
        if (TextUtils.isEmpty(appId)) {
            try {
                appId = I18nManager.getSdk().getAppId();
            } catch (Exception e) {
                LogCenter.e(CompassListener.class.getName() + ", e=" + e.getLocalizedMessage());
            }
        }
        return appId;
    }

}
