package com.meituan.android.common.unionid.oneid.util;

import android.content.Context;

import com.meituan.android.common.unionid.oneid.cache.OneIdNobackupSharePref;
import com.meituan.android.common.unionid.oneid.statstics.StatUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a one-id register or update request: this app and device and the ids already held. Its
 * text (toString) is the JSON sent.
 */
public final class DeviceInfo {
    public final StatUtil stat;
    public final String requiredId;
    private final JSONObject body = new JSONObject();

    public DeviceInfo(Context context, String uuid, String unionId, String requiredId, StatUtil stat) {
        this.stat = stat;
        this.requiredId = requiredId;
        try {
            body.put("uuid", uuid == null ? "" : uuid);
            body.put("unionId", unionId == null ? "" : unionId);
            body.put("appPackageName", AppUtil.getPackageName(context));
            body.put("appVersion", AppUtil.getVersion(context));
            body.put("brand", AppUtil.getBrand(context));
            body.put("model", AppUtil.getDeviceModel(context));
            body.put("os", "android");
            body.put("osVersion", AppUtil.getOSVersion(context));
            body.put("language", AppUtil.getCurrentLanguage(context));
            body.put("timeZone", AppUtil.getCurrentTimeZone());
            String adId = OneIdNobackupSharePref.getInstance(context).getLocalAdvertisingId();
            body.put("advertisingId", adId == null ? "" : adId);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
