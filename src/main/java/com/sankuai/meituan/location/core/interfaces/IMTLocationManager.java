package com.sankuai.meituan.location.core.interfaces;

import android.content.Context;
import android.os.Looper;

import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;

import java.util.Map;

/**
 * What MTLocationManager routes to: the native engine's manager or the old SDK's.
 */
public interface IMTLocationManager {
    long distance(double lat1, double lng1, double lat2, double lng2);

    MTLocation getLastMTorSystemLocation(String privacyToken);

    MTLocation getMTLocation(String privacyToken);

    void init(Context context);

    String locationFingerprint(String privacyToken, boolean isEncrypt);

    String locationFingerprint(String privacyToken, boolean isEncrypt, Map<String, String> info);

    void removeMTLocationUpdates(MTLocationListener listener);

    void requestMTLocationUpdates(MTLocationRequest request, MTLocationListener listener, Looper looper);

    void requestSingleMTLocationUpdate(MTLocationRequest request, MTLocationListener listener, Looper looper);

    void setLanguage(String language);

    void setUUID(LocationConstants.CHANNEL channel, String uuid);

    void setUserID(LocationConstants.CHANNEL channel, String userId);
}
