package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the device fingerprint that risk checks send with requests: the host's facts from its
 * provider and this device's, as JSON in Base64.
 */
public final class FingerprintManager {
    private final Context context;
    private final FingerprintInfoProvider provider;

    public FingerprintManager(Context context, FingerprintInfoProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    /** Read fresh on each call (location and time change); "" if the provider fails. */
    public String fingerprint() {
        try {
            JSONObject json = new JSONObject();
            json.put("key", provider.key());
            json.put("source", provider.source());
            json.put("business", provider.business());
            json.put("dpid", provider.dpid());
            json.put("uuid", provider.getUUID());
            json.put("channel", provider.getChannel());
            json.put("magic", provider.getMagicNumber());
            json.put("pushToken", provider.getPushToken());
            json.put("time", provider.serverCurrentTimeMillions());
            LocationInfo location = provider.getCachedLocation();
            if (location != null) {
                json.put("lat", location.latitude);
                json.put("lng", location.longitude);
            }
            List accelerometer = provider.getAccelerometerInfoList();
            json.put("acc", accelerometer == null ? 0 : accelerometer.size());
            json.put("package", context == null ? "" : context.getPackageName());
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("os", "android");
            json.put("osVersion", Build.VERSION.RELEASE);
            return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException | RuntimeException e) {
            return "";
        }
    }
}
