package com.meituan.android.common.locate.geo;

import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.remote.RemoteGeoClient;
import com.meituan.android.common.locate.repo.request.LocationRequestHelper;
import com.meituan.android.common.locate.repo.response.LocationResponseHandler;
import com.sankuai.meituan.mapfoundation.starship.NetworkChannel;

import org.json.JSONObject;

/**
 * The locate server's reverse geocoding: the point and the common parameters go to the regeo path
 * (RemoteGeoClient); an answer {"code":200,"data":{...}} fills the fix (LocationResponseHandler) and
 * the caller's bundle. requestGeoInfo answers 5 then, else 0 (nothing found).
 */
public final class GeoRequestImpl {

    private static final GeoRequestImpl INSTANCE = new GeoRequestImpl();

    private GeoRequestImpl() {
    }

    public static GeoRequestImpl getInstance() {
        return INSTANCE;
    }

    public int requestGeoInfo(Bundle bundle, MtLocation location) {
        JSONObject request = new JSONObject();
        LocationRequestHelper.putLocation(request, location);
        if (!request.has("location")) {
            return 0;
        }
        LocationRequestHelper.putCommonParams(request);
        try {
            NetworkChannel.Result<String> result = RemoteGeoClient.requestReGeo(request,
                    String.valueOf(System.currentTimeMillis()));
            JSONObject answer = result == null || result.getBody() == null ? null : new JSONObject(result.getBody());
            if (answer == null || answer.optInt("code", -1) != 200 || answer.optJSONObject("data") == null) {
                return 0;
            }
            LocationResponseHandler.parseReGeo(location, answer.getJSONObject("data"));
            if (bundle != null && bundle != location.getExtras()) {
                bundle.putAll(location.getExtras());
            }
            return 5;
        } catch (Exception e) {
            LocateLogger.log("GeoRequestImpl requestGeoInfo exception: " + e.getMessage());
            return 0;
        }
    }
}
