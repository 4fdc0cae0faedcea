package com.meituan.android.common.locate.repo.request;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fingerprint.PerceptionFingerPrintUtils;
import com.meituan.android.common.locate.provider.RegionProvider;
import com.meituan.android.common.locate.util.LocationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a locate server request: the point ("location": latitude, longitude, accuracy, provider,
 * time), the common parameters (region, cityId, appId, uuid) and the location fingerprint
 * ("fingerprint").
 */
public final class LocationRequestHelper {

    private LocationRequestHelper() {
    }

    public static void putLocation(JSONObject json, MtLocation location) {
        if (location == null) {
            return;
        }
        try {
            JSONObject point = new JSONObject();
            point.put("latitude", location.getLatitude());
            point.put("longitude", location.getLongitude());
            point.put("accuracy", location.getAccuracy());
            point.put("provider", location.getProvider());
            point.put("time", location.getTime());
            json.put("location", point);
        } catch (JSONException e) {
            // no point: the request is not sent
        }
    }

    public static void putCommonParams(JSONObject json) {
        try {
            RegionProvider region = RegionProvider.getInstance();
            json.put("region", region.getRegion());
            json.put("cityId", region.getCityId());
            json.put("appId", region.getAppId2());
            json.put("uuid", LocationUtils.uuid);
        } catch (JSONException e) {
            // sent without them
        }
    }

    public static void putFingerprintParams(JSONObject json) {
        try {
            json.put("fingerprint", PerceptionFingerPrintUtils.getFingerprint());
        } catch (JSONException e) {
            // sent without it
        }
    }
}
