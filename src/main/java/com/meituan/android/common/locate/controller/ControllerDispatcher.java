package com.meituan.android.common.locate.controller;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.provider.CacheLocationInfoProvider;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the collectors the location fingerprint reads (Wi-Fi, cells) and hands it the last
 * points got; ready once prepared.
 */
public class ControllerDispatcher {
    public static volatile boolean ready;
    private static final ControllerDispatcher INSTANCE = new ControllerDispatcher();

    public static ControllerDispatcher getInstance() {
        return INSTANCE;
    }

    public static void prepare(Context context) {
        WifiInfoProvider.getInstance(context);
        CellInfoProvider.getInstance(context);
        ready = true;
    }

    /**
     * Puts the last point got as "last_points" (none before the first one); withSource adds the
     * provider and source it came from.
     */
    public void addLastPoints(JSONObject coord, boolean withSource) throws JSONException {
        MtLocation location = CacheLocationInfoProvider.getCachedLocation().location;
        if (location == null) {
            return;
        }
        JSONObject point = new JSONObject();
        point.put("lat", location.getLatitude());
        point.put("lng", location.getLongitude());
        point.put("acc", location.getAccuracy());
        point.put("time", location.getTime());
        if (withSource) {
            point.put("provider", location.getProvider());
            point.put("from", location.getFrom());
        }
        coord.put("last_points", new JSONArray().put(point));
    }

    /** addLastPoints for a reverse-geocode request. */
    public void appendRequestParams(JSONObject json, boolean withSource) {
        try {
            addLastPoints(json, withSource);
        } catch (JSONException e) {
            // nothing added
        }
    }
}
