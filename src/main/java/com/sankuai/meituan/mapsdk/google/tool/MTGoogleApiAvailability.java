/*
 * Reports whether Google Play services can be used on the device, logging each outcome. A null
 * context, a missing availability instance or any status other than SUCCESS yields false.
 */
package com.sankuai.meituan.mapsdk.google.tool;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

public class MTGoogleApiAvailability {

    public static boolean isGooglePlayServicesAvailable(Context context) {
        if (context == null) {
            MapLog.logToCenter("GoogleMapSDK - isGooglePlayServicesAvailable context == null");
            return false;
        }
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        if (googleApiAvailability == null) {
            MapLog.logToCenter("GoogleMapSDK - isGooglePlayServicesAvailable apiAvailability == null");
            return false;
        }
        int result = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // The raw status code is logged first, so reasons such as a missing or outdated service
        // appear only in the log while the caller just sees false.
        MapLog.logToCenter("GoogleMapSDK - isGooglePlayServicesAvailable result: " + result);
        return (result == ConnectionResult.SUCCESS);
    }
}
